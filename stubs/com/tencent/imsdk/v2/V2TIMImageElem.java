// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): image element; the original, large and thumb entries all point at the sent file.
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
    public static final int V2TIM_IMAGE_TYPE_THUMB = 1;
    public static final int V2TIM_IMAGE_TYPE_LARGE = 2;

    private final String path;
    private final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path) {
        this.path = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        for (int type : new int[] {V2TIM_IMAGE_TYPE_ORIGIN, V2TIM_IMAGE_TYPE_THUMB, V2TIM_IMAGE_TYPE_LARGE}) {
            imageList.add(new V2TIMImage(type, path, Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)));
        }
    }

    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage {
        private final int type;
        private final String path;
        private final int width;
        private final int height;

        V2TIMImage(int type, String path, int width, int height) {
            this.type = type;
            this.path = path;
            this.width = width;
            this.height = height;
        }

        public String getUUID() {
            String uuid = V2TIMMediaFiles.uuidOf(path);
            return uuid == null ? null : type + "_" + uuid;
        }

        public int getType() {
            return type;
        }

        public int getSize() {
            return (int) V2TIMMediaFiles.sizeOf(path);
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return V2TIMMediaFiles.urlOf(path);
        }

        public void downloadImage(String targetPath, V2TIMDownloadCallback callback) {
            V2TIMMediaFiles.download(path, targetPath, callback);
        }
    }
}
