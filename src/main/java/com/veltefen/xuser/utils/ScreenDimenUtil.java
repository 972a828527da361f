package com.veltefen.xuser.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen height in pixels and the status bar height, read from the system's resources.
 */
public class ScreenDimenUtil {
    private static ScreenDimenUtil instance;

    public final int screenHeight;

    private ScreenDimenUtil() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenHeight = dm.heightPixels;
    }

    public static synchronized ScreenDimenUtil getInstance() {
        if (instance == null) {
            instance = new ScreenDimenUtil();
        }
        return instance;
    }

    /** Status bar height in pixels, 0 when the system doesn't say. */
    public int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
