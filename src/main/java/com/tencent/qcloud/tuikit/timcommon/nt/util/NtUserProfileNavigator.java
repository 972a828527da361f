/*
 * Decides which TIM user id an avatar tap refers to, and opens that user's profile page. The int
 * overload maps a group type onto the (chatId, groupId) overload, which returns null rather than
 * an empty id. openUserProfile then drops empty ids, so a tap that resolves to nothing opens
 * nothing.
 */
package com.tencent.qcloud.tuikit.timcommon.nt.util;

import android.content.Context;
import android.text.TextUtils;

import com.common.core.im.ImRegistry;
import com.common.core.im.nav.ImTimRouter;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

/**
 * 用户资料页 / 群成员资料页打开逻辑公共模块。
 *
 * 头像点击解析：
 * - 传入 groupId 时直接取消息发送者。
 * - 点击己方且消息不使用对端头像时，取当前平台己方 TIM userId（退回登录用户）。
 * - 消息使用对端头像（useMsgReceiverAvatar）时，发送者为登录用户则取对端 userId，否则取登录用户。
 */
public final class NtUserProfileNavigator {

    private NtUserProfileNavigator() {}

    /** groupType 为 2 时 chatId 按 groupId 解析，否则按 C2C 的 chatId 解析。 */
    public static String resolveTimUserIdForAvatarClick(TUIMessageBean msg, String chatId, int groupType) {
        // Only groupType 2 routes chatId into the groupId slot; every other value, unknown ones
        // included, treats it as a C2C chat id.
        boolean treatAsGroupWithGroupId = groupType == 2;
        if (treatAsGroupWithGroupId) {
            return resolveTimUserIdForAvatarClick(msg, null, chatId);
        }
        return resolveTimUserIdForAvatarClick(msg, chatId, null);
    }

    private static String emptyToNull(String value) {
        return TextUtils.isEmpty(value) ? null : value;
    }

    /**
     * Rules are tried in order and the first match wins. Example: in a C2C chat with
     * useMsgReceiverAvatar set, a message whose sender equals the login user yields
     * msg.getUserId(), and any other sender yields the login user.
     */
    public static String resolveTimUserIdForAvatarClick(TUIMessageBean msg, String chatId, String groupId) {
        if (msg == null) {
            return null;
        }
        if (!TextUtils.isEmpty(groupId)) {
            return emptyToNull(msg.getSender());
        }
        if (msg.isSelf() && !msg.isUseMsgReceiverAvatar()) {
            String selfTim = ImRegistry.currentPlatformSelfTimUserId();
            if (!TextUtils.isEmpty(selfTim)) {
                return selfTim;
            }
            return emptyToNull(TUILogin.getLoginUser());
        }
        if (msg.isUseMsgReceiverAvatar()) {
            String loginId = TUILogin.getLoginUser();
            String sender = msg.getSender();
            if (!TextUtils.isEmpty(loginId) && TextUtils.equals(sender, loginId)) {
                return emptyToNull(msg.getUserId());
            }
            return emptyToNull(loginId);
        }
        // Plain incoming message: the sender, falling back to the chat id when the sender is
        // empty.
        String sender = msg.getSender();
        if (!TextUtils.isEmpty(sender)) {
            return sender;
        }
        return emptyToNull(chatId);
    }

    public static void openUserProfile(Context context, String timUserId, String groupId) {
        openUserProfile(context, timUserId, groupId, null);
    }

    /**
     * 经 {@link ImTimRouter} 打开成员资料页，打开失败时提示。
     */
    public static void openUserProfile(Context context, String timUserId, String sourceGroupId, String roomId) {
        if (context == null || TextUtils.isEmpty(timUserId)) {
            return;
        }
        // A false return from the router, not an exception, is what triggers the toast.
        if (ImTimRouter.openMemberUserProfile(context, timUserId, sourceGroupId, roomId)) {
            return;
        }
        ToastUtil.toastShortMessage("暂时无法打开用户资料");
    }
}
