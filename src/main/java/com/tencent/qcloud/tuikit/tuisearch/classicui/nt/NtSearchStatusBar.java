/*
 * Styles the status bar for search screens. The main search screen takes the theme's header start
 * color with dark status bar icons, while both result lists use the shared default.
 */
package com.tencent.qcloud.tuikit.tuisearch.classicui.nt;

import android.app.Activity;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.tencent.qcloud.tuicore.R;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.classicui.nt.NtImStatusBar;

public final class NtSearchStatusBar {

    private NtSearchStatusBar() {}

    public static void applySearchMain(Activity activity) {
        if (activity == null) {
            return;
        }
        int statusBarColor = R.attr.core_header_start_color;
        // The attribute is resolved to a color resource for the current theme before the color is
        // read.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, TUIThemeManager.getAttrResId(activity, statusBarColor)));
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        if (windowInsetsController != null) {
            // True asks for dark icons, which suit a light bar color; the step is skipped when no
            // controller is returned.
            windowInsetsController.setAppearanceLightStatusBars(true);
        }
    }

    public static void applyConversationResultList(Activity activity) {
        NtImStatusBar.applyDefault(activity);
    }

    public static void applyGenericResultList(Activity activity) {
        NtImStatusBar.applyDefault(activity);
    }
}
