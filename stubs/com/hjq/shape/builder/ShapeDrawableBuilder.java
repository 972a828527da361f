// Stand-in for ShapeView (com.hjq.shape.builder): sets a shape view's fill colour. The view keeps the
// outline of a shape background it already has (its corners); otherwise it gets a plain filled rectangle.
package com.hjq.shape.builder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeDrawableBuilder {

    private final View view;
    private Integer solidColor;

    public ShapeDrawableBuilder(View view) {
        this.view = view;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public void intoBackground() {
        Drawable current = view.getBackground();
        GradientDrawable drawable = current instanceof GradientDrawable
                ? (GradientDrawable) current.mutate() : new GradientDrawable();
        if (solidColor != null) drawable.setColor(solidColor);
        view.setBackground(drawable);
    }
}
