package com.daltenex.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded horizontal progress bar: the progress (0 to 100) is filled in teal over a grey track.
 */
public class CustomView extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public CustomView(Context context) {
        this(context, null);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.parseColor("#E5E5E5"));
        mProgressPaint.setColor(Color.parseColor("#21ADB9"));
    }

    public int getProgress() {
        return mProgress;
    }

    /** Sets the progress, kept within 0 to 100. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2f;
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        if (mProgress > 0) {
            mRect.right = left + (right - left) * mProgress / 100f;
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
    }
}
