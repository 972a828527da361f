// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.interfaces): result of taking a photo or a video.
package com.tencent.qcloud.tuikit.tuichat.interfaces;

import android.net.Uri;

public interface MultimediaRecorderListener {
    default void onSuccess(Uri uri) {
    }

    default void onFailed(int errorCode, String errorMessage) {
    }
}
