// Stand-in for PieChartView (com.lwb.piechart): a ring chart; each item is a slice sized by its share of the
// items' total, drawn in its colour with its name and percentage.
package com.lwb.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PieChartView extends View {

    private final List<ItemType> items = new ArrayList<>();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float innerRadius = 0.5f;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** The hole's radius as a fraction of the chart's radius. */
    public void setInnerRadius(float fraction) {
        innerRadius = fraction;
        invalidate();
    }

    public void addItemType(ItemType item) {
        items.add(item);
        invalidate();
    }

    /** As big as its layout says; wrap_content is 200dp high (at most what the parent offers). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (200 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int total = 0;
        for (ItemType item : items) total += Math.max(0, item.percent);
        if (total == 0) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Room is left around the ring for the labels.
        float radius = Math.min(cx, cy) - textPaint.getTextSize() * 2;
        if (radius <= 0) return;
        float ring = radius * (1 - innerRadius);
        float mid = radius - ring / 2;
        oval.set(cx - mid, cy - mid, cx + mid, cy + mid);
        slicePaint.setStyle(Paint.Style.STROKE);
        slicePaint.setStrokeWidth(ring);
        float start = -90;
        for (ItemType item : items) {
            float sweep = 360f * Math.max(0, item.percent) / total;
            slicePaint.setColor(item.color);
            canvas.drawArc(oval, start, sweep, false, slicePaint);
            double angle = Math.toRadians(start + sweep / 2);
            float labelRadius = radius + textPaint.getTextSize();
            canvas.drawText(item.name + " " + item.percent + "%", cx + (float) (labelRadius * Math.cos(angle)),
                    cy + (float) (labelRadius * Math.sin(angle)) + textPaint.getTextSize() / 3, textPaint);
            start += sweep;
        }
    }

    public static class ItemType {
        final String name;
        final int percent;
        final int color;

        public ItemType(String name, int percent, int color) {
            this.name = name;
            this.percent = percent;
            this.color = color;
        }
    }
}
