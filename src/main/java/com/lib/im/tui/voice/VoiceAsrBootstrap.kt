/*
 * Wires voice ASR into the chat UI: installs the default coordinator if none is registered, hides
 * two long-press message menu items, and registers the message extension, credential prefetch and
 * record transcription hook.
 */
package com.lib.im.tui.voice

import com.common.core.im.ImRegistry
import com.lib.im.nt.asr.NtVoiceAsrCoordinator
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic

object VoiceAsrBootstrap {
    @JvmStatic
    fun install() {
        ImRegistry.installDefaultVoiceAsrCoordinatorIfAbsent(NtVoiceAsrCoordinator)
        TUIChatConfigClassic.hideItemsWhenLongPressMessage(
            7,
            6,
        )
        VoiceAsrMessageExtension.register()
        VoiceAsrCredentialPrefetchExtension.register()
        VoiceRecordTranscribeHook.install()
    }
}
