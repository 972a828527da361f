/*
 * Start and width of a centered waveform; the center is fixed at construction.
 */
package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

internal data class VoiceInputWaveformLayout(
    val startX: Float,
    val totalWidth: Float
) {
    val waveformCenterX: Float = startX + totalWidth / 2f
}
