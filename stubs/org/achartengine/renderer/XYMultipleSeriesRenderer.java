// Stand-in for AChartEngine (org.achartengine.renderer): how the whole chart is drawn: ranges, margins,
// colours, labels, grid, legend, and whether it pans and reacts to taps.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {

    private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
    private final Map<Double, String> xTextLabels = new TreeMap<>();
    private final Map<Double, String> yTextLabels = new TreeMap<>();
    private double xMin = Double.NaN;
    private double xMax = Double.NaN;
    private double yMin = Double.NaN;
    private double yMax = Double.NaN;
    private int[] margins = {20, 30, 10, 20};
    private int marginsColor = Color.TRANSPARENT;
    private boolean applyBackgroundColor;
    private int backgroundColor = Color.BLACK;
    private int axesColor = Color.LTGRAY;
    private int labelsColor = Color.LTGRAY;
    private int xLabelsColor = Color.LTGRAY;
    private int yLabelsColor = Color.LTGRAY;
    private float labelsTextSize = 10;
    private float axisTitleTextSize = 12;
    private int xLabels = 5;
    private int yLabels = 5;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private String xTitle = "";
    private boolean showAxes = true;
    private boolean showGrid;
    private boolean showLegend = true;
    private float pointSize = 3;
    private double barSpacing;
    private boolean panX = true;
    private boolean panY = true;
    private boolean clickEnabled;
    private int selectableBuffer = 15;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return index < renderers.size() ? renderers.get(index) : null;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    public void addYTextLabel(double y, String text) {
        yTextLabels.put(y, text);
    }

    public Map<Double, String> getYTextLabels() {
        return yTextLabels;
    }

    public double getXAxisMin() {
        return xMin;
    }

    public void setXAxisMin(double min) {
        xMin = min;
    }

    public double getXAxisMax() {
        return xMax;
    }

    public void setXAxisMax(double max) {
        xMax = max;
    }

    public double getYAxisMin() {
        return yMin;
    }

    public void setYAxisMin(double min) {
        yMin = min;
    }

    public double getYAxisMax() {
        return yMax;
    }

    public void setYAxisMax(double max) {
        yMax = max;
    }

    /** {top, left, bottom, right} in pixels. */
    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public int getYLabelsColor() {
        return yLabelsColor;
    }

    /** The chart has one y scale, so the scale index is 0. */
    public void setYLabelsColor(int scale, int color) {
        yLabelsColor = color;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public float getAxisTitleTextSize() {
        return axisTitleTextSize;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    /** How many evenly spaced value labels the x axis gets; 0 leaves only the text labels. */
    public int getXLabels() {
        return xLabels;
    }

    public void setXLabels(int count) {
        xLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public boolean isShowAxes() {
        return showAxes;
    }

    public void setShowAxes(boolean show) {
        showAxes = show;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setShowGrid(boolean show) {
        showGrid = show;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    /** Space between bars, as a share of a bar's width. */
    public double getBarSpacing() {
        return barSpacing;
    }

    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public boolean isPanXEnabled() {
        return panX;
    }

    public boolean isPanYEnabled() {
        return panY;
    }

    public void setPanEnabled(boolean x, boolean y) {
        panX = x;
        panY = y;
    }

    /** This chart pans but doesn't zoom, so the zoom settings have no effect. */
    public void setZoomEnabled(boolean enabled) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }

    public boolean isClickEnabled() {
        return clickEnabled;
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    /** How near, in pixels, a tap must be to a point to pick it. */
    public int getSelectableBuffer() {
        return selectableBuffer;
    }

    public void setSelectableBuffer(int buffer) {
        selectableBuffer = buffer;
    }
}
