/*
 * Checks the path with CommonUtils.isReadableLocalFile, decodes it with BitmapUtil.getBitmap
 * bounded by maxWidth and maxHeight, then encodes with BitmapUtil.bitmap2Bytes; either earlier
 * step failing yields null.
 */
package com.veltefen.xuser.common;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.daltenex.utils.image.BitmapUtil;

/**
 * 将本地图片文件路径读为 JPEG 字节数组；文件不可读或解码失败时返回 null。
 */
public final class LocalImageUploadBytes {

    private LocalImageUploadBytes() {
    }

    @Nullable
    public static byte[] readJpegBytes(@Nullable String filePath, int maxWidth, int maxHeight) {
        if (!CommonUtils.isReadableLocalFile(filePath)) {
            return null;
        }
        Bitmap bitmap = BitmapUtil.getBitmap(filePath, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        return BitmapUtil.bitmap2Bytes(bitmap);
    }
}
