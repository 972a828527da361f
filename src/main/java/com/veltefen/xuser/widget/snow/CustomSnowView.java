package com.veltefen.xuser.widget.snow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Snow falling over the weight chart: flakes of several sizes drift down and start again at the top.
 */
public class CustomSnowView extends View {
    private static final int FLAKES = 40;
    private final float[] x = new float[FLAKES];
    private final float[] y = new float[FLAKES];
    private final float[] size = new float[FLAKES];
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomSnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        for (int i = 0; i < FLAKES; i++) {
            size[i] = 3 + random.nextInt(6);
            y[i] = -1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getVisibility() != VISIBLE) {
            return;
        }
        for (int i = 0; i < FLAKES; i++) {
            if (y[i] < 0 || y[i] > getHeight()) {
                x[i] = random.nextInt(getWidth());
                y[i] = y[i] < 0 ? random.nextInt(Math.max(getHeight(), 1)) : 0;
            }
            canvas.drawCircle(x[i], y[i], size[i], paint);
            y[i] += size[i];
        }
        postInvalidateDelayed(40);
    }
}
