// Stand-in for MPAndroidChart (com.github.mikephil.charting.formatter): turns a value into the text drawn for
// it (axis labels, value labels).
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
