// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.component): round red unread badge.
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class UnreadCountTextView extends AppCompatTextView {
    private final GradientDrawable background = new GradientDrawable();

    public UnreadCountTextView(Context context) {
        this(context, null);
    }

    public UnreadCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(100f);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setPaintColor(int color) {
        background.setColor(color);
        invalidate();
    }
}
