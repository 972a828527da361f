/*
 * A view that shows progress as a pie wedge filled with a bitmap. The wedge starts at a set angle
 * and sweeps a share of the set sweep in proportion to progress over max. The bitmap is scaled to
 * the sector's size and turned into a shader once, on the first draw that has a non-empty size and
 * a bitmap set. After that the oval and shader are reused, so later sector, bitmap or size changes
 * do not rebuild them. Setters only store values; redrawing is left to the caller.
 */
package com.veltefen.xuser.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
    private Paint paint;
    private BitmapShader shader;

    private RectF oval;

    private float xOffset = 0.5f;
    private float yOffset = 0.5f;
    private float wRelative = 1.0f;
    private float hRelative = 1.0f;

    private int mStartAngle = 0;
    private int mSweepAngle = 360;

    private int mMax = 100;
    private int mProgress = 0;

    private Bitmap mBitmap;

    public CircleProgress(Context context) {
        super(context);
        Init();
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init();
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        mMax = max;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Values above max are clamped to max; values below zero are kept as given.
        if (progress > mMax) {
            mProgress = mMax;
        } else {
            mProgress = progress;
        }
    }

    /**
     * @param xOffset    center-x offset, relative to the view width
     * @param yOffset    center-y offset, relative to the view height
     * @param wRelative  relative width of pie
     * @param hRelative  relative height of pie
     */

    public void setSector(float xOffset, float yOffset, float wRelative, float hRelative) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.wRelative = wRelative;
        this.hRelative = hRelative;
    }

    public void setAngle(int startAngle, int sweepAngle) {
        // Negative starts and sweeps below one degree are ignored, and the previous angles are
        // kept.
        if (startAngle < 0) {
            return;
        }

        if (sweepAngle < 1) {
            return;
        }

        mStartAngle = startAngle;
        mSweepAngle = sweepAngle;
    }

    public void setBitmap(int resId) {
        if (resId == 0) {
            return;
        }

        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
    }

    private void Init() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        if (width < 1 || height < 1) {
            return;
        }

        float w = wRelative * width;
        float h = hRelative * height;

        if (mBitmap == null) {
            return;
        }

        // Example: width 200, xOffset 0.5 and wRelative 0.8 give w = 160 and an oval from x = 20
        // to x = 180.
        if (oval == null) {
            oval = new RectF(width * xOffset - w / 2, height * yOffset - h / 2,
                    width * xOffset + w / 2, height * yOffset + h / 2);

            int bw = mBitmap.getWidth();
            int bh = mBitmap.getHeight();

            Matrix matrix = new Matrix();
            matrix.postScale(w / bw, h / bh);
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, bw, bh, matrix, true);

            // The scaled bitmap is drawn at the oval's top-left on a view-sized bitmap, so the
            // clamped shader's texture lines up with the oval in view coordinates.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas cvs = new Canvas(bitmap);
            cvs.drawBitmap(mBitmap, oval.left, oval.top, null);

            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }

        if (shader == null) {
            return;
        }

        paint.setShader(shader);

        // Uses integer arithmetic: sweep 360, progress 25 and max 100 give 90 degrees. useCenter
        // true draws a filled wedge from the oval's center.
        canvas.drawArc(oval, mStartAngle, mSweepAngle * getProgress() /getMax(), true, paint);
    }
}
