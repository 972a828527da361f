package com.veltefen.xuser.widget.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The line over the record button of the voice recording screen: a flat line while idle, a wave while the
 * microphone records.
 */
public class LineWaveVoiceView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean waving;
    private int phase;

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#45C17B"));
        paint.setStrokeWidth(4);
        setMinimumHeight(60);
    }

    public void startRecord() {
        waving = true;
        invalidate();
    }

    public void stopRecord() {
        waving = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        if (!waving) {
            canvas.drawLine(0, mid, getWidth(), mid, paint);
            return;
        }
        int step = 12;
        for (int x = 0; x < getWidth(); x += step) {
            float h = (float) Math.abs(Math.sin((x + phase) / 40.0)) * mid;
            canvas.drawLine(x, mid - h, x, mid + h, paint);
        }
        phase += step;
        postInvalidateDelayed(100);
    }
}
