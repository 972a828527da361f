/*
 * Turns raw power readings into a smoothed 0 to 100 level.
 */
package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

object VoiceInputPowerLevelPolicy {
    private const val SMOOTHING_FACTOR = 0.25f

    fun smooth(previous: Float?, rawPowerLevel: Int): Float {
        val normalized = rawPowerLevel.coerceIn(0, 100).toFloat()
        if (previous == null) {
            return normalized
        }
        // Moves a quarter of the way toward the new reading: previous 40 and raw 120, clamped to
        // 100, give 55.
        return previous + (normalized - previous) * SMOOTHING_FACTOR
    }
}
