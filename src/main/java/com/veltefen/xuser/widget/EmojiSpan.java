package com.veltefen.xuser.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * An emoji drawable drawn in place of its characters, size by size pixels, raised so that it sits
 * on the text line (textSize is the text's size in pixels).
 */
public class EmojiSpan extends DynamicDrawableSpan {
    private final Context context;
    private final int resourceId;
    private final int size;
    private final int textSize;
    private Drawable drawable;

    public EmojiSpan(Context context, int resourceId, int size, int textSize) {
        super(DynamicDrawableSpan.ALIGN_BASELINE);
        this.context = context;
        this.resourceId = resourceId;
        this.size = size;
        this.textSize = textSize;
    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            drawable = context.getResources().getDrawable(resourceId, context.getTheme());
            int top = (textSize - size) / 2;
            drawable.setBounds(0, top, size, top + size);
        }
        return drawable;
    }
}
