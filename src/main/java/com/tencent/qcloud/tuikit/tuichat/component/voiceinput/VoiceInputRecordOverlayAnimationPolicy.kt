/*
 * Supplies the fixed alpha ranges and durations for the record overlay's enter and exit fades.
 */
package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

object VoiceInputRecordOverlayAnimationPolicy {
    fun createSpec(): VoiceInputRecordOverlayAnimationSpec {
        // Enter only lifts alpha from 0.92 over 120 ms, while exit fades fully to 0 over 100 ms.
        return VoiceInputRecordOverlayAnimationSpec(
            enterStartAlpha = 0.92f,
            enterEndAlpha = 1.0f,
            exitStartAlpha = 1.0f,
            exitEndAlpha = 0.0f,
            enterDurationMs = 120L,
            exitDurationMs = 100L
        )
    }
}
