/*
 * Default navigation targets: group info goes straight to ImNavHelper, while a single-chat profile
 * needs ImRegistry to be installed.
 */
package com.lib.im.nt.ui.navigation

import android.content.Context
import com.common.core.im.ImRegistry
import com.lib.im.ImNavHelper
import com.lib.im.R
import com.lib.im.ui.IImChatNavigationActions
import com.tencent.qcloud.tuicore.util.ToastUtil

object NtDefaultChatNavigationActions : IImChatNavigationActions {

    override fun openGroupInfo(context: Context, groupId: String, title: String?) {
        ImNavHelper.openGroupInfo(context, groupId)
    }

    override fun openC2CSingleChatInfo(context: Context, userId: String) {
        // Without an installed registry, the user sees a short toast and nothing opens.
        if (!ImRegistry.isInstalled()) {
            ToastUtil.toastShortMessage(context.getString(R.string.nt_chat_nav_unavailable))
            return
        }
        ImRegistry.facade().openC2CFriendProfile(context, userId)
    }
}
