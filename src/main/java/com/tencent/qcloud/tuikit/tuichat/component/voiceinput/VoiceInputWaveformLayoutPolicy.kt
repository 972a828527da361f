/*
 * Centers bars in a container. Three bars of width 4 with gap 2 give width 16, so startX in 100 is
 * 42; zero bars give width 0.
 */
package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

internal object VoiceInputWaveformLayoutPolicy {

    fun calculate(
        containerWidth: Float,
        barCount: Int,
        barWidth: Float,
        gap: Float
    ): VoiceInputWaveformLayout {
        val totalWidth = barCount * barWidth + (barCount - 1).coerceAtLeast(0) * gap
        val startX = (containerWidth - totalWidth) / 2f
        return VoiceInputWaveformLayout(startX = startX, totalWidth = totalWidth)
    }
}
