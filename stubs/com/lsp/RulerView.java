// Stand-in for RulerView (com.lsp): a horizontal ruler picker. Ticks run from the minimum to the maximum
// scale, both counted in labelled units of scaleLimit (a first scale of 17 with a limit of 10 is 170); each unit
// is split into scaleCount steps, scaleGap pixels apart. Dragging or
// flinging moves the ruler under the centre line, which snaps to a step; currentScale holds the picked value
// and is shown above the ruler with its unit.
package com.lsp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

public class RulerView extends View {

    /** The value under the centre line. */
    public float currentScale;

    private String unit = "";
    private int minScale = 0;
    private int maxScale = 100;
    private int scaleGap = 20;
    private int scaleCount = 10;
    private int scaleLimit = 1;
    private float firstScale;
    private int unitColor = Color.GRAY;
    private int midScaleColor = Color.GREEN;
    private int scaleNumColor = Color.GRAY;
    private int resultNumColor = Color.GREEN;
    private float resultNumTextSize;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private float lastX;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        resultNumTextSize = sp(24);
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    public void setFirstScale(float value) {
        firstScale = value;
        currentScale = snap(value * scaleLimit);
        invalidate();
    }

    public void setMaxScale(int value) {
        maxScale = value;
        setFirstScale(firstScale);
    }

    public void setMinScale(int value) {
        minScale = value;
        setFirstScale(firstScale);
    }

    public void setScaleGap(int pixels) {
        scaleGap = Math.max(1, pixels);
        invalidate();
    }

    public void setScaleCount(int count) {
        scaleCount = Math.max(1, count);
        setFirstScale(firstScale);
    }

    public void setScaleLimit(int limit) {
        scaleLimit = Math.max(1, limit);
        setFirstScale(firstScale);
    }

    public void setUnitColor(int color) {
        unitColor = color;
        invalidate();
    }

    public void setMidScaleColor(int color) {
        midScaleColor = color;
        invalidate();
    }

    public void setScaleNumColor(int color) {
        scaleNumColor = color;
        invalidate();
    }

    public void setResultNumColor(int color) {
        resultNumColor = color;
        invalidate();
    }

    public void setResultNumTextSize(int size) {
        resultNumTextSize = sp(size);
        invalidate();
    }

    private float low() {
        return (float) minScale * scaleLimit;
    }

    private float high() {
        return (float) maxScale * scaleLimit;
    }

    private float step() {
        return (float) scaleLimit / scaleCount;
    }

    /** Keeps a value in range and on a step, rounded so that 0.1 steps give 6.1, not 6.1000004. */
    private float snap(float value) {
        float clamped = Math.max(low(), Math.min(high(), value));
        float stepped = Math.round((clamped - low()) / step()) * step() + low();
        return Math.round(stepped * 1000) / 1000f;
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (resultNumTextSize + sp(14) * 2 + sp(40));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getX() - lastX);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastX = 0;
                scroller.fling(0, 0, velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                postOnAnimation(flinging);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moving the ruler right by dx pixels lowers the value under the centre line. */
    private void moveBy(float dx) {
        float value = currentScale - dx / scaleGap * step();
        currentScale = Math.max(low(), Math.min(high(), value));
        invalidate();
    }

    /** The fling moves the ruler on frame by frame, drawn or not; where it stops, the ruler settles on a step. */
    private final Runnable flinging = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                moveBy(scroller.getCurrX() - lastX);
                lastX = scroller.getCurrX();
                postOnAnimation(this);
            } else if (snap(currentScale) != currentScale && velocityTracker == null) {
                currentScale = snap(currentScale);
                invalidate();
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float centre = width / 2;
        float labelSize = sp(12);
        // The picked value and its unit.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(resultNumTextSize);
        paint.setColor(resultNumColor);
        String number = String.valueOf(currentScale);
        float numberWidth = paint.measureText(number);
        canvas.drawText(number, centre, resultNumTextSize, paint);
        paint.setTextSize(labelSize);
        paint.setColor(unitColor);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(unit, centre + numberWidth / 2 + 4, resultNumTextSize, paint);

        // The ticks, with a label on each whole unit.
        float top = resultNumTextSize + labelSize;
        float longTick = sp(24);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2);
        int total = Math.round((high() - low()) / step());
        for (int i = 0; i <= total; i++) {
            float value = low() + i * step();
            float x = centre + (value - currentScale) / step() * scaleGap;
            if (x < -scaleGap || x > width + scaleGap) continue;
            boolean major = i % scaleCount == 0;
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(x, top, x, top + (major ? longTick : longTick / 2), paint);
            if (major) {
                paint.setColor(scaleNumColor);
                canvas.drawText(String.valueOf(Math.round(value)), x, top + longTick + labelSize + 4, paint);
            }
        }
        // The centre line marks the picked value.
        paint.setColor(midScaleColor);
        paint.setStrokeWidth(4);
        canvas.drawLine(centre, top, centre, top + longTick * 1.3f, paint);
    }
}
