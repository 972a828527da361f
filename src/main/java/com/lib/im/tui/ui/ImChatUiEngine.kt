/*
 * Attaches chat-page customizations to TUI chat fragments when they resume and removes some of
 * them when they pause, driven by the config and emoji facade in ImChatUiHolder. On resume, it
 * checks that the fragment is live, runs the global emoji install, and builds a host from the
 * fragment. It then applies navigation, send-error and AI-bridge preparation, the background, the
 * group notice and emoji input setup according to the scene and fragment type. On pause, it
 * dismisses voice input, detaches the group notice and unhooks emoji input, mirroring the resume
 * steps.
 */
package com.lib.im.tui.ui

import android.app.Application
import com.lib.im.nt.ui.ImChatUiHolder
import com.lib.im.nt.ui.NtChatPageBackground
import com.lib.im.tui.emoji.ChatEmojiInstaller
import com.lib.im.tui.threedoctors.ThreeDoctorsAiMessageBridgeInstaller
import com.lib.im.tui.tools.ChatSendErrorInstaller
import com.lib.im.ui.ImChatFragmentHost
import com.lib.im.ui.ImChatUiConfig
import com.lib.im.ui.ImChatUiScene
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIGroupChatFragment
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic

/**
 * 聊天界面扩展引擎：在聊天页恢复、暂停时挂载或卸载各项定制。
 */
object ImChatUiEngine {
    @JvmStatic
    fun ensureGlobalInstalled(application: Application) {
        // Without a config, global installation is skipped even if an emoji facade is available.
        val config = ImChatUiHolder.config() ?: return
        installGlobal(application, config)
    }

    @JvmStatic
    fun installGlobal(application: Application, config: ImChatUiConfig) {
        // Emoji installation happens only when the holder supplies a facade; otherwise nothing is
        // installed globally.
        val emojiFacade = ImChatUiHolder.emojiFacade()
        if (emojiFacade != null) {
            ChatEmojiInstaller.install(application, emojiFacade)
        }
    }

    @JvmStatic
    fun onChatFragmentResumed(fragment: TUIBaseChatFragment) {
        // Later steps read the fragment's views and application context, so a fragment that is not
        // resumed, added and attached to a context is ignored.
        if (!fragment.isResumed || !fragment.isAdded || fragment.context == null) {
            return
        }
        (fragment.context?.applicationContext as? Application)?.let { ensureGlobalInstalled(it) }
        val config = ImChatUiHolder.config() ?: return
        val host = fragment.toChatUiHost()
        // Embedded group chats skip the typing indicator and navigation; every other scene gets
        // both.
        if (host.uiContext.scene != ImChatUiScene.EMBEDDED_GROUP) {
            ensureTypingIndicatorEnabled(host)
            config.navigation?.apply(host)
        }
        ChatSendErrorInstaller.prepareChatFragment(fragment)
        ThreeDoctorsAiMessageBridgeInstaller.prepareChatFragment(fragment)
        // This is true for every scene except EMBEDDED_GROUP; for example, a C2C chat passes true.
        val navigationDrawerHidden = host.uiContext.scene != ImChatUiScene.EMBEDDED_GROUP
        NtChatPageBackground.apply(fragment.chatView, navigationDrawerHidden)
        if (fragment is TUIGroupChatFragment) {
            config.groupNotice?.apply(host)
        }
        val inputView = fragment.requireInputView()
        if (inputView != null) {
            ImChatUiHolder.emojiFacade()?.let { facade ->
                ChatEmojiInstaller.prepareInputView(inputView, facade)
            }
        }
    }

    @JvmStatic
    fun onChatFragmentPaused(fragment: TUIBaseChatFragment) {
        // Voice input is dismissed before the config check, so it happens even when no config is
        // set.
        fragment.requireInputView()?.dismissActiveVoiceInput()
        val config = ImChatUiHolder.config() ?: return
        val host = fragment.toChatUiHost()
        // Detaches the group notice, matching the apply that resume performs only for group
        // fragments.
        if (fragment is TUIGroupChatFragment) {
            config.groupNotice?.onDetach(host)
        }
        val inputView = fragment.requireInputView()
        // Detaching only when a facade exists mirrors the condition under which resume prepared
        // the input view.
        if (inputView != null && ImChatUiHolder.emojiFacade() != null) {
            ChatEmojiInstaller.detachInputView(inputView)
        }
    }

    private fun ensureTypingIndicatorEnabled(host: ImChatFragmentHost) {
        // Only C2C chats turn on the indicator, which is stored in the static TUIChatConfigClassic
        // and so stays on for later chats.
        if (host.uiContext.scene != ImChatUiScene.C2C) {
            return
        }
        if (!TUIChatConfigClassic.isEnableTypingIndicator()) {
            TUIChatConfigClassic.setEnableTypingIndicator(true)
        }
    }
}
