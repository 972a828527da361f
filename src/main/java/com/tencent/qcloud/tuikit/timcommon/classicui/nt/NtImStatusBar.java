package com.tencent.qcloud.tuikit.timcommon.classicui.nt;

import android.app.Activity;
import android.graphics.Color;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * IM 页状态栏统一样式：与标题栏同一主色，配浅色状态栏图标。
 */
public final class NtImStatusBar {

    private static final int STATUS_BAR_COLOR = Color.parseColor("#21aeba");

    private NtImStatusBar() {}

    /**
     * A null activity is ignored.
     */
    public static void applyDefault(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setStatusBarColor(STATUS_BAR_COLOR);
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        controller.setAppearanceLightStatusBars(false);
    }
}
