// Stand-in for MPAndroidChart (com.github.mikephil.charting.data): a data point with a high value (its y).
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    public CandleEntry(float x, float high) {
        super(x, high);
    }

    public float getHigh() {
        return getY();
    }
}
