package com.daltenex.widgets.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A rounded bubble with an arrow on one side that holds the bubble's content.
 */
public class BubbleLayout extends FrameLayout {

    /** The side the arrow points out of. */
    enum Look {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final int mLookLength;
    private final int mLookWidth;
    private final int mRadius;
    private final int mPadding;
    private Look mLook = Look.BOTTOM;
    /** Where the arrow's tip lies along its side, in pixels from the left or top; -1: centred. */
    private int mLookPosition = -1;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLookLength = (int) (8 * density);
        mLookWidth = (int) (14 * density);
        mRadius = (int) (6 * density);
        mPadding = (int) (4 * density);
        mPaint.setColor(Color.WHITE);
        setWillNotDraw(false);
        updatePadding();
    }

    public void setBubbleColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    void setLook(Look look) {
        mLook = look;
        updatePadding();
    }

    void setLookPosition(int position) {
        mLookPosition = position;
        invalidate();
    }

    private void updatePadding() {
        setPadding(mPadding + (mLook == Look.LEFT ? mLookLength : 0),
                mPadding + (mLook == Look.TOP ? mLookLength : 0),
                mPadding + (mLook == Look.RIGHT ? mLookLength : 0),
                mPadding + (mLook == Look.BOTTOM ? mLookLength : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mRect.set(mLook == Look.LEFT ? mLookLength : 0, mLook == Look.TOP ? mLookLength : 0,
                w - (mLook == Look.RIGHT ? mLookLength : 0), h - (mLook == Look.BOTTOM ? mLookLength : 0));
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        boolean horizontal = mLook == Look.TOP || mLook == Look.BOTTOM;
        float span = horizontal ? mRect.width() : mRect.height();
        float start = horizontal ? mRect.left : mRect.top;
        float tip = mLookPosition < 0 ? start + span / 2 : mLookPosition;
        // The arrow's base stays within the straight part of its side.
        float min = start + mRadius + mLookWidth / 2f;
        float max = start + span - mRadius - mLookWidth / 2f;
        float base = Math.max(min, Math.min(max, tip));
        Path arrow = new Path();
        switch (mLook) {
            case TOP:
                arrow.moveTo(base - mLookWidth / 2f, mRect.top);
                arrow.lineTo(tip, 0);
                arrow.lineTo(base + mLookWidth / 2f, mRect.top);
                break;
            case BOTTOM:
                arrow.moveTo(base - mLookWidth / 2f, mRect.bottom);
                arrow.lineTo(tip, h);
                arrow.lineTo(base + mLookWidth / 2f, mRect.bottom);
                break;
            case LEFT:
                arrow.moveTo(mRect.left, base - mLookWidth / 2f);
                arrow.lineTo(0, tip);
                arrow.lineTo(mRect.left, base + mLookWidth / 2f);
                break;
            default:
                arrow.moveTo(mRect.right, base - mLookWidth / 2f);
                arrow.lineTo(w, tip);
                arrow.lineTo(mRect.right, base + mLookWidth / 2f);
                break;
        }
        arrow.close();
        mPath.addPath(arrow);
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
