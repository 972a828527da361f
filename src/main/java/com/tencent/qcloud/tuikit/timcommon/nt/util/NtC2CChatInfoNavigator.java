/*
 * Opens the C2C chat info page through TUICore by its page name, passing the chat id both as
 * chatId and as userID, plus an empty chatBackgroundUri.
 */
package com.tencent.qcloud.tuikit.timcommon.nt.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qcloud.tuicore.TUICore;

/**
 * 打开 C2C 聊天信息页（FriendProfileActivity）。
 */
public final class NtC2CChatInfoNavigator {

    private NtC2CChatInfoNavigator() {}

    public static void openC2CChatInfo(Context context, String chatId) {
        // A null context or empty id does nothing, so callers need no checks of their own.
        if (context == null || TextUtils.isEmpty(chatId)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("chatId", chatId);
        args.putString("userID", chatId);
        args.putString("chatBackgroundUri", "");
        TUICore.startActivity(context, "FriendProfileActivity", args);
    }
}
