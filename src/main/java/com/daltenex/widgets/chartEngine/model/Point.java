package com.daltenex.widgets.chartEngine.model;

/**
 * A point of a chart, in pixels.
 */
public class Point {
    private float mX;
    private float mY;

    public float getX() {
        return mX;
    }

    public void setX(float x) {
        mX = x;
    }

    public float getY() {
        return mY;
    }

    public void setY(float y) {
        mY = y;
    }
}
