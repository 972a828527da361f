/*
 * Shows a group notice string in one child TextView and picks one of four display modes once the
 * view has a size: a fitting single line centred vertically, a marquee for one long line with no
 * line breaks, top-aligned lines that fit, or a looping upward translation for text taller than
 * the view. setNoticeText and onSizeChanged both go through applyScrollMode. applyScrollMode
 * measures the text with a StaticLayout at the view width and records scrollContentHeight.
 * onMeasure and onLayout read that field, so while scrolling the TextView keeps its full content
 * height instead of being capped at the view height. stopScrolling clears the animator, marquee
 * selection and fixed height before each new choice and on detach.
 */
package com.lib.im.nt.ui.notice

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import kotlin.math.max

/**
 * 群公告内容组件。
 *
 * 单行时文字左对齐并垂直居中；如果超出控件宽度，则使用系统 marquee 原地横向滚动。
 * 多行时顶部对齐；内容高度超出控件时，使用平移让内容循环向上滚动。
 */
class NtGroupNoticeContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val textView = TextView(context)
    private var scrollAnimator: ValueAnimator? = null
    /**
     * Zero means the TextView wraps its content. A positive value is the full StaticLayout height
     * used while scrolling vertically, and forces the child to exactly that height.
     */
    private var scrollContentHeight: Int = 0

    init {
        // The scrolling TextView is taller than this view and is moved by translationY, so
        // clipping hides the parts outside the bounds.
        clipChildren = true
        val textParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
            Gravity.TOP
        )
        addView(textView, textParams)
    }

    fun setNoticeText(text: String) {
        // Stops the previous animation first, so it does not keep translating the new text.
        stopScrolling()
        textView.textSize = TEXT_SIZE_SP
        textView.setTextColor(TEXT_COLOR)
        textView.includeFontPadding = false
        textView.setLineSpacing(0f, 1f)
        textView.text = text
        // Posted so the view is more likely to have a size. If width or height is still zero,
        // applyScrollMode returns and onSizeChanged runs it later.
        post { applyScrollMode(text) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // A zero-sized spec falls back to FrameLayout's own measuring. Otherwise this view always
        // takes the spec sizes as given.
        if (widthSize <= 0 || heightSize <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        val childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY)
        // While scrolling, the child gets an exact height that can exceed the view, for example
        // 300px of text in a 60px view. Otherwise the child height is capped at the view height.
        val childHeightSpec = if (scrollContentHeight > 0) {
            MeasureSpec.makeMeasureSpec(scrollContentHeight, MeasureSpec.EXACTLY)
        } else {
            MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST)
        }
        textView.measure(childWidthSpec, childHeightSpec)
        setMeasuredDimension(widthSize, heightSize)
    }

    /**
     * Lays out only the TextView, without calling super, at full width and at the height chosen in
     * onMeasure.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val viewWidth = right - left
        val viewHeight = bottom - top
        val effectiveTextHeight = if (scrollContentHeight > 0) {
            scrollContentHeight
        } else {
            textView.measuredHeight
        }

        // A scrolling TextView always starts at the top. Otherwise the offset comes from the
        // params gravity: a 16px line centred in a 40px view gets an offset of 12.
        val verticalOffset = if (scrollContentHeight > 0) {
            0
        } else {
            val gravity = (textView.layoutParams as LayoutParams).gravity
            when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.CENTER_VERTICAL -> (viewHeight - effectiveTextHeight) / 2
                Gravity.BOTTOM -> viewHeight - effectiveTextHeight
                else -> 0
            }
        }
        textView.layout(0, verticalOffset, viewWidth, verticalOffset + effectiveTextHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val text = textView.text?.toString().orEmpty()
        // The mode depends on both width and height, so every real size change chooses the mode
        // again.
        if (text.isNotEmpty() && w > 0 && h > 0) {
            applyScrollMode(text)
        }
    }

    override fun onDetachedFromWindow() {
        stopScrolling()
        super.onDetachedFromWindow()
    }

    private fun applyScrollMode(text: String) {
        stopScrolling()
        val viewWidth = width
        val viewHeight = height
        if (viewWidth <= 0 || viewHeight <= 0 || text.isEmpty()) return

        // Uses the same sp size that setNoticeText gives the TextView, so the line count and
        // height predict what the TextView will show.
        val measurePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = spToPx(TEXT_SIZE_SP)
        }
        // Wraps at the view width, so more than one line means the text either wraps or contains
        // newlines.
        val staticLayout = StaticLayout.Builder
            .obtain(text, 0, text.length, measurePaint, viewWidth)
            .setIncludePad(false)
            .setLineSpacing(0f, 1f)
            .build()
        var widestLinePx = 0f
        for (lineIndex in 0 until staticLayout.lineCount) {
            widestLinePx = max(widestLinePx, staticLayout.getLineWidth(lineIndex))
        }
        val layoutHeight = staticLayout.height

        // Resets everything that an earlier mode may have set before the cases below choose again.
        textView.includeFontPadding = false
        textView.setLineSpacing(0f, 1f)
        textView.ellipsize = null
        textView.isSelected = false
        textView.setHorizontallyScrolling(false)
        textView.translationY = 0f

        when {
            // Cases are checked in order. This first case is one line that fits the width.
            staticLayout.lineCount <= 1 && widestLinePx <= viewWidth -> {
                useWrapContentHeight(Gravity.CENTER_VERTICAL)
                textView.isSingleLine = true
                textView.maxLines = 1
                textView.gravity = Gravity.CENTER_VERTICAL or Gravity.START
            }

            // Text that wraps but has no newline is forced onto one line and scrolled sideways by
            // the marquee. The marquee runs only while the TextView is selected.
            !text.contains('\n') -> {
                useWrapContentHeight(Gravity.CENTER_VERTICAL)
                textView.isSingleLine = true
                textView.maxLines = 1
                textView.ellipsize = TextUtils.TruncateAt.MARQUEE
                textView.marqueeRepeatLimit = -1
                textView.isSelected = true
                textView.setHorizontallyScrolling(true)
                textView.gravity = Gravity.CENTER_VERTICAL or Gravity.START
            }

            // Text with newlines that still fits the height is simply shown from the top.
            layoutHeight <= viewHeight -> {
                useWrapContentHeight(Gravity.TOP)
                textView.isSingleLine = false
                textView.maxLines = Int.MAX_VALUE
                textView.gravity = Gravity.TOP or Gravity.START
            }

            else -> {
                useFixedContentHeight(layoutHeight)
                textView.isSingleLine = false
                textView.maxLines = Int.MAX_VALUE
                textView.gravity = Gravity.TOP or Gravity.START
                val firstLineHeight = if (staticLayout.lineCount > 0) {
                    staticLayout.getLineBottom(0) - staticLayout.getLineTop(0)
                } else {
                    (measurePaint.fontMetrics.descent - measurePaint.fontMetrics.ascent).toInt()
                }
                // Scrolls one line past the end before restarting. With 200px of content, a 60px
                // view and a 16px first line, the distance is 156px.
                val scrollDistance = layoutHeight - viewHeight + firstLineHeight
                // The fixed child height must be measured and laid out before the animation moves
                // it.
                requestLayout()
                post {
                    // Skips the start if stopScrolling or a newer applyScrollMode changed
                    // scrollContentHeight in the meantime.
                    if (scrollContentHeight == layoutHeight && scrollDistance > 0) {
                        startVerticalScroll(scrollDistance)
                    }
                }
            }
        }
    }

    private fun useWrapContentHeight(verticalGravity: Int) {
        scrollContentHeight = 0
        updateTextViewLayout(LayoutParams.WRAP_CONTENT, verticalGravity)
    }

    private fun useFixedContentHeight(contentHeight: Int) {
        scrollContentHeight = contentHeight
        updateTextViewLayout(contentHeight, Gravity.TOP)
    }

    private fun updateTextViewLayout(contentHeight: Int, verticalGravity: Int) {
        val params = textView.layoutParams as LayoutParams
        params.height = contentHeight
        params.gravity = verticalGravity
        textView.layoutParams = params
    }

    private fun startVerticalScroll(scrollDistance: Int) {
        textView.translationY = 0f
        // 45ms per pixel, kept between 8 and 30 seconds: 156px gives 7020ms, raised to 8000. The
        // animation repeats from 0 with a linear speed, so the jump back to the top is instant.
        val durationMs = (scrollDistance * MS_PER_SCROLL_PIXEL)
            .coerceIn(MIN_VERTICAL_SCROLL_DURATION_MS, MAX_VERTICAL_SCROLL_DURATION_MS)
        scrollAnimator = ValueAnimator.ofFloat(0f, -scrollDistance.toFloat()).apply {
            duration = durationMs
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addUpdateListener { valueAnimator ->
                textView.translationY = valueAnimator.animatedValue as Float
            }
            start()
        }
    }

    private fun stopScrolling() {
        scrollAnimator?.cancel()
        scrollAnimator = null
        textView.translationY = 0f
        textView.isSelected = false
        // Resets the layout params only when a fixed height was in use, which avoids a needless
        // relayout. It returns the TextView to wrap-content at the top.
        if (scrollContentHeight != 0) {
            useWrapContentHeight(Gravity.TOP)
        }
    }

    private fun spToPx(sp: Float): Float {
        // Uses the current display metrics, so the user's font scale applies.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp,
            resources.displayMetrics
        )
    }

    companion object {
        private const val TEXT_COLOR = 0xFF666666.toInt()
        private const val TEXT_SIZE_SP = 12f
        private const val MS_PER_SCROLL_PIXEL = 45L
        private const val MIN_VERTICAL_SCROLL_DURATION_MS = 8_000L
        private const val MAX_VERTICAL_SCROLL_DURATION_MS = 30_000L
    }
}
