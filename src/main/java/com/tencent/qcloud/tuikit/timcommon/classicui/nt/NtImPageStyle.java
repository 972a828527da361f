package com.tencent.qcloud.tuikit.timcommon.classicui.nt;

import android.app.Activity;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;

/**
 * IM 页统一样式：主色标题栏 + 同色状态栏。
 */
public final class NtImPageStyle {

    private NtImPageStyle() {}

    public static void applyTitleBar(Activity activity, TitleBarLayout titleBarLayout) {
        NtImTitleBarStyle.apply(titleBarLayout);
        NtImStatusBar.applyDefault(activity);
    }
}
