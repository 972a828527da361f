/*
 * An EditText that accepts only digits, optionally with a sign and a decimal point, and can reject
 * edits that would push the value above a maximum. The three constructors allow plain digits only.
 * limit swaps in a new listener with the chosen sign and decimal rules and sets the maximum, where
 * null means no limit.
 */
package com.veltefen.xuser.widget;

import android.content.Context;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import com.veltefen.xuser.common.CommonUtils;

public class DigitalEdit extends EditText {
    public DigitalEdit(Context context) {
        super(context);
        setKeyListener(new _KeyListener(false, false));
    }

    public DigitalEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeyListener(new _KeyListener(false, false));
    }

    public DigitalEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setKeyListener(new _KeyListener(false, false));
    }

    public void limit(boolean sign, boolean decimal, Float maxValue) {
        mMaxValue = maxValue;
        setKeyListener(new _KeyListener(sign, decimal));
    }

    private Float mMaxValue;

    private class _KeyListener extends DigitsKeyListener {
        public _KeyListener(boolean sign, boolean decimal) {
            super(sign, decimal);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            CharSequence allowed = super.filter(source, start, end, dest, dstart, dend);

            // The maximum is checked only when DigitsKeyListener accepts the input unchanged,
            // which it signals by returning null.
            if (allowed == null) {

                if (source.length() > 0) {
                    // Builds the text as it would be after the edit. For example, dest "12" with
                    // "5" typed at the end gives "125", which a max of 100 refuses by returning an
                    // empty replacement.
                    StringBuilder builder = new StringBuilder(dest);

                    builder.replace(
                            dstart, dend,
                            source.subSequence(start, end).toString());
                    Float nv = CommonUtils.toFloat(builder.toString());
                    if (mMaxValue != null && nv > mMaxValue) {
                        return "";
                    }
                }
            }
            return allowed;

        }
    }
}
