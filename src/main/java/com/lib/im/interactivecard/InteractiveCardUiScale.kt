/*
 * Scales design-draft pixel sizes by 245/279 into dp, and px() further multiplies by screen
 * density.
 */
package com.lib.im.interactivecard

import android.content.res.Resources
import kotlin.math.roundToInt

/** 交互卡片内部尺寸：设计稿 279px 卡宽 → 245dp，其余同比缩小并四舍五入 */
object InteractiveCardUiScale {
    const val DESIGN_WIDTH_PX = 279
    const val CARD_WIDTH_DP = 245
    val s: Float = CARD_WIDTH_DP.toFloat() / DESIGN_WIDTH_PX

    /**
     * For example, dp(16) is 16 × 0.878 ≈ 14.05, which rounds to 14.
     */
    fun dp(designPx: Number): Int = (designPx.toFloat() * s).roundToInt()
    fun sp(designPx: Number): Int = dp(designPx)
    const val SHADOW_PAD_DP = 3
    fun px(resources: Resources, designPx: Number): Int =
        (dp(designPx) * resources.displayMetrics.density).roundToInt()
}
