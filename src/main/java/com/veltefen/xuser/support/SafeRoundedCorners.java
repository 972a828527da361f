/*
 * Glide bitmap transformation that clips an image to rounded corners. It paints an opaque
 * rounded-rectangle mask into an ARGB_8888 bitmap of the output size. It then draws the source
 * through that mask with SRC_IN and puts the radius into the disk cache key.
 */
package com.veltefen.xuser.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class SafeRoundedCorners extends BitmapTransformation {
    private final int radius;

    public SafeRoundedCorners(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Clamps the radius to half the shorter side, so radius 40 on a 60x100 output gives
        // min(40, 30) = 30. A zero or negative result returns the input bitmap untouched.
        int safeRadius = Math.min(radius, Math.min(outWidth, outHeight) / 2);
        if (safeRadius <= 0) {
            return toTransform;
        }
        Bitmap bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, outWidth, outHeight);
        canvas.drawRoundRect(rect, safeRadius, safeRadius, paint);
        // SRC_IN keeps source pixels only where the mask is opaque, so the corners outside the
        // rounded rectangle stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("SafeRoundedCorners" + radius).getBytes());
    }
}
