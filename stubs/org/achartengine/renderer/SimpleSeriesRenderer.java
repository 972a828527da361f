// Stand-in for AChartEngine (org.achartengine.renderer): how one series is coloured; bars may fade from a
// start colour at one value to a stop colour at another.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {

    private int color = Color.BLUE;
    private double gradientStartValue;
    private int gradientStartColor;
    private double gradientStopValue;
    private int gradientStopColor;
    private boolean gradient;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setGradientStart(double value, int color) {
        gradientStartValue = value;
        gradientStartColor = color;
        gradient = true;
    }

    public void setGradientStop(double value, int color) {
        gradientStopValue = value;
        gradientStopColor = color;
        gradient = true;
    }

    public boolean isGradientEnabled() {
        return gradient;
    }

    public double getGradientStartValue() {
        return gradientStartValue;
    }

    public int getGradientStartColor() {
        return gradientStartColor;
    }

    public double getGradientStopValue() {
        return gradientStopValue;
    }

    public int getGradientStopColor() {
        return gradientStopColor;
    }
}
