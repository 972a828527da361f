package com.daltenex.widgets.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView with rounded corners, an optional border and oval shape, drawn by
 * com.makeramen:roundedimageview.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The app's callers give the border width in pixels as an int (the library's int form takes a resource id). */
    @Override
    public void setBorderWidth(int width) {
        setBorderWidth((float) width);
    }
}
