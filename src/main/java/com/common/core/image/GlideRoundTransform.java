/*
 * Glide bitmap transformation that center-crops the decoded image to the requested output size and
 * then redraws it with rounded corners. transform runs TransformationUtils.centerCrop first, then
 * roundCrop paints the cropped bitmap through a clamped shader into a pooled or newly created
 * ARGB_8888 bitmap of the same size. The corner radius is fixed in pixels when the object is
 * built.
 */
package com.common.core.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels, computed once from dp in the constructor and used for both the x
     * and y radius.
     */
    private float radius = 0f;

    public GlideRoundTransform() {
        // The default is 4 dp.
        this(4);
    }

    public GlideRoundTransform(int dp) {
        super();
        // System display metrics need no Context; with density 3.0 and dp 4 the radius is 12 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.radius = density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap transformed = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, transformed);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        // A null cropped bitmap passes through as null.
        if (source == null) return null;

        // Reuses a pooled bitmap of the exact size and config when one is free, and allocates one
        // only if the pool returns null.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader samples the source pixels, so drawing the rounded rectangle over the full
        // bounds copies the image and paints only inside the rounded outline.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {}
}
