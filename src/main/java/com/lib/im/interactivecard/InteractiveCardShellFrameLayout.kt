/*
 * Draws a rounded card shell around a FrameLayout's children: a band along the top painted with
 * greenPaint, and a fill painted with fillPaint that is either solid or cut open in the middle.
 * Sizes are in px and come from XML attributes or density-scaled defaults in init. Every setter
 * redraws, and the crescent and edge setters also rebuild the padding so the children sit inside
 * the frame. The padding the view was inflated with is captured once and kept as the base the
 * inset is added to. drawShellFrame reuses that base so the hole lines up with the children's
 * padded area, and dispatchDraw decides whether the shell goes under or over the children.
 */
package com.lib.im.interactivecard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.lib.im.R
import kotlin.math.roundToInt

/**
 * 交互卡片统一壳：顶部新月区 + 边框，填充区可选镂空。
 */
class InteractiveCardShellFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** 外层圆角半径（px） */
    var cornerRadiusPx: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    /** 新月区高度（px）。 */
    var crescentTopPx: Float = 0f
        set(value) {
            field = value
            applyFrameInset()
            invalidate()
        }

    /** 描边厚度（px）。 */
    var edgeThicknessPx: Float = 0f
        set(value) {
            field = value
            applyFrameInset()
            invalidate()
        }

    /** 内层镂空圆角半径（px）。 */
    var innerCornerRadiusPx: Float = AUTO_INNER_CORNER
        set(value) {
            field = value
            invalidate()
        }

    /** 是否镂空填充区。 */
    var hollow: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    private val greenPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = COLOR_GREEN
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = COLOR_FILL
    }

    /**
     * These rects and paths are reset and refilled on each draw rather than created per frame.
     */
    private val outerRect = RectF()
    private val fillRect = RectF()
    private val holeRect = RectF()
    private val outerPath = Path()
    private val fillPath = Path()
    private val holePath = Path()
    private val ringPath = Path()

    // 记录资源提供的基础 padding，并叠加壳的 inset（左右底用 edge，顶部额外叠加 crescent）。
    private var extraPaddingLeft: Int = 0
    private var extraPaddingTop: Int = 0
    private var extraPaddingRight: Int = 0
    private var extraPaddingBottom: Int = 0

    init {
        // 壳在 dispatchDraw 中绘制，ViewGroup 自身不走 onDraw。
        setWillNotDraw(true)

        // 记录资源提供的基础 padding（后续 inset 在此基础上叠加）。
        extraPaddingLeft = paddingLeft
        extraPaddingTop = paddingTop
        extraPaddingRight = paddingRight
        extraPaddingBottom = paddingBottom

        // Defaults scale with density: at density 2 the corner is 40px, the crescent 6px and the
        // edge 20px.
        val density = resources.displayMetrics.density
        var defaultCornerRadius = 20f * density
        var defaultInnerCornerRadius = AUTO_INNER_CORNER
        var defaultCrescentTop = 3f * density
        var defaultEdgeThickness = 10f * density
        var defaultHollow = true
        var greenColor = COLOR_GREEN
        var fillColor = COLOR_FILL

        if (attrs != null) {
            val typed = context.obtainStyledAttributes(attrs, R.styleable.InteractiveCardShellFrameLayout)
            defaultCornerRadius = typed.getDimension(
                R.styleable.InteractiveCardShellFrameLayout_shellCornerRadius,
                defaultCornerRadius,
            )
            // Only an attribute that is present replaces the AUTO_INNER_CORNER sentinel, so
            // leaving it unset keeps the derived radius.
            if (typed.hasValue(R.styleable.InteractiveCardShellFrameLayout_shellInnerCornerRadius)) {
                defaultInnerCornerRadius = typed.getDimension(
                    R.styleable.InteractiveCardShellFrameLayout_shellInnerCornerRadius,
                    defaultInnerCornerRadius,
                )
            }
            defaultCrescentTop = typed.getDimension(
                R.styleable.InteractiveCardShellFrameLayout_shellCrescentTop,
                defaultCrescentTop,
            )
            defaultEdgeThickness = typed.getDimension(
                R.styleable.InteractiveCardShellFrameLayout_shellEdgeThickness,
                defaultEdgeThickness,
            )
            defaultHollow = typed.getBoolean(
                R.styleable.InteractiveCardShellFrameLayout_shellHollow,
                defaultHollow,
            )
            greenColor = typed.getColor(
                R.styleable.InteractiveCardShellFrameLayout_shellGreenColor,
                greenColor,
            )
            fillColor = typed.getColor(
                R.styleable.InteractiveCardShellFrameLayout_shellFillColor,
                fillColor,
            )
            // The TypedArray must be recycled once all values have been read.
            typed.recycle()
        }

        // These assignments go through the setters, so crescentTopPx and edgeThicknessPx call
        // applyFrameInset; this is why the base padding is captured above first, since otherwise
        // the inset would be added to a zero base.
        cornerRadiusPx = defaultCornerRadius
        innerCornerRadiusPx = defaultInnerCornerRadius
        crescentTopPx = defaultCrescentTop
        edgeThicknessPx = defaultEdgeThickness
        hollow = defaultHollow
        greenPaint.color = greenColor
        fillPaint.color = fillColor
    }

    /**
     * Padding is always rebuilt from the captured base, so repeated calls don't stack, and
     * negative sizes count as zero. Example with base 0, edge 20 and crescent 6: left, right and
     * bottom become 20 and top becomes 26.
     */
    private fun applyFrameInset() {
        // 口径：
        // - 左右底边框由 edgeThicknessPx 控制；
        // - 顶部在边框厚度基础上再加新月区高度，为 edge + crescentTopPx。
        val sideInset = edgeThicknessPx.coerceAtLeast(0f).roundToInt()
        val topInset = (crescentTopPx.coerceAtLeast(0f) + edgeThicknessPx.coerceAtLeast(0f)).roundToInt()

        val nextLeft = extraPaddingLeft + sideInset
        val nextTop = extraPaddingTop + topInset
        val nextRight = extraPaddingRight + sideInset
        val nextBottom = extraPaddingBottom + sideInset

        // Returns early when the padding already matches, so setting an unchanged value leaves the
        // padding alone.
        if (paddingLeft == nextLeft && paddingTop == nextTop && paddingRight == nextRight && paddingBottom == nextBottom) return
        setPadding(nextLeft, nextTop, nextRight, nextBottom)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // With a hole, the shell is painted after the children, so it lies on top of them. When
        // there is no hole, it is painted first and the fill serves as the background.
        val shellOnTop = hollow && edgeThicknessPx > 0f
        if (!shellOnTop) drawShellFrame(canvas)
        super.dispatchDraw(canvas)
        if (shellOnTop) drawShellFrame(canvas)
    }

    private fun drawShellFrame(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        // There is nothing to draw before the view has a size.
        if (width <= 0f || height <= 0f) return

        val outerRadius = cornerRadiusPx.coerceAtLeast(0f)
        val crescentTop = crescentTopPx.coerceAtLeast(0f)
        val edge = edgeThicknessPx.coerceAtLeast(0f)
        val resourcePaddingLeft = extraPaddingLeft.toFloat().coerceAtLeast(0f)
        val resourcePaddingTop = extraPaddingTop.toFloat().coerceAtLeast(0f)
        val resourcePaddingRight = extraPaddingRight.toFloat().coerceAtLeast(0f)
        val resourcePaddingBottom = extraPaddingBottom.toFloat().coerceAtLeast(0f)

        outerRect.set(0f, 0f, width, height)
        // The fill rect is the outer rect moved down by crescentTop with the same radius, so outer
        // minus fill leaves the top band plus the areas beside the fill's rounded top corners. The
        // bottom corners coincide and add nothing.
        fillRect.set(0f, crescentTop, width, height)

        outerPath.reset()
        outerPath.addRoundRect(outerRect, outerRadius, outerRadius, Path.Direction.CW)
        fillPath.reset()
        fillPath.addRoundRect(fillRect, outerRadius, outerRadius, Path.Direction.CW)

        ringPath.reset()
        ringPath.op(outerPath, fillPath, Path.Op.DIFFERENCE)
        canvas.drawPath(ringPath, greenPaint)

        if (hollow && edge > 0f) {
            // 口径：镂空区需要把边框厚度与资源提供的基础 padding 同时算进去。
            val holeTop = (crescentTop + edge + resourcePaddingTop).coerceAtMost(height)
            val holeLeft = (resourcePaddingLeft + edge).coerceAtMost(width)
            val holeRight = (width - edge - resourcePaddingRight).coerceAtLeast(holeLeft)
            val holeBottom = (height - edge - resourcePaddingBottom).coerceAtLeast(holeTop)
            holeRect.set(holeLeft, holeTop, holeRight, holeBottom)

            val holeRadius = resolveInnerCornerRadius(outerRadius = outerRadius, edge = edge)
            holePath.reset()
            holePath.addRoundRect(holeRect, holeRadius, holeRadius, Path.Direction.CW)

            ringPath.reset()
            // Only the fill between the band and the hole is painted, so the children drawn
            // beneath show through the hole.
            ringPath.op(fillPath, holePath, Path.Op.DIFFERENCE)
            canvas.drawPath(ringPath, fillPaint)
        } else {
            // This solid fill is drawn before the children in this case and serves as their
            // background.
            canvas.drawPath(fillPath, fillPaint)
        }
    }

    /**
     * A non-negative configured radius is used as is. Otherwise the radius is outer minus edge,
     * floored at zero: 40 and 20 give 20, while 20 and 30 give 0.
     */
    private fun resolveInnerCornerRadius(outerRadius: Float, edge: Float): Float {
        val configured = innerCornerRadiusPx
        val resolved = if (configured >= 0f) {
            configured
        } else {
            (outerRadius - edge).coerceAtLeast(0f)
        }
        return resolved.coerceAtLeast(0f)
    }

    companion object {
        /**
         * Public sentinel for innerCornerRadiusPx; any negative value has the same effect.
         */
        const val AUTO_INNER_CORNER: Float = -1f
        private const val COLOR_GREEN: Int = 0xFF2B9CB5.toInt()
        private const val COLOR_FILL: Int = 0xFFFFFFFF.toInt()
    }
}
