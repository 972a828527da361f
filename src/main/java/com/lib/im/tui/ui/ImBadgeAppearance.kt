/*
 * Holds one shared badge look for unread counts and the do-not-disturb dot: red background with
 * bold, centered, white 12sp text. badgeTextForCount turns a count into the label. The apply
 * methods set the appearance on the two badge view types, and disturbDotSizePx gives the dot's
 * pixel size.
 */
package com.lib.im.tui.ui

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import com.tencent.qcloud.tuikit.timcommon.component.UnreadCountTextView

import kotlin.math.ceil

/** 未读角标与免打扰小圆点统一样式：纯红底、白字，最小 18dp。 */
object ImBadgeAppearance {

    private const val BADGE_RED = 0xFFFF3B30.toInt()
    private const val BADGE_TEXT = 0xFFFFFFFF.toInt()
    private const val MIN_DIMENSION_DP = 18f
    private const val TEXT_SIZE_SP = 12f
    private const val HORIZONTAL_PADDING_DP = 5f
    private const val DISTURB_DOT_DP = 8f

    /**
     * For example, 0 or a negative count gives an empty string, 5 gives "5" and 100 gives "99+".
     */
    fun badgeTextForCount(count: Int): String = when {
        count <= 0 -> ""
        count > 99 -> "99+"
        else -> count.toString()
    }

    /**
     * Unlike applyToTextBadge, this sets no minimum size or padding, so sizing stays with
     * UnreadCountTextView.
     */
    fun applyToUnreadView(view: UnreadCountTextView) {
        view.setBackgroundColor(BADGE_RED)
        view.setTextColor(BADGE_TEXT)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP)
        view.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
        view.gravity = Gravity.CENTER
    }

    /** 普通 [TextView] 形式未读角标。 */
    fun applyToTextBadge(view: TextView) {
        val density = view.context.resources.displayMetrics.density
        // toInt truncates: 18dp at density 2.625 is 47.25, giving 47px.
        val minPx = (MIN_DIMENSION_DP * density).toInt()
        view.setBackgroundColor(BADGE_RED)
        view.setTextColor(BADGE_TEXT)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP)
        view.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
        view.gravity = Gravity.CENTER
        view.minHeight = minPx
        view.minWidth = minPx
        val pad = (HORIZONTAL_PADDING_DP * density).toInt()
        // Only horizontal padding is added; the height comes from minHeight.
        view.setPadding(pad, 0, pad, 0)
    }

    /**
     * ceil rounds up so the dot never shrinks below 8dp: at density 1.3125 this is 10.5, giving
     * 11px.
     */
    fun disturbDotSizePx(context: Context): Int =
        ceil((DISTURB_DOT_DP * context.resources.displayMetrics.density).toDouble()).toInt()
}
