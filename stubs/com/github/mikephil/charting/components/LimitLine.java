// Stand-in for MPAndroidChart (com.github.mikephil.charting.components): a labelled horizontal line at a value.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition {
        RIGHT_TOP
    }

    private final float limit;
    private final String label;
    private float lineWidth = 2f;
    private int lineColor = Color.rgb(237, 91, 91);
    private float[] dash;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new float[]{lineLength, spaceLength, phase};
    }

    /** {line, space, phase} in dp, or null for a solid line. */
    public float[] getDash() {
        return dash;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        labelPosition = position;
    }
}
