package com.qclCopy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Blurs what an activity shows so that the next activity can use it as its background:
 * execute() takes a blurred picture of the current activity, setBackground() puts it behind the
 * next one.
 */
public class BlurBehind {

    /** The screen is drawn at this fraction of its size before blurring. */
    private static final float SCALE = 0.25f;
    private static final int BLUR_RADIUS = 8;

    private static BlurBehind instance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Bitmap mBlurred;
    private int mAlpha = 255;
    private int mFilterColor = -1;

    public static synchronized BlurBehind getInstance() {
        if (instance == null) {
            instance = new BlurBehind();
        }
        return instance;
    }

    /** Alpha of the blurred background, 0 to 255. */
    public BlurBehind withAlpha(int alpha) {
        mAlpha = alpha;
        return this;
    }

    /** A colour laid under the blurred picture where it is transparent. */
    public BlurBehind withFilterColor(int filterColor) {
        mFilterColor = filterColor;
        return this;
    }

    /**
     * Draws the activity's window into a small bitmap, blurs it off the main thread and then calls
     * the listener on the main thread.
     */
    public void execute(Activity activity, final OnBlurCompleteListener listener) {
        View decor = activity.getWindow().getDecorView();
        int width = (int) (decor.getWidth() * SCALE);
        int height = (int) (decor.getHeight() * SCALE);
        if (width <= 0 || height <= 0) {
            // Nothing is laid out yet, so there is nothing to blur.
            mBlurred = null;
            listener.onBlurComplete();
            return;
        }
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(SCALE, SCALE);
        decor.draw(canvas);
        new Thread(() -> {
            final Bitmap blurred = blur(bitmap, BLUR_RADIUS);
            mMainHandler.post(() -> {
                mBlurred = blurred;
                listener.onBlurComplete();
            });
        }, "BlurBehind").start();
    }

    /**
     * Uses the last blurred picture as the activity's window background, once.
     */
    public void setBackground(Activity activity) {
        if (mBlurred == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), mBlurred);
        drawable.setAlpha(mAlpha);
        if (mFilterColor != -1) {
            drawable.setColorFilter(mFilterColor, PorterDuff.Mode.DST_ATOP);
        }
        activity.getWindow().setBackgroundDrawable(drawable);
        mBlurred = null;
    }

    /**
     * A box blur run twice over rows and columns, which comes close to a Gaussian blur.
     */
    static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Averages each pixel with its neighbours within radius along rows or along columns. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            int count = 0;
            for (int i = -radius; i < length + radius; i++) {
                int add = i + radius;
                if (add < length) {
                    int p = in[index(line, add, w, horizontal)];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int remove = i - radius - 1;
                if (remove >= 0) {
                    int p = in[index(line, remove, w, horizontal)];
                    a -= p >>> 24;
                    r -= (p >> 16) & 0xff;
                    g -= (p >> 8) & 0xff;
                    b -= p & 0xff;
                    count--;
                }
                if (i >= 0 && i < length) {
                    out[index(line, i, w, horizontal)] =
                            (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
                }
            }
        }
    }

    private static int index(int line, int pos, int w, boolean horizontal) {
        return horizontal ? line * w + pos : pos * w + line;
    }
}
