/*
 * Routes TUI requests for chat-info screens to ImNavHelper.
 */
package com.lib.im.nt

import android.content.Context
import com.common.core.im.ImRegistry
import com.lib.im.ImNavHelper
import com.lib.im.R
import com.lib.im.bridge.ImLegacyChatBridge
import com.tencent.qcloud.tuicore.util.ToastUtil

/**
 * im-nt 默认 TUI → 业务侧跳转。
 *
 * 打开单聊信息前以 [ImRegistry.isInstalled] 校验宿主是否已 install。
 */
internal object NtDefaultLegacyChatBridge : ImLegacyChatBridge {

    /**
     * Only the single-chat path checks ImRegistry.isInstalled.
     */
    override fun openSingleChatInfo(context: Context, userId: String) {
        if (!ImRegistry.isInstalled()) {
            ToastUtil.toastShortMessage(context.getString(R.string.nt_chat_nav_unavailable))
            return
        }
        ImNavHelper.openC2CFriendProfile(context, userId)
    }

    /**
     * Group info opens without that check.
     */
    override fun openGroupChatInfo(context: Context, groupId: String) {
        ImNavHelper.openGroupInfo(context, groupId)
    }
}
