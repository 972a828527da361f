// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts): a line chart that holds its data and
// draws it with Canvas: grid, axes and their labels, limit lines, each data set as a straight or smoothed
// line (optionally filled, with circles and values), the description and the legend. A tap selects the
// nearest value, tells the listener and shows the marker there; a drag pans when only part of the x range
// is visible.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineChart extends ViewGroup implements LineDataProvider {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private LineData data;
    private MarkerView marker;
    private OnChartValueSelectedListener listener;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private float extraBottomOffset;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean drawGridBackground;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    /** The lowest x value shown when only part of the x range fits. */
    private float viewStartX = Float.NaN;
    /** The x range drawn, set by computeRanges. */
    private float xMinShown;
    private float xMaxShown;
    private float phaseX = 1f;
    private Entry highlighted;
    private Highlight highlight;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private float downX;
    private float downStart;
    private boolean dragging;
    private final int touchSlop;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- settings called by the app ----

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    @Override
    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        highlight = null;
        invalidate();
    }

    /** Drops the data; the chart shows the no-data text. */
    public void clear() {
        setData(null);
    }

    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setExtraBottomOffset(float offsetDp) {
        extraBottomOffset = offsetDp;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** This chart pans but doesn't zoom, so the zoom settings have no effect. */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    /** At most this much of the x range is shown at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    /** Shows the x range starting at x. */
    public void moveViewToX(float x) {
        viewStartX = x;
        invalidate();
    }

    /** Reveals the lines from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    // ---- layout and geometry ----

    /** As big as its layout says; wrap_content is 200dp high (at most what the parent offers). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(getSuggestedMinimumHeight(), (int) Utils.dp(200)), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    private boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    private void computeRanges() {
        xAxis.calculate(data.getXMin(), data.getXMax());
        float yMin = data.getYMin();
        float yMax = data.getYMax();
        float margin = (yMax - yMin) * 0.1f;
        if (margin == 0) margin = Math.abs(yMax) * 0.1f + 1;
        axisLeft.calculate(yMin - margin, yMax + margin);
        axisRight.calculate(yMin - margin, yMax + margin);
        float min = xAxis.getAxisMinimum();
        float max = xAxis.getAxisMaximum();
        if (max - min > visibleXRangeMaximum) {
            float start = Float.isNaN(viewStartX) ? min : viewStartX;
            start = Math.max(min, Math.min(max - visibleXRangeMaximum, start));
            xMinShown = start;
            xMaxShown = start + visibleXRangeMaximum;
        } else {
            xMinShown = min;
            xMaxShown = max;
        }
    }

    private float px(float x) {
        float span = xMaxShown - xMinShown;
        return span == 0 ? content.centerX() : content.left + (x - xMinShown) / span * content.width();
    }

    private float py(float y) {
        float min = axisLeft.getAxisMinimum();
        float max = axisLeft.getAxisMaximum();
        return content.bottom - (y - min) / (max - min) * content.height();
    }

    private void textPaint(float sizeDp, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setTextSize(Utils.dp(sizeDp));
        paint.setColor(color);
    }

    private void linePaint(int color, float widthDp, float[] dash) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(Utils.dp(widthDp));
        paint.setPathEffect(dash == null ? null
                : new DashPathEffect(new float[]{Utils.dp(dash[0]), Utils.dp(dash[1])}, Utils.dp(dash[2])));
    }

    /** Values for the y labels: labelCount steps over the range, on a round step unless forced. */
    private float[] yLabels(AxisBase axis) {
        float min = axis.getAxisMinimum();
        float max = axis.getAxisMaximum();
        int count = axis.getLabelCount();
        if (axis.isForceLabelsEnabled()) {
            float[] values = new float[count];
            for (int i = 0; i < count; i++) values[i] = min + (max - min) * i / (count - 1);
            return values;
        }
        double raw = (max - min) / (count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = Math.ceil(raw / magnitude) * magnitude;
        step = Math.max(step, axis.getGranularity());
        double first = Math.ceil(min / step) * step;
        int n = (int) Math.floor((max - first) / step) + 1;
        float[] values = new float[Math.max(0, n)];
        for (int i = 0; i < values.length; i++) values[i] = (float) (first + i * step);
        return values;
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasData()) {
            textPaint(12, noDataTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        computeRanges();
        float labelHeight = Utils.dp(xAxis.getTextSize()) * 1.5f;
        textPaint(axisLeft.getTextSize(), 0);
        float leftWidth = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()
                ? paint.measureText(axisLeft.label(axisLeft.getAxisMaximum()) + "00") : Utils.dp(8);
        float rightWidth = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()
                ? paint.measureText(axisRight.label(axisRight.getAxisMaximum()) + "00") : Utils.dp(8);
        float bottom = (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? labelHeight * (xAxis.getLabelRotationAngle() != 0 ? 2.5f : 1.5f) : Utils.dp(8))
                + Utils.dp(extraBottomOffset)
                + (legend.isEnabled() && hasLegendEntries() ? Utils.dp(legend.getTextSize()) * 2 : 0);
        content.set(getPaddingLeft() + leftWidth, getPaddingTop() + Utils.dp(10),
                getWidth() - getPaddingRight() - rightWidth, getHeight() - getPaddingBottom() - bottom);
        if (content.width() <= 0 || content.height() <= 0) return;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        drawLimitLines(canvas, axisLeft);

        canvas.save();
        canvas.clipRect(content.left - Utils.dp(6), content.top - Utils.dp(6), content.right + Utils.dp(6), content.bottom);
        for (LineDataSet set : data.getDataSets()) drawDataSet(canvas, set);
        canvas.restore();

        drawHighlight(canvas);
        drawDescription(canvas);
        drawLegend(canvas);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        float[] values = yLabels(axis);
        if (axis.isDrawGridLinesEnabled() && left) {
            linePaint(axis.getGridColor(), 0.7f, axis.getGridDash());
            for (float v : values) canvas.drawLine(content.left, py(v), content.right, py(v), paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            linePaint(axis.getAxisLineColor(), 1f, null);
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        if (axis.isDrawLabelsEnabled()) {
            textPaint(axis.getTextSize(), axis.getTextColor());
            paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = left ? content.left - Utils.dp(4) : content.right + Utils.dp(4);
            for (float v : values) canvas.drawText(axis.label(v), x, py(v) + paint.getTextSize() / 3, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        float step = Math.max(xAxis.getGranularity(), 1e-6f);
        float span = xMaxShown - xMinShown;
        while (span / step + 1 > xAxis.getLabelCount() && span > 0) step *= 2;
        float first = (float) (Math.ceil(xMinShown / step) * step);
        if (xAxis.isDrawGridLinesEnabled()) {
            linePaint(xAxis.getGridColor(), 0.7f, xAxis.getGridDash());
            for (float v = first; v <= xMaxShown + 1e-4f; v += step) canvas.drawLine(px(v), content.top, px(v), content.bottom, paint);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            linePaint(xAxis.getAxisLineColor(), 1f, null);
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        if (xAxis.isDrawLabelsEnabled()) {
            textPaint(xAxis.getTextSize(), xAxis.getTextColor());
            float angle = xAxis.getLabelRotationAngle();
            paint.setTextAlign(angle == 0 ? Paint.Align.CENTER : (angle < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT));
            float y = content.bottom + paint.getTextSize() * 1.3f;
            for (float v = first; v <= xMaxShown + 1e-4f; v += step) {
                String text = xAxis.label(v);
                if (text == null || text.isEmpty()) continue;
                canvas.save();
                canvas.rotate(angle, px(v), y);
                canvas.drawText(text, px(v), y, paint);
                canvas.restore();
            }
        }
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        for (LimitLine line : axis.getLimitLines()) {
            float y = py(line.getLimit());
            if (y < content.top || y > content.bottom) continue;
            linePaint(line.getLineColor(), line.getLineWidth(), line.getDash());
            canvas.drawLine(content.left, y, content.right, y, paint);
            if (line.getLabel() != null && !line.getLabel().isEmpty()) {
                textPaint(line.getTextSize(), line.getTextColor());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(line.getLabel(), content.right - Utils.dp(4), y - Utils.dp(3), paint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        int count = Math.max(0, Math.min(entries.size(), (int) Math.ceil(entries.size() * phaseX)));
        if (count == 0) return;
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            Entry e = entries.get(i);
            float x = px(e.getX());
            float y = py(e.getY());
            if (i == 0) {
                path.moveTo(x, y);
                continue;
            }
            Entry prev = entries.get(i - 1);
            float prevX = px(prev.getX());
            float prevY = py(prev.getY());
            switch (set.getMode()) {
                case HORIZONTAL_BEZIER: {
                    float mid = (x - prevX) / 2;
                    path.cubicTo(prevX + mid, prevY, x - mid, y, x, y);
                    break;
                }
                case CUBIC_BEZIER: {
                    Entry before = entries.get(Math.max(0, i - 2));
                    Entry next = entries.get(Math.min(count - 1, i + 1));
                    float k = set.getCubicIntensity();
                    float c1x = prevX + (x - px(before.getX())) * k;
                    float c1y = prevY + (y - py(before.getY())) * k;
                    float c2x = x - (px(next.getX()) - prevX) * k;
                    float c2y = y - (py(next.getY()) - prevY) * k;
                    path.cubicTo(c1x, c1y, c2x, c2y, x, y);
                    break;
                }
                default:
                    path.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled()) {
            float fillY = set.getFillFormatter() != null
                    ? set.getFillFormatter().getFillLinePosition(set, this) : axisLeft.getAxisMinimum();
            Path fill = new Path(path);
            fill.lineTo(px(entries.get(count - 1).getX()), py(fillY));
            fill.lineTo(px(entries.get(0).getX()), py(fillY));
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setColor(set.getFillColor());
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
        }
        linePaint(set.getColor(), set.getLineWidth(), null);
        canvas.drawPath(path, paint);

        for (int i = 0; i < count; i++) {
            Entry e = entries.get(i);
            float x = px(e.getX());
            float y = py(e.getY());
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, Utils.dp(set.getCircleRadius()), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, Utils.dp(set.getCircleRadius()) / 2, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                textPaint(9, set.getValueTextColor());
                paint.setTextAlign(Paint.Align.CENTER);
                ValueFormatter formatter = set.getValueFormatter();
                String text = formatter != null ? formatter.getFormattedValue(e.getY()) : axisLeft.label(e.getY());
                canvas.drawText(text, x, y - Utils.dp(set.getCircleRadius() + 3), paint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlighted == null || highlight == null) return;
        LineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
        float x = px(highlighted.getX());
        float y = py(highlighted.getY());
        if (x < content.left - 1 || x > content.right + 1) return;
        linePaint(set.getHighLightColor(), 0.5f, null);
        canvas.drawLine(x, content.top, x, content.bottom, paint);
        canvas.drawLine(content.left, y, content.right, y, paint);
        if (marker != null) {
            marker.refreshContent(highlighted, highlight);
            MPPointF offset = marker.getOffset();
            canvas.save();
            canvas.translate(x + offset.x, y + offset.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    private void drawDescription(Canvas canvas) {
        if (description == null || !description.isEnabled() || description.getText() == null
                || description.getText().isEmpty()) {
            return;
        }
        textPaint(description.getTextSize(), description.getTextColor());
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - getPaddingRight() - Utils.dp(4),
                getHeight() - getPaddingBottom() - Utils.dp(4), paint);
    }

    private boolean hasLegendEntries() {
        for (LineDataSet set : data.getDataSets()) if (set.getLabel() != null) return true;
        return false;
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled() || !hasLegendEntries()) return;
        textPaint(legend.getTextSize(), legend.getTextColor());
        paint.setTextAlign(Paint.Align.LEFT);
        float box = paint.getTextSize();
        float gap = box / 2;
        float width = 0;
        for (LineDataSet set : data.getDataSets()) {
            if (set.getLabel() != null) width += box + gap + paint.measureText(set.getLabel()) + box;
        }
        float x = (getWidth() - width) / 2;
        float y = getHeight() - getPaddingBottom() - box;
        for (LineDataSet set : data.getDataSets()) {
            if (set.getLabel() == null) continue;
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - box, x + box, y, paint);
            x += box + gap;
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x, y, paint);
            x += paint.measureText(set.getLabel()) + box;
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasData()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downStart = xMinShown;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                boolean partial = xMaxShown - xMinShown < xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
                if (dragEnabled && partial && (dragging || Math.abs(dx) > touchSlop)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    viewStartX = downStart - dx / content.width() * (xMaxShown - xMinShown);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) select(event.getX());
                return true;
            default:
                return true;
        }
    }

    /** Selects the value nearest to the tap along x, or nothing when none is within 40dp. */
    private void select(float tapX) {
        Entry best = null;
        int bestSet = -1;
        float bestDistance = Utils.dp(40);
        List<LineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            if (!sets.get(s).isHighlightEnabled()) continue;
            for (Entry e : sets.get(s).getEntries()) {
                float distance = Math.abs(px(e.getX()) - tapX);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = e;
                    bestSet = s;
                }
            }
        }
        if (best == null) {
            highlighted = null;
            highlight = null;
            if (listener != null) listener.onNothingSelected();
        } else {
            highlighted = best;
            highlight = new Highlight(best.getX(), best.getY(), bestSet);
            if (listener != null) listener.onValueSelected(best, highlight);
        }
        invalidate();
    }
}
