/*
 * Sets up the NT chat title bar: a right icon that opens the peer's profile or the group info,
 * and, for single chats only, a middle title that shows a typing string while the peer types.
 * apply does nothing when the title bar is hidden or missing. It sets the right item three times
 * and wires typing only once per title bar, using a view tag.
 */
package com.lib.im.nt.ui.navigation

import android.view.View
import com.lib.im.R
import com.lib.im.ui.IImChatNavigationCustomizer
import com.lib.im.ui.ImChatFragmentHost
import com.lib.im.ui.ImChatInfoSnapshot
import com.tencent.qcloud.tuikit.timcommon.classicui.nt.NtImTitleBarStyle
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout

class NtChatNavigationCustomizer : IImChatNavigationCustomizer {

    override fun apply(host: ImChatFragmentHost) {
        if (!host.isTitleBarVisible) {
            return
        }
        val titleBar = host.titleBarRoot ?: return
        applyRightNavigationItem(host, titleBar)
        // Set again on the next message-loop pass and again after NAV_REAPPLY_DELAY_MS (300 ms),
        // so the icon and listener are back even if the title bar changed in between.
        titleBar.post { applyRightNavigationItem(host, titleBar) }
        titleBar.postDelayed(
            { applyRightNavigationItem(host, titleBar) },
            NAV_REAPPLY_DELAY_MS
        )
        wireTypingIndicator(host)
    }

    private fun applyRightNavigationItem(host: ImChatFragmentHost, titleBar: View) {
        val chatInfo = host.chatInfo
        val targetId = chatInfo.id?.trim().orEmpty()
        // A blank id (after trimming) or a chatbot chat gets no right item; any type other than
        // C2C or group also returns before anything is set.
        if (targetId.isEmpty() || host.isChatbot) {
            return
        }
        val iconRes = when (chatInfo.type) {
            ImChatInfoSnapshot.TYPE_C2C -> R.drawable.nt_ic_chat_nav_user
            ImChatInfoSnapshot.TYPE_GROUP -> R.drawable.nt_ic_chat_nav_group
            else -> return
        }

        host.setTitleBarRightIcon(iconRes)
        (titleBar as? TitleBarLayout)?.let { NtImTitleBarStyle.tintIconWhite(it.rightIcon) }

        host.setTitleBarRightClickListener {
            host.hideSoftInput()
            // Type 1 opens the single-chat profile, and type 2 opens the group info with chatName
            // as its title; other types do nothing.
            when (chatInfo.type) {
                1 -> NtDefaultChatNavigationActions.openC2CSingleChatInfo(
                    host.androidContext,
                    targetId
                )
                2 -> NtDefaultChatNavigationActions.openGroupInfo(
                    host.androidContext,
                    targetId,
                    chatInfo.chatName
                )
                else -> {}
            }
        }
    }

    private fun wireTypingIndicator(host: ImChatFragmentHost) {
        val chatInfo = host.chatInfo
        // 仅单聊显示"正在输入"
        if (chatInfo.type != ImChatInfoSnapshot.TYPE_C2C) {
            return
        }
        val titleBar = host.titleBarRoot ?: return
        // The tag stops repeated apply calls from adding a second listener to the same title bar.
        val alreadyWired = titleBar.getTag(R.id.nt_tag_chat_typing_wired) as? Boolean
        if (alreadyWired == true) {
            return
        }
        // Falls back from a blank chatName to the id, then to an empty string; for example,
        // chatName " " with id "u1" gives "u1".
        val peerName = chatInfo.chatName?.takeIf { it.isNotBlank() } ?: chatInfo.id ?: ""
        host.wireTypingIndicator { status: Int ->
            // 1 = 正在输入, 0 = 停止输入
            when (status) {
                1 -> {
                    val typingText = host.androidContext.getString(R.string.nt_chat_typing)
                    host.setMiddleTitle(typingText)
                    // cancelTypingReset is called before a new reset is scheduled; the title goes
                    // back to peerName after TYPING_RESET_DELAY_MS (5000 ms) or on status 0.
                    host.cancelTypingReset()
                    host.scheduleTypingReset(TYPING_RESET_DELAY_MS) {
                        host.setMiddleTitle(peerName)
                    }
                }
                0 -> {
                    host.cancelTypingReset()
                    host.setMiddleTitle(peerName)
                }
                else -> {}
            }
        }
        titleBar.setTag(R.id.nt_tag_chat_typing_wired, true)
    }

    companion object {
        private const val NAV_REAPPLY_DELAY_MS = 300L
        private const val TYPING_RESET_DELAY_MS = 5000L
    }
}
