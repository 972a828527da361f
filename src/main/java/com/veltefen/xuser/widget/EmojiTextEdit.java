/*
 * An EditText that, on each text change and on every setText, strips all EmojiSpans from the text
 * and asks EmojiHandler to add them again, sized from the current text size.
 */
package com.veltefen.xuser.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

public class EmojiTextEdit extends EditText {
	
	public EmojiTextEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EmojiTextEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiTextEdit(Context context) {
		super(context);
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		Spannable span = (Spannable)text;
		//Remove all previous EmojiSpan
		EmojiSpan[] oldSpans = span.getSpans(0, span.length(), EmojiSpan.class);
		for (int i = 0; i < oldSpans.length; ++i)
		    span.removeSpan(oldSpans[i]);
		//Append new ones with proper size
		int textSize = (int)getTextSize();
		// With a 40 px text size, the sizes passed are 50 and 40.
		EmojiHandler.processEmoji(getContext(), span, (int)(1.25 * textSize), textSize);
	}
	
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// A null text becomes an empty string so the builder below can wrap it.
		if (text == null)
			text = "";
		SpannableStringBuilder span = new SpannableStringBuilder(text);
		//Remove all previous EmojiSpan
		EmojiSpan[] oldSpans = span.getSpans(0, span.length(), EmojiSpan.class);
		for (int i = 0; i < oldSpans.length; ++i)
		    span.removeSpan(oldSpans[i]);
		//Append new ones with proper size
		int textSize = (int)getTextSize();
		EmojiHandler.processEmoji(getContext(), span, (int)(1.25 * textSize), textSize);
		// The processed copy, not the caller's text, is what reaches the superclass.
		super.setText(span, type);
	}
}
