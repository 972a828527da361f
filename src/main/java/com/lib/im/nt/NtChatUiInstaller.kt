/*
 * Installs the im-nt defaults into the shared registries at app start. Two of these use IfAbsent
 * installs, so an earlier registered markdown renderer or legacy chat bridge is kept. The
 * conversation-open handler and the bind-host listener are always set.
 */
package com.lib.im.nt

import android.app.Application
import com.common.core.emoji.EmojiRegistry
import com.common.core.im.ImRegistry
import com.lib.im.bridge.ImBridgeRegistry
import com.lib.im.nt.markdown.NtPlainMarkdownRenderer
import com.lib.im.nt.ui.ImChatUiHolder
import com.lib.im.tui.threedoctors.ThreeDoctorsAiMessageBridgeInstaller
import com.lib.im.tui.ui.ChatShortcutMenuInstaller

/**
 * im-nt 入口：初始化统一 UI 外观并注册默认导航 / Markdown 实现。
 */
object NtChatUiInstaller {

    @JvmStatic
    fun installDefaults(application: Application) {
        ImChatUiHolder.installDefaults(application)
        // Sets an initial emoji facade from EmojiRegistry. The bind-host listener below replaces
        // it with the host's own facade once a host binds.
        ImChatUiHolder.setEmojiFacade(EmojiRegistry.facade())
        ImRegistry.installDefaultMarkdownRendererIfAbsent(NtPlainMarkdownRenderer)
        // Unlike the markdown renderer and the legacy bridge, this replaces any handler registered
        // before installDefaults runs.
        ImRegistry.setConversationOpenHandler(NtDefaultConversationOpenBridge)
        ImBridgeRegistry.installDefaultLegacyChatBridgeIfAbsent(NtDefaultLegacyChatBridge)
        ChatShortcutMenuInstaller.installDefaults()
        ThreeDoctorsAiMessageBridgeInstaller.installGlobal()
        // 宿主绑定后同步表情 facade
        ImRegistry.setBindHostListener { binding ->
            ImChatUiHolder.setEmojiFacade(binding.ui.emojiFacade)
        }
    }
}
