// Stand-in for AChartEngine (org.achartengine): the chart view. It draws the series of its dataset with
// Canvas as lines with points, or as bars, inside the renderer's margins, with axes, grid, value and text
// labels, x title and legend. Dragging pans where the renderer allows it; with clicks enabled, a tap picks
// the nearest point (getCurrentSeriesAndPoint) and then runs the view's click listener.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final boolean bars;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    /** Shown range; starts at the renderer's range, or the data's where the renderer gives none. */
    private double xMin;
    private double xMax;
    private double yMin;
    private double yMax;
    private boolean rangeSet;
    private float left;
    private float top;
    private float right;
    private float bottom;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean panned;
    private SeriesSelection selection;

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, boolean bars) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.bars = bars;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The point picked by the last tap, or null when it hit none. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        return selection;
    }

    private void initRange() {
        if (rangeSet) return;
        double dxMin = Double.MAX_VALUE, dxMax = -Double.MAX_VALUE, dyMin = Double.MAX_VALUE, dyMax = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                dxMin = Math.min(dxMin, series.getX(i));
                dxMax = Math.max(dxMax, series.getX(i));
                dyMin = Math.min(dyMin, series.getY(i));
                dyMax = Math.max(dyMax, series.getY(i));
            }
        }
        if (dxMin > dxMax) {
            dxMin = 0;
            dxMax = 1;
            dyMin = 0;
            dyMax = 1;
        }
        xMin = Double.isNaN(renderer.getXAxisMin()) ? dxMin : renderer.getXAxisMin();
        xMax = Double.isNaN(renderer.getXAxisMax()) ? dxMax : renderer.getXAxisMax();
        yMin = Double.isNaN(renderer.getYAxisMin()) ? dyMin : renderer.getYAxisMin();
        yMax = Double.isNaN(renderer.getYAxisMax()) ? dyMax : renderer.getYAxisMax();
        if (bars && Double.isNaN(renderer.getYAxisMin())) yMin = Math.min(0, yMin);
        if (xMax <= xMin) xMax = xMin + 1;
        if (yMax <= yMin) yMax = yMin + 1;
        rangeSet = true;
    }

    private float px(double x) {
        return (float) (left + (x - xMin) / (xMax - xMin) * (right - left));
    }

    private float py(double y) {
        return (float) (bottom - (y - yMin) / (yMax - yMin) * (bottom - top));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initRange();
        int[] m = renderer.getMargins();
        left = m[1];
        top = m[0];
        right = getWidth() - m[3];
        bottom = getHeight() - m[2];
        if (right <= left || bottom <= top) return;

        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }
        drawAxesAndLabels(canvas);

        canvas.save();
        canvas.clipRect(left - renderer.getPointSize(), top - renderer.getPointSize(),
                right + renderer.getPointSize(), bottom + 1);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            SimpleSeriesRenderer r = renderer.getSeriesRendererAt(s);
            if (r == null) continue;
            if (bars) drawBars(canvas, dataset.getSeriesAt(s), r, s);
            else drawLine(canvas, dataset.getSeriesAt(s), r);
        }
        canvas.restore();
        drawLegend(canvas);
    }

    private void drawAxesAndLabels(Canvas canvas) {
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setStrokeWidth(1);
        if (renderer.getXLabels() > 0) {
            for (int i = 0; i <= renderer.getXLabels(); i++) {
                double x = xMin + (xMax - xMin) * i / renderer.getXLabels();
                xLabel(canvas, x, format(x));
            }
        }
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            if (label.getKey() >= xMin && label.getKey() <= xMax) xLabel(canvas, label.getKey(), label.getValue());
        }
        if (renderer.getYLabels() > 0) {
            for (int i = 0; i <= renderer.getYLabels(); i++) {
                double y = yMin + (yMax - yMin) * i / renderer.getYLabels();
                yLabel(canvas, y, format(y));
            }
        }
        for (Map.Entry<Double, String> label : renderer.getYTextLabels().entrySet()) {
            if (label.getKey() >= yMin && label.getKey() <= yMax) yLabel(canvas, label.getKey(), label.getValue());
        }
        if (renderer.isShowAxes()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(renderer.getAxesColor());
            canvas.drawLine(left, bottom, right, bottom, paint);
            canvas.drawLine(left, top, left, bottom, paint);
        }
        if (!renderer.getXTitle().isEmpty() && renderer.getAxisTitleTextSize() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getLabelsColor());
            paint.setTextSize(renderer.getAxisTitleTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(renderer.getXTitle(), (left + right) / 2, getHeight() - 2, paint);
        }
    }

    private void xLabel(Canvas canvas, double x, String text) {
        float at = px(x);
        if (renderer.isShowGrid()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(renderer.getAxesColor() & 0x66FFFFFF);
            canvas.drawLine(at, top, at, bottom, paint);
        }
        if (renderer.getLabelsTextSize() <= 0) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getXLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, at, bottom + renderer.getLabelsTextSize() * 1.2f, paint);
    }

    private void yLabel(Canvas canvas, double y, String text) {
        float at = py(y);
        if (renderer.isShowGrid()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(renderer.getAxesColor() & 0x66FFFFFF);
            canvas.drawLine(left, at, right, at, paint);
        }
        if (renderer.getLabelsTextSize() <= 0) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getYLabelsColor());
        paint.setTextAlign(renderer.getYLabelsAlign());
        float x = renderer.getYLabelsAlign() == Paint.Align.RIGHT ? left - 4
                : renderer.getYLabelsAlign() == Paint.Align.LEFT ? left + 4 : left;
        canvas.drawText(text, x, at + renderer.getLabelsTextSize() / 3, paint);
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 10) / 10.0);
    }

    private void drawLine(Canvas canvas, XYSeries series, SimpleSeriesRenderer r) {
        XYSeriesRenderer lr = r instanceof XYSeriesRenderer ? (XYSeriesRenderer) r : null;
        paint.setColor(r.getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lr != null ? lr.getLineWidth() : 1);
        Path path = new Path();
        for (int i = 0; i < series.getItemCount(); i++) {
            float x = px(series.getX(i));
            float y = py(series.getY(i));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
        if (lr == null || lr.getPointStyle() != PointStyle.CIRCLE) return;
        paint.setStyle(lr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
        for (int i = 0; i < series.getItemCount(); i++) {
            canvas.drawCircle(px(series.getX(i)), py(series.getY(i)), renderer.getPointSize(), paint);
        }
    }

    private void drawBars(Canvas canvas, XYSeries series, SimpleSeriesRenderer r, int index) {
        float unit = (right - left) / (float) (xMax - xMin);
        float width = (float) (unit / (1 + renderer.getBarSpacing())) / Math.max(1, dataset.getSeriesCount());
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < series.getItemCount(); i++) {
            float center = px(series.getX(i)) + (index - (dataset.getSeriesCount() - 1) / 2f) * width;
            float y = py(series.getY(i));
            float base = py(Math.max(yMin, 0));
            if (r.isGradientEnabled()) {
                paint.setShader(new LinearGradient(0, py(r.getGradientStartValue()), 0, py(r.getGradientStopValue()),
                        r.getGradientStartColor(), r.getGradientStopColor(), Shader.TileMode.CLAMP));
            } else {
                paint.setShader(null);
                paint.setColor(r.getColor());
            }
            canvas.drawRect(center - width / 2, Math.min(y, base), center + width / 2, Math.max(y, base), paint);
        }
        paint.setShader(null);
    }

    private void drawLegend(Canvas canvas) {
        if (!renderer.isShowLegend()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Math.max(renderer.getLabelsTextSize(), 12));
        paint.setTextAlign(Paint.Align.LEFT);
        float x = left;
        float y = getHeight() - 4;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            SimpleSeriesRenderer r = renderer.getSeriesRendererAt(s);
            String title = dataset.getSeriesAt(s).getTitle();
            if (r == null || title == null) continue;
            paint.setColor(r.getColor());
            canvas.drawRect(x, y - paint.getTextSize() / 2, x + paint.getTextSize(), y, paint);
            x += paint.getTextSize() * 1.5f;
            paint.setColor(renderer.getLabelsColor());
            canvas.drawText(title, x, y, paint);
            x += paint.measureText(title) + paint.getTextSize();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                panned = false;
                return renderer.isPanXEnabled() || renderer.isPanYEnabled() || renderer.isClickEnabled();
            case MotionEvent.ACTION_MOVE:
                if (!panned && Math.hypot(event.getX() - downX, event.getY() - downY) < touchSlop) return true;
                if (renderer.isPanXEnabled() || renderer.isPanYEnabled()) {
                    panned = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (renderer.isPanXEnabled()) {
                        double dx = (event.getX() - lastX) / (right - left) * (xMax - xMin);
                        xMin -= dx;
                        xMax -= dx;
                    }
                    if (renderer.isPanYEnabled()) {
                        double dy = (event.getY() - lastY) / (bottom - top) * (yMax - yMin);
                        yMin += dy;
                        yMax += dy;
                    }
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!panned && renderer.isClickEnabled()) {
                    selection = pick(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    private SeriesSelection pick(float x, float y) {
        SeriesSelection best = null;
        double bestDistance = renderer.getSelectableBuffer();
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                double distance = bars ? Math.abs(px(series.getX(i)) - x)
                        : Math.hypot(px(series.getX(i)) - x, py(series.getY(i)) - y);
                if (distance <= bestDistance) {
                    bestDistance = distance;
                    best = new SeriesSelection(s, i, series.getX(i), series.getY(i));
                }
            }
        }
        return best;
    }
}
