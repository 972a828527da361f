package com.veltefen.xuser.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * A text tab for a RadioGroup: no radio circle, and a line under the text while checked, drawn in
 * the text's current color.
 */
public class TagRadioButton extends RadioButton {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TagRadioButton(Context context) {
        this(context, null);
    }

    public TagRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
    }

    /** Text color while checked and while not checked. */
    public void setTextColor(int checkedColor, int uncheckedColor) {
        setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[0]},
                new int[]{checkedColor, uncheckedColor}));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isChecked()) {
            float lineHeight = getResources().getDisplayMetrics().density * 2;
            float textWidth = getPaint().measureText(getText().toString());
            float left = (getWidth() - textWidth) / 2;
            linePaint.setColor(getCurrentTextColor());
            canvas.drawRect(left, getHeight() - lineHeight, left + textWidth, getHeight(), linePaint);
        }
    }
}
