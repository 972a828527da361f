// Stand-in for TUIKit TUIContact (com.tencent.qcloud.tuikit.tuicontact.classicui.util): opens a chat page.
package com.tencent.qcloud.tuikit.tuicontact.classicui.util;

import android.os.Bundle;

import com.tencent.qcloud.tuicore.TUICore;

public class ClassicUIUtils {
    /** chatType 1 one-to-one, 2 group. */
    public static void startChatActivity(String chatId, int chatType, String chatName, String draft) {
        Bundle param = new Bundle();
        param.putString("chatId", chatId);
        param.putInt("chatType", chatType);
        param.putString("chatName", chatName);
        param.putString("draftText", draft);
        TUICore.startActivity(chatType == 2 ? "TUIGroupChatActivity" : "TUIC2CChatActivity", param);
    }
}
