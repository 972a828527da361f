package com.veltefen.xuser.activity;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the screens that take a photo or pick one from the gallery. The result of either ends up as a
 * local file in {@link #mCurrentPhotoPath}; subclasses act on it in the two handlers.
 */
public class ChooseImageActivity extends BaseActivity {

    public static final int REQUEST_CAPTURE = 101;
    public static final int REQUEST_GALLERY = 102;

    /** The photo file: where the camera writes, or the local copy of the picked image. */
    protected String mCurrentPhotoPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            handleCaptureResult(resultCode, data);
        } else if (requestCode == REQUEST_GALLERY) {
            handleGalleryResult(resultCode, data);
        }
    }

    /** The camera has written (or not) to mCurrentPhotoPath. */
    protected void handleCaptureResult(int resultCode, Intent data) {
    }

    /** Copies the picked image into a local file and points mCurrentPhotoPath at it. */
    protected void handleGalleryResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            mCurrentPhotoPath = file.getAbsolutePath();
        } catch (IOException e) {
            toast("图片读取失败");
        }
    }
}
