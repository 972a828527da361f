package com.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;

import com.common.core.picture.PickedMedia;
import com.common.core.picture.PickedMediaPathResolver;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.veltefen.xuser.sharesuccess.model.SaveBitmapToLocal;
import com.daltenex.utils.LogUtil;
import com.zxing.decoding.RGBLuminanceSource;

import java.io.InputStream;

/**
 * 对<strong>本地图片</strong>做二维码 / 条形码解析。
 * <p>
 * 输入支持（三选一）：
 * <ul>
 *   <li>绝对路径</li>
 *   <li>content:// Uri</li>
 *   <li>已构造好的 {@link Bitmap}</li>
 * </ul>
 * 在后台线程调用以避免阻塞主线程；单次自动尝试两种二值化策略。
 */
public final class QrCodeImageDecoder {

    private static final String TAG = "QrCodeImageDecoder";
    /** 解码输入图的最大边长上限（像素）；超过会被缩放。 */
    private static final int MAX_DECODE_SIDE = 1280;

    private QrCodeImageDecoder() {
    }

    /** 解码图片文本内容；失败返回 null。 */
    public static String decodeText(Context context, PickedMedia media) {
        // Each decodeText overload unwraps the Result to its text, so a load failure and an image
        // with no readable code both come back as null.
        Result result = decodeFromPickedMedia(context, media);
        return result != null ? result.getText() : null;
    }

    /** 解码图片文本内容；兼容绝对路径与 content URL。 */
    public static String decodeText(Context context, String pathOrUri) {
        Result result = decodeFromPath(context, pathOrUri);
        return result != null ? result.getText() : null;
    }

    /** 解码图片文本内容；Uri 失败返回 null。 */
    public static String decodeText(Context context, Uri uri) {
        Result result = decodeFromUri(context, uri);
        return result != null ? result.getText() : null;
    }

    /** 仅在自己拿到 Bitmap 时使用（例如上层先做了 EXIF 旋转）。 */
    public static String decodeText(Bitmap bitmap) {
        Result result = decodeBitmap(bitmap);
        return result != null ? result.getText() : null;
    }

    public static Result decodeFromPickedMedia(Context context, PickedMedia media) {
        if (context == null || media == null) return null;
        String path = PickedMediaPathResolver.resolve(context, media);
        if (TextUtils.isEmpty(path)) return null;
        return decodeFromPath(context, path);
    }

    public static Result decodeFromPath(Context context, String pathOrUri) {
        if (context == null || TextUtils.isEmpty(pathOrUri)) return null;
        if (pathOrUri.startsWith("content://")) {
            return decodeFromUri(context, Uri.parse(pathOrUri));
        }
        Bitmap base = loadBitmapFromFile(pathOrUri);
        if (base == null) {
            LogUtil.e(TAG, "loadBitmapFromFile failed: " + pathOrUri);
            return null;
        }
        try {
            // Rotation runs before scaling so scaleDown sees the final width and height; each step
            // may return a new Bitmap that replaces base, and scaleDown recycles the one it
            // replaced.
            base = applyExifRotation(pathOrUri, base);
            base = scaleDown(base, MAX_DECODE_SIDE, true);
            return decodeBitmapCore(base);
        } finally {
            // Only the bitmap held in base at the end is recycled, after decodeBitmapCore has
            // returned.
            recycleQuietly(base);
        }
    }

    public static Result decodeFromUri(Context context, Uri uri) {
        if (context == null || uri == null) return null;
        Bitmap base = loadBitmapFromUri(context, uri);
        if (base == null) {
            LogUtil.e(TAG, "loadBitmapFromUri failed: " + uri);
            return null;
        }
        try {
            // Uri images get only the size cap, with no rotation step.
            base = scaleDown(base, MAX_DECODE_SIDE, true);
            return decodeBitmapCore(base);
        } finally {
            recycleQuietly(base);
        }
    }

    public static Result decodeBitmap(Bitmap source) {
        if (source == null) return null;
        // 调用方的 Bitmap 不在此处回收
        Bitmap scaled = scaleDown(source, MAX_DECODE_SIDE, false);
        // scaleDown returns the same object when no scaling is needed, so only a copy it made is
        // recycled and the caller's bitmap stays usable.
        boolean recycleScaled = scaled != source;
        try {
            return decodeBitmapCore(scaled);
        } finally {
            if (recycleScaled) {
                recycleQuietly(scaled);
            }
        }
    }

    private static Result decodeBitmapCore(Bitmap bitmap) {
        if (bitmap == null) return null;
        // The fallback pass runs only when the hybrid pass yields null, so each image gets at most
        // two decode attempts.
        Result result = decodeOnce(bitmap, true);
        if (result != null) return result;
        return decodeOnce(bitmap, false);
    }

    /**
     * @param hybrid true 走 HybridBinarizer（自适应二值化）；
     *               false 走 GlobalHistogramBinarizer。
     */
    private static Result decodeOnce(Bitmap bitmap, boolean hybrid) {
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap);
        BinaryBitmap binaryBitmap;
        if (hybrid) {
            binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        } else {
            binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
        }
        // A new reader is made for each pass and no hints are set; any exception from
        // decodeWithState, such as no code being found, is logged at debug level and becomes null
        // so the next pass can run.
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decodeWithState(binaryBitmap);
        } catch (Exception e) {
            LogUtil.d(TAG, "decodeOnce hybrid=" + hybrid + ": " + e.getMessage());
            return null;
        } finally {
            reader.reset();
        }
    }

    private static Bitmap loadBitmapFromFile(String path) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // This pass fills only outWidth and outHeight without allocating pixels; the same
            // Options object is then reused for the real decode with the computed sample size.
            BitmapFactory.decodeFile(path, bounds);
            bounds.inJustDecodeBounds = false;
            bounds.inSampleSize = calcInSampleSize(bounds.outWidth, bounds.outHeight, MAX_DECODE_SIDE);
            return BitmapFactory.decodeFile(path, bounds);
        } catch (Exception e) {
            LogUtil.e(TAG, "loadBitmapFromFile: " + e.getMessage());
            return null;
        }
    }

    private static Bitmap loadBitmapFromUri(Context context, Uri uri) {
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            if (stream == null) return null;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, bounds);
            bounds.inJustDecodeBounds = false;
            bounds.inSampleSize = calcInSampleSize(bounds.outWidth, bounds.outHeight, MAX_DECODE_SIDE);
            // The first decodeStream consumed the stream, so the Uri is opened again for the pixel
            // decode; try-with-resources closes both streams.
            try (InputStream stream2 = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(stream2, null, bounds);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "loadBitmapFromUri: " + e.getMessage());
            return null;
        }
    }

    /**
     * Doubles the sample until the long edge divided by it fits maxSide: for 4000x3000, 4000/1 and
     * 4000/2 are too big, 4000/4=1000 fits, so 4 gives about 1000x750. A width and height of zero
     * or below leave it at 1.
     */
    private static int calcInSampleSize(int width, int height, int maxSide) {
        int longEdge = Math.max(width, height);
        int sample = 1;
        while (longEdge / sample > maxSide) {
            sample *= 2;
        }
        return Math.max(1, sample);
    }

    /**
     * A degree of 0 returns the same bitmap; any other value is passed to rotaingImageView and the
     * bitmap it returns is used.
     */
    private static Bitmap applyExifRotation(String path, Bitmap bitmap) {
        if (bitmap == null) return null;
        int degree = SaveBitmapToLocal.readPictureDegree(path);
        if (degree == 0) return bitmap;
        return SaveBitmapToLocal.rotaingImageView(degree, bitmap);
    }

    private static Bitmap scaleDown(Bitmap source, int maxSide, boolean recycleSource) {
        if (source == null) return null;
        int w = source.getWidth();
        int h = source.getHeight();
        int longEdge = Math.max(w, h);
        if (longEdge <= maxSide) return source;
        // One factor from the long edge keeps the aspect ratio, e.g. 2000x1500 gives
        // 1280/2000=0.64 and about 1280x960; the filter flag smooths the downsampling.
        float scale = (maxSide * 1.0f) / longEdge;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaled = Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
        // The input is recycled only when a new bitmap was made and recycleSource is true;
        // decodeBitmap passes false so the caller's bitmap survives.
        if (recycleSource && scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    /**
     * Skips null and already-recycled bitmaps so the finally blocks can call it unconditionally.
     */
    private static void recycleQuietly(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
