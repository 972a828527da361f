/*
 * Draws twelve rounded bars centred in the view, with heights driven by a 0–100 power level.
 * setPowerLevel eases each bar toward a target with random jitter and then invalidates. onDraw
 * lays the bars out from barHeights, with all sizes converted from dp to pixels.
 */
package com.lib.im.tui.voice

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import android.view.View

import kotlin.random.Random

/**
 * 按音量驱动柱状条。
 */
class NtVoiceRecordWaveView(context: Context) : View(context) {

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF21ADB9.toInt()
    }
    private val barCount = 12
    private val barWidthPx = dp(3f)
    private val barGapPx = dp(4f)
    private val maxBarHeightPx = dp(28f)
    private val minBarHeightPx = dp(6f)
    private val barHeights = FloatArray(barCount) { minBarHeightPx }

    private var powerLevel = 0

    fun setPowerLevel(level: Int) {
        powerLevel = level.coerceIn(0, 100)
        // Maps levels 0..100 onto 0.35..1.0, so silence still gives visible bars: 0 gives 0.35, 50
        // gives 0.675 and 100 gives 1.0.
        val normalized = 0.35f + (powerLevel / 100f) * 0.65f
        for (i in 0 until barCount) {
            // A per-bar factor in 0.75..1.0 keeps the bars from having equal heights.
            val jitter = 0.75f + Random.nextFloat() * 0.25f
            // At level 100 with jitter 1 the target is 28dp; at level 0 with jitter 0.75 it is 6 +
            // 22·0.35·0.75 ≈ 11.8dp.
            val target = minBarHeightPx + (maxBarHeightPx - minBarHeightPx) * normalized * jitter
            // Moves 35% of the way toward the target on each call, so a bar going from 6dp toward
            // 28dp reaches 13.7dp first.
            barHeights[i] = barHeights[i] + (target - barHeights[i]) * 0.35f
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 12·3dp + 11·4dp = 80dp; if the view is narrower, left goes negative and the bars are
        // clipped evenly on both sides.
        val totalWidth = barCount * barWidthPx + (barCount - 1) * barGapPx
        var left = (width - totalWidth) / 2f
        val centerY = height / 2f
        for (i in 0 until barCount) {
            val h = barHeights[i].coerceAtLeast(minBarHeightPx)
            val top = centerY - h / 2f
            canvas.drawRoundRect(
                left,
                top,
                left + barWidthPx,
                top + h,
                barWidthPx / 2f,
                barWidthPx / 2f,
                barPaint,
            )
            left += barWidthPx + barGapPx
        }
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
