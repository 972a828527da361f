/*
 * Gives each of four button sizes fixed height, minimum width and icon size in dp, and converts
 * them to whole pixels using the given context's display metrics.
 */
package io.trtc.tuikit.atomicx.widget.basicwidget.button

import android.content.Context
import io.trtc.tuikit.atomicx.common.util.ScreenUtil

/**
 * Button size scale.
 * Each scale defines height, min-width and icon size in dp.
 */
enum class ButtonSize(
    val heightDp: Float,
    val minWidthDp: Float,
    val iconSizeDp: Float
) {
    XS(24f, 48f, 14f),
    S(32f, 64f, 16f),
    M(40f, 80f, 20f),
    L(48f, 96f, 20f);

    /**
     * Each getter converts through ScreenUtil.dp2px, and toInt drops any fractional pixel instead
     * of rounding it.
     */
    fun getHeightPx(context: Context): Int =
        ScreenUtil.dp2px(heightDp, context.resources.displayMetrics).toInt()

    fun getMinWidthPx(context: Context): Int =
        ScreenUtil.dp2px(minWidthDp, context.resources.displayMetrics).toInt()

    fun getIconSizePx(context: Context): Int =
        ScreenUtil.dp2px(iconSizeDp, context.resources.displayMetrics).toInt()
}
