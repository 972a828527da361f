package com.veltefen.xuser.widget.snow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Snowflakes falling over the page while the view is shown; each flake starts again at the top
 * when it leaves the bottom.
 */
public class CustomSnowView extends View {
    private static final int FLAKES = 40;
    private final float[] x = new float[FLAKES];
    private final float[] y = new float[FLAKES];
    private final float[] speed = new float[FLAKES];
    private final float[] radius = new float[FLAKES];
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean started;

    public CustomSnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    private void place(int i, boolean anywhere) {
        float density = getResources().getDisplayMetrics().density;
        x[i] = random.nextFloat() * getWidth();
        y[i] = anywhere ? random.nextFloat() * getHeight() : 0;
        speed[i] = (1 + random.nextFloat() * 2) * density;
        radius[i] = (1 + random.nextFloat() * 2) * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getVisibility() != VISIBLE) {
            return;
        }
        for (int i = 0; i < FLAKES; i++) {
            if (!started || y[i] > getHeight()) {
                place(i, !started);
            }
            y[i] += speed[i];
            canvas.drawCircle(x[i], y[i], radius[i], paint);
        }
        started = true;
        postInvalidateOnAnimation();
    }
}
