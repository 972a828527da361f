package com.daltenex.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Decoding, scaling and encoding of bitmaps.
 */
public class BitmapUtil {

    /** Longest side of a video thumbnail. */
    private static final int THUMB_SIZE = 400;

    /**
     * Decodes an image file so that it fits in maxWidth x maxHeight, keeping its aspect ratio;
     * null when the file cannot be decoded.
     */
    public static Bitmap getBitmap(String path, int maxWidth, int maxHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        return fitInto(bitmap, maxWidth, maxHeight);
    }

    /**
     * Decodes an image file so that its longer side is at most maxSize.
     */
    public static Bitmap getBitmap(String path, int maxSize) {
        return getBitmap(path, maxSize, maxSize);
    }

    /**
     * As getBitmap(path, maxWidth, maxHeight), then turned upright as the photo's EXIF orientation
     * says.
     */
    public static Bitmap getBitmap2(String path, int maxWidth, int maxHeight) {
        Bitmap bitmap = getBitmap(path, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The same as getBitmap(path, maxWidth, maxHeight). */
    public static Bitmap getBitmapByPath(String path, int maxWidth, int maxHeight) {
        return getBitmap(path, maxWidth, maxHeight);
    }

    /**
     * The bitmap scaled to exactly newWidth x newHeight.
     */
    public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A video frame reduced to a thumbnail whose longer side is at most 400 px; null for no frame.
     */
    public static Bitmap extractThumbBitmap(Bitmap frame) {
        if (frame == null) {
            return null;
        }
        return fitInto(frame, THUMB_SIZE, THUMB_SIZE);
    }

    /**
     * Downloads and decodes an image; null when the download or the decoding fails. Blocks, so it
     * must not run on the main thread.
     */
    public static Bitmap netUrlToBitMap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** JPEG bytes of the bitmap. */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        return baos.toByteArray();
    }

    /** The largest power-of-two sample size that keeps the image at least maxWidth by maxHeight. */
    public static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap fitInto(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        int w = Math.max(1, Math.round(width * scale));
        int h = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
