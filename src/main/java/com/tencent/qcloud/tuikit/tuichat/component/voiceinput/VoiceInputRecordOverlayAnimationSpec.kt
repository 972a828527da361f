/*
 * Carries the start and end alpha and the millisecond duration for the overlay's enter and exit
 * animations.
 */
package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

data class VoiceInputRecordOverlayAnimationSpec(
    val enterStartAlpha: Float,
    val enterEndAlpha: Float,
    val exitStartAlpha: Float,
    val exitEndAlpha: Float,
    val enterDurationMs: Long,
    val exitDurationMs: Long
)
