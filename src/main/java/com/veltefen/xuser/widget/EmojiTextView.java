package com.veltefen.xuser.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows old iOS emoji as Unicode and puts emoji images over the emoji of its text,
 * as EmojiTextEdit does for input.
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null) {
            text = "";
        }
        SpannableStringBuilder span;
        if (text instanceof String) {
            span = new SpannableStringBuilder(EmojiHandler.processOldIosEmoji((String) text));
        } else {
            span = new SpannableStringBuilder(text);
        }
        int textSize = (int) getTextSize();
        EmojiHandler.processEmoji(getContext(), span, (int) (1.25 * textSize), textSize);
        super.setText(span, type);
    }
}
