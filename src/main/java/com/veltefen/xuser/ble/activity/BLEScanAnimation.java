/*
 * Draws a scan effect: filled upper half-discs centred on the view's bottom edge that grow outward
 * and fade, with a fixed half-disc drawn on top at the start size. A main-thread Handler runs a
 * tick every 30 ms from attach to detach. The tick calls invalidate only while startAni has set
 * the flag, so each onDraw advances every ring by one step. onDraw caches the view size on first
 * use, creates rings on demand and recycles them, keeping at most three.
 */
package com.veltefen.xuser.ble.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class BLEScanAnimation extends View {
    private float mWidth = 0;
    private float mHeight = 0;


    private HalfCircle mCore = null;

    /**
     * One ring: its bounding box, its fill paint and its current opacity, which onDraw lowers by
     * one per frame.
     */
    private static class HalfCircle {
        RectF rectF= new RectF();
        Paint paint = new Paint();
        int alpha = 60;
    }

    /**
     * Rings in the order they started; the last element is the newest, and onDraw checks it to
     * decide when to start another.
     */
    ArrayList<HalfCircle> mCircles = new ArrayList<>();

    private boolean mAni = false;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mInvalide;

    public BLEScanAnimation(Context context) {
        super(context);
        init(null, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mInvalide);
        super.onDetachedFromWindow();
    }

    public BLEScanAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BLEScanAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mInvalide = new Runnable() {
            @Override
            public void run() {
                updateAni();
            }
        };

        // First tick; from here updateAni reposts itself every 30 ms, running or not, until
        // onDetachedFromWindow removes it.
        mHandler.postDelayed(mInvalide, 30);
    }

    private void init(AttributeSet attrs, int defStyle) {

    }

    /**
     * Resets a ring to the start size: half the view width wide, inset a quarter width from each
     * side, and as tall as it is wide, centred on the bottom edge. For width 400 and height 300
     * that gives left 100, right 300, top 200, bottom 400. It needs mWidth and mHeight, which
     * onDraw sets before calling here.
     */
    private void initHalfCircle(HalfCircle circle) {

        float a = mWidth / 4;

        circle.rectF.left = a;
        circle.rectF.right = a * 3;

        circle.rectF.top = mHeight - a;
        circle.rectF.bottom = mHeight + a;

        circle.alpha = 60;

        circle.paint.setStyle(Paint.Style.FILL);
        circle.paint.setColor(Color.parseColor("#21AEBA"));
        circle.paint.setAntiAlias(true);
        circle.paint.setAlpha(60);
    }

    private void updateAni() {
        // While stopped, the tick keeps rescheduling without redrawing, so startAni takes effect
        // within 30 ms without posting again.
        if(!mAni) {
            mHandler.postDelayed(mInvalide, 30);
            return;
        }

        invalidate();

        mHandler.postDelayed(mInvalide, 30);
    }
    
    public void startAni() {
        mAni = true;
    }
    
    public void stopAni() {
        mAni = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Read on the first draw, after layout; a size still at zero is read again on the next
        // draw.
        if(mWidth == 0) {
            mWidth = getWidth();
        }

        if(mHeight == 0) {
            mHeight = getHeight();
        }

        if(mCircles.isEmpty()) {
            HalfCircle circle = new HalfCircle();
            initHalfCircle(circle);
            mCircles.add(circle);
        }

        for(HalfCircle circle : mCircles) {
            drawHalfCirle(canvas, circle);

            // The new alpha goes to the paint after drawing, so it shows on the next frame. A ring
            // that reaches 0 stops growing, and its paint keeps its last alpha of 1.
            circle.alpha -= 1;

            if (circle.alpha > 0) {
                circle.paint.setAlpha(circle.alpha);
                circle.rectF.left -= 10;
                circle.rectF.right += 10;
                circle.rectF.top -= 10;
                circle.rectF.bottom += 10;

            }
        }

        int size = mCircles.size();

        HalfCircle halfCircle = mCircles.get(size - 1);
        
        // A new ring starts once the newest one is wider than the view, or has faded out before
        // that (a view of 2360 px or wider). For example, at width 400 a ring starts at 200 and
        // passes 400 after 11 frames. At most three rings exist; after that the oldest is reset
        // and moved to the end.
        if(halfCircle.rectF.right - halfCircle.rectF.left > mWidth || halfCircle.alpha <= 0) {
            if (size < 3) {
                HalfCircle newCircle = new HalfCircle();
                initHalfCircle(newCircle);
                mCircles.add(newCircle);
            } else {
                // The ring loop has finished before the list changes, so the removal and append do
                // not disturb the iteration.
                HalfCircle remove = mCircles.remove(0);
                initHalfCircle(remove);
                mCircles.add(remove);
            }
        }

        if(mCore == null){
            mCore = new HalfCircle();
            initHalfCircle(mCore);
        }
        
        // Drawn last, so the core covers the centre of the growing rings.
        drawHalfCirle(canvas, mCore);
    }

    private void drawHalfCirle(Canvas canvas, HalfCircle circle) {
        canvas.drawArc(circle.rectF, -180, 180, true, circle.paint);
    }
}
