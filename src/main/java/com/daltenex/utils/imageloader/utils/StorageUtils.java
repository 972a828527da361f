package com.daltenex.utils.imageloader.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's cache directory, as the image loader uses it.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** The external cache directory when it can be used, else the internal one. */
    public static File getCacheDirectory(Context context) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context);
    }

    /** As getCacheDirectory(context); with preferExternal false, always the internal one. */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context, preferExternal);
    }
}
