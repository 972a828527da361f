// Stand-in for MPAndroidChart (com.github.mikephil.charting.components): a text drawn at the chart's bottom
// right corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
