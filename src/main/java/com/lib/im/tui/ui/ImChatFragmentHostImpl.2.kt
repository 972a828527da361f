package com.lib.im.tui.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.lib.im.ui.ImChatFragmentHost
import com.lib.im.ui.ImChatUiContext
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.classicui.interfaces.IChatLayout
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.InputView

/** 将业务 Fragment 适配为 [ImChatFragmentHost]。 */
private class ImChatFragmentHostImpl(
    private val fragment: TUIBaseChatFragment,
) : ImChatFragmentHost {
    /**
     * Rebuilt on every read, so the scene follows the fragment's current group state rather than a
     * cached value.
     */
    override val uiContext: ImChatUiContext
        get() = ImChatUiContext.fromFragment(fragment, fragment.isGroupConversation())

    override val chatView: IChatLayout?
        get() = fragment.chatView

    override val currentFragment: Fragment?
        get() = fragment

    override fun showMessageMenu(messageInfo: TUIMessageBean?, view: View?, x: Int, y: Int) {
        fragment.showMessageMenu(messageInfo, view, x, y)
    }

    override fun showMessageInfo(messageInfo: TUIMessageBean?, view: View?, x: Int) {
        fragment.showMessageInfo(messageInfo, view, x)
    }
}

/**
 * Each call wraps the fragment in a new adapter that holds it directly.
 */
fun TUIBaseChatFragment.toChatUiHost(): ImChatFragmentHost = ImChatFragmentHostImpl(this)

/**
 * Null until the fragment's chat view and input layout exist.
 */
fun TUIBaseChatFragment.requireInputView(): InputView? = chatView?.inputLayout
