// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.util): file checks.
package com.tencent.qcloud.tuikit.timcommon.util;

import android.text.TextUtils;

import java.io.File;

public class FileUtil {
    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
