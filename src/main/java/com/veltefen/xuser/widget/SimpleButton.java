package com.veltefen.xuser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A plain button that layouts name by this class.
 */
public class SimpleButton extends Button {

    public SimpleButton(Context context) {
        super(context);
    }

    public SimpleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
