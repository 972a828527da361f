/*
 * Swaps TUIChat's voice-input record overlay, record pipeline and transcription overlay for the Nt
 * implementations by setting the three factory hooks.
 */
package com.lib.im.tui.voice

import com.tencent.qcloud.tuikit.tuichat.component.voiceinput.VoiceInputRecordOverlayFactory
import com.tencent.qcloud.tuikit.tuichat.component.voiceinput.VoiceInputRecordPipelineFactory
import com.tencent.qcloud.tuikit.tuichat.component.voiceinput.VoiceInputTranscriptionOverlayFactory

object VoiceRecordTranscribeHook {

    @JvmStatic
    fun install() {
        // Each lambda builds a new instance per request; calling install again replaces the hooks
        // with equal ones.
        VoiceInputRecordOverlayFactory.customFactory = { anchor -> NtVoiceRecordOverlay(anchor) }
        VoiceInputRecordPipelineFactory.customFactory = { NtVoiceRecordPipeline() }
        VoiceInputTranscriptionOverlayFactory.customFactory = { params -> NtVoiceTranscriptionOverlay(params) }
    }
}
