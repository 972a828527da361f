/*
 * Full-screen image viewer. onCreate reads a serialized ArrayList of ImagesViewer.ImageInfo under
 * "com.nu.extra.images" and a start index "offset" (default 0), and hands both to the ImagesViewer
 * view. If the list extra is absent it returns early, leaving the viewer empty. A private helper
 * can fill such a list from the device's camera folder by querying MediaStore.
 */
package com.veltefen.xuser.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.ImagesViewer;

import java.io.Serializable;
import java.util.ArrayList;

public class ImagesViewerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_viewer);

        Serializable images = getIntent().getSerializableExtra("com.nu.extra.images");
        // offset defaults to 0, i.e. the first image, when the caller sends none.
        int offset = getIntent().getIntExtra("offset", 0);
        if (images == null) {
            return;
        }

        // Unchecked cast: a Serializable that is not an ArrayList throws ClassCastException here.
        ArrayList<ImagesViewer.ImageInfo> imgs = (ArrayList<ImagesViewer.ImageInfo>) images;
        if (imgs == null) {
            return;
        }

        ImagesViewer viewer = findViewById(R.id.viewer);
        viewer.setImages(imgs, offset);
    }

    private void test(ArrayList<ImagesViewer.ImageInfo> imgs) {
        ContentResolver cr = getContentResolver();

        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.PICASA_ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // Rows are sorted by modified date, newest first, so images are added in that order.
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                  projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cur == null) {
            return;
        }
        // An empty result closes the cursor and leaves imgs unchanged.
        if (!cur.moveToFirst()) {
            cur.close();
            return;
        }
        int dataIndex = cur.getColumnIndex(MediaStore.Images.Media.DATA);

        do {
            String path = cur.getString(dataIndex);
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            int index = path.lastIndexOf('.');
            // Skips paths with no dot (-1) or a leading dot (0); e.g. ".png" has its dot at index
            // 0 and is skipped.
            if (index < 1) {
                continue;
            }

            String ext = path.substring(index + 1);
            // The extension check ignores case, so "IMG_1.JPG" matches.
            boolean isImg = ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")
                                    || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp");
            // Only files directly under or below this camera folder path are kept; both thumbnail
            // and original point to the same local path.
            if (isImg && path.startsWith("/storage/emulated/0/DCIM/Camera/")) {
                ImagesViewer.ImageInfo info = new ImagesViewer.ImageInfo();
                info.thumbUrl = path;
                info.origUrl = path;
                imgs.add(info);
            }
        } while (cur.moveToNext());

        cur.close();
    }

}
