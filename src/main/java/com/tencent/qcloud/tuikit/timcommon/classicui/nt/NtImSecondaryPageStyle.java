/*
 * Applies the secondary-page look by passing the activity and title bar unchanged to
 * NtImPageStyle.applyTitleBar; the class holds no state and cannot be instantiated.
 */
package com.tencent.qcloud.tuikit.timcommon.classicui.nt;

import android.app.Activity;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;

/**
 * 二级页统一样式，委托给 {@link NtImPageStyle}。
 */
public final class NtImSecondaryPageStyle {

    private NtImSecondaryPageStyle() {}

    public static void apply(Activity activity, TitleBarLayout titleBarLayout) {
        NtImPageStyle.applyTitleBar(activity, titleBarLayout);
    }
}
