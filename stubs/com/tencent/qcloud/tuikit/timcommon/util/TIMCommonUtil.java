// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.util): chatbot accounts are the ids starting "@RBT#".
package com.tencent.qcloud.tuikit.timcommon.util;

public class TIMCommonUtil {
    public static boolean isChatbot(String userID) {
        return userID != null && userID.startsWith("@RBT#");
    }
}
