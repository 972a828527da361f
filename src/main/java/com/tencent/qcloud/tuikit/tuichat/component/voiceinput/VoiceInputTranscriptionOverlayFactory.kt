package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Factory for chat-range voice input transcription overlays.
 *
 * The default implementation is [VoiceInputTranscriptionOverlayAdapter], which wraps
 * [VoiceInputTranscriptionOverlay]. A [customFactory] can supply a replacement; when it
 * returns null, the default is used.
 */
object VoiceInputTranscriptionOverlayFactory {

    /**
     * Exposed to Java as a static field. Setting it before create replaces the default.
     */
    @JvmField
    var customFactory: ((VoiceInputTranscriptionOverlayParams) -> IVoiceInputTranscriptionOverlay?)? = null

    @JvmStatic
    fun create(params: VoiceInputTranscriptionOverlayParams): IVoiceInputTranscriptionOverlay {
        // If no factory is set or it returns null, the adapter is used, so the result is never
        // null.
        return customFactory?.invoke(params) ?: VoiceInputTranscriptionOverlayAdapter(params)
    }
}
