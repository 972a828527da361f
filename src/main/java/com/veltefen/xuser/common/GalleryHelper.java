/*
 * Saves images to the device gallery from a Bitmap, a rendered View, a local file or a network or
 * data-URI source, mostly through FileSaveHelper. saveBitmap2GalleryHH falls back to the app cache
 * directory when the gallery save fails. saveNetImage2Gallery validates the URL on the caller's
 * thread, then downloads or base64-decodes it on a new thread and posts the result to the main
 * thread through mDelivery. The MediaScanner callbacks act only when scanner and imagepath are
 * both set. Two further helpers decode a downsampled file and write a bitmap into the cache.
 */
package com.veltefen.xuser.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.common.core.application.KtxKt;
import com.common.core.util.FileSaveHelper;
import com.veltefen.xuser.network.http.LegacyOkHttpClient;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.utils.imageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 保存图片到相册
 */

public class GalleryHelper implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection scanner;

    private Uri imgUri;

    private String imagepath;

    @Override
    public void onMediaScannerConnected() {
        // The scan starts only when both fields are set; otherwise the connection stays open and
        // idle.
        if (scanner != null && !TextUtils.isEmpty(imagepath)) {
            scanner.scanFile(imagepath, null);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Disconnects only when the completed path matches the requested one, and ignores any
        // other path.
        if (scanner != null
                && !TextUtils.isEmpty(imagepath)
                && path.equals(imagepath)) scanner.disconnect();
    }

    public boolean saveBitmap2Gallery(Bitmap bitmap, String sname) {
        return saveBitmapToGallery(KtxKt.getAppContext(), bitmap, sname);
    }

    public boolean saveBitmap2Gallery(View view, String sname) {
        if (view == null) {
            return false;
        }
        // The bitmap takes the view's current size, so the view must already be laid out, because
        // Bitmap.createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        boolean ret = saveBitmap2Gallery(bitmap, sname);
        // The bitmap was created in this method, so it is freed as soon as the save returns.
        bitmap.recycle();
        return ret;
    }

    public void saveBitmap2Gallery(Context context, Bitmap bitmap) {
        saveBitmap2GalleryResult(context, bitmap);
    }

    private boolean saveBitmap2GalleryResult(Context context, Bitmap bitmap) {
        return saveBitmapToGallery(context, bitmap, "体重管家");
    }

    private boolean saveBitmapToGallery(Context context, Bitmap bitmap, String sname) {
        if (context == null || bitmap == null) {
            return false;
        }
        // Writes a JPEG at quality 100, and a null or empty album name falls back to the default
        // one.
        return FileSaveHelper.getIns().saveBitmap(context, bitmap, Bitmap.CompressFormat.JPEG,
                100, TextUtils.isEmpty(sname) ? "体重管家" : sname);
    }

    /**
     * Returns the gallery file's path, or the cache fallback's path when any step fails. "" is
     * returned only for a null context or bitmap.
     */
    public String saveBitmap2GalleryHH(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return "";
        }

        File tmp = new File(context.getCacheDir()
                , System.currentTimeMillis() + "_cover.jpg");

        try (FileOutputStream fos = new FileOutputStream(tmp)) {
            boolean ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // If compress reports false, the bitmap is written again by saveBitmap2Cache into a
            // different cache directory.
            if (!ret) {
                return saveBitmap2Cache(context, bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return saveBitmap2Cache(context, bitmap);
        }

        File ret = FileSaveHelper.getIns().save(context, tmp);
        if (ret == null || !ret.isFile()) {
            return saveBitmap2Cache(context, bitmap);
        }

        return ret.getAbsolutePath();
    }

    public String saveBitmap2Cache(Context context, Bitmap bitmap) {
        String filePath = System.currentTimeMillis() + ".jpg";
        File tmp = new File(StorageUtils.getCacheDirectory(context).getAbsolutePath(), filePath);
        try {
            FileOutputStream fos = new FileOutputStream(tmp);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tmp.getAbsolutePath();
    }

    public boolean saveImage2Gallery(Context context, String srcImagePath,
                                     String sname, String storePathName) {
        // On Android Q and above the source file goes to FileSaveHelper unchanged, so sname and
        // storePathName are ignored on this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File tmp = new File(srcImagePath);
            if (!tmp.exists()) {
                return false;
            }

            File ret = FileSaveHelper.getIns().save(context, tmp);
            return ret != null;
        }

        // Below Q the image is decoded and re-encoded as a JPEG at quality 100 into a folder at
        // the root of external storage.
        File appDir = new File(Environment.getExternalStorageDirectory(), storePathName);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = null;
        if (sname == null || sname.isEmpty()) {
            fileName = System.currentTimeMillis() + ".jpg";
        } else {
            fileName = sname + ".jpg";
        }
        File file = new File(appDir, fileName);
        try (FileInputStream fis = new FileInputStream(srcImagePath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            // An undecodable source returns false before the output file is opened, so no empty
            // file is left behind.
            if (bitmap == null) {
                return false;
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // 通知刷新相册
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath()));
        // The broadcast asks the media scanner to index the new file so it appears in the gallery.
        context.sendBroadcast(intent);
        return true;
    }

    private Handler mDelivery = new Handler(Looper.getMainLooper());

    public interface SaveImageCallback {
        void onResult(boolean success);
    }

    public boolean saveNetImage2Gallery(String url) {
        return saveNetImage2Gallery(url, null);
    }

    public boolean saveNetImage2Gallery(String url, SaveImageCallback callback) {
        // Rejected input also reports through the callback via a main-thread post, so the callback
        // runs after this method has returned.
        if (TextUtils.isEmpty(url)) {
            deliverResult(callback, false);
            return false;
        }
        String imageUrl = url.trim();
        // The lowercased copy is used only for prefix checks, and the trimmed original is fetched
        // or decoded so case-sensitive paths and base64 text are preserved.
        String lowerUrl = imageUrl.toLowerCase(Locale.US);
        if (!lowerUrl.startsWith("http://")
                && !lowerUrl.startsWith("https://")
                && !lowerUrl.startsWith("data:image/")) {
            deliverResult(callback, false);
            return false;
        }
        // Returning true only means the work was started, and the real outcome arrives through the
        // callback. Each call starts its own thread.
        new Thread(() -> {
            boolean success = false;
            try {
                Bitmap bitmap = lowerUrl.startsWith("data:image/")
                        ? decodeDataImage(imageUrl)
                        : downloadBitmap(imageUrl);
                // A null bitmap from a failed download or decode makes saveBitmapToGallery return
                // false.
                success = saveBitmap2GalleryResult(KtxKt.getAppContext(), bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block delivers a result even when download, decode or save throws.
                deliverResult(callback, success);
            }
        }).start();
        return true;
    }

    private Bitmap downloadBitmap(String imageUrl) throws IOException {
        Request request = new Request.Builder()
                .url(imageUrl)
                .build();
        // execute() blocks, which is acceptable only because this runs on the worker thread, and
        // try-with-resources closes the response.
        try (Response response = LegacyOkHttpClient.getRawClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body yields null, which the caller reports as a
            // failure.
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            return BitmapFactory.decodeStream(body.byteStream());
        }
    }

    private Bitmap decodeDataImage(String imageUrl) {
        int splitIndex = imageUrl.indexOf(',');
        // A missing comma, or one at index 0, returns null. For "data:image/png;base64,AAAA" the
        // header is "data:image/png;base64" and the payload starts after the comma.
        if (splitIndex <= 0) {
            return null;
        }
        String header = imageUrl.substring(0, splitIndex).toLowerCase(Locale.US);
        if (!header.contains(";base64")) {
            return null;
        }
        // Base64.decode throws IllegalArgumentException on malformed input, and the caller's catch
        // of Exception turns that into a false result.
        byte[] data = Base64.decode(imageUrl.substring(splitIndex + 1), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private void deliverResult(SaveImageCallback callback, boolean success) {
        if (callback == null) {
            return;
        }
        mDelivery.post(() -> callback.onResult(success));
    }

    /**
     * Decodes the file at a sample size that keeps it at least reqWidth by reqHeight, e.g. a 4000 by
     * 3000 photo asked at 512 by 512 is read at 1/4 (1000 by 750). Returns null if it can't be read.
     */
    public Bitmap loadImageAsBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This first pass only fills outWidth and outHeight without allocating pixels, and the
        // second decode then uses the computed sample size.
        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = BitmapUtil.sampleSize(opts.outWidth, opts.outHeight, reqWidth, reqHeight);
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * Writes the bitmap as a JPEG into the cache folder dir and returns its path; recycle frees the
     * bitmap afterwards. Returns null if it can't be written.
     */
    public String bitmap2File(Context context, Bitmap bitmap, String dir, boolean recycle) {
        File folder = new File(context.getCacheDir(), dir);
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Uses quality 90, unlike the quality 100 used by the gallery saves above.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Recycling sits in finally, so the bitmap is freed on a failed write as well.
            if (recycle) {
                bitmap.recycle();
            }
        }
        return file.getAbsolutePath();
    }

}
