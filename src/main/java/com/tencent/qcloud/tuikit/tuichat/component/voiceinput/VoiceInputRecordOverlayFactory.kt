package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

import android.view.View
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Factory for chat-range voice input record overlays.
 *
 * The default implementation is [VoiceInputRecordOverlay]. A [customFactory] can supply
 * a replacement; when it returns null, the default is used.
 */
object VoiceInputRecordOverlayFactory {

    /**
     * Exposed to Java as a static field. Set it before create is called.
     */
    @JvmField
    var customFactory: ((View) -> IVoiceInputRecordOverlay?)? = null

    @JvmStatic
    fun create(anchorView: View): IVoiceInputRecordOverlay {
        // If no factory is set or it returns null, the default overlay is used, so the result is
        // never null.
        return customFactory?.invoke(anchorView) ?: VoiceInputRecordOverlay(anchorView)
    }
}
