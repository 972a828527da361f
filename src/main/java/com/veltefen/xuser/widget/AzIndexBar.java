package com.veltefen.xuser.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.Locale;
import java.util.Map;

/**
 * The A-Z (and #) strip beside the contact list. Touching a letter scrolls listview to the
 * position posMap gives for that letter (a position in the list's data, after its header views);
 * letters with no entry do nothing. The contact screen sets both fields.
 */
public class AzIndexBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public static ListView listview;
    public static Map<String, Integer> posMap;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AzIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            if (index >= 0 && index < LETTERS.length) {
                scrollToLetter(LETTERS[index]);
            }
        }
        return true;
    }

    private void scrollToLetter(String letter) {
        if (listview == null || posMap == null) {
            return;
        }
        Integer pos = posMap.get(letter);
        if (pos == null) {
            pos = posMap.get(letter.toLowerCase(Locale.ROOT));
        }
        if (pos != null) {
            listview.setSelection(pos + listview.getHeaderViewsCount());
        }
    }
}
