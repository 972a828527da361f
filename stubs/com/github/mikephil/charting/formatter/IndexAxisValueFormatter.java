// Stand-in for MPAndroidChart (com.github.mikephil.charting.formatter): labels an axis by index; the app's
// subclasses give the text for each index.
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {

    public IndexAxisValueFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        return "";
    }
}
