package com.tencent.qcloud.tuikit.tuichat.classicui.nt;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.qcloud.tuikit.timcommon.classicui.nt.NtImTitleBarStyle;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.util.ScreenUtil;

/**
 * Chat title bar style.
 *
 * <p>Shared back/title style is provided by
 * {@link NtImTitleBarStyle}; the chat module only
 * reuses it and adjusts the right icon for chat info / profile entry.
 */
public final class NtChatTitleBarStyle {

    private static final int RIGHT_ICON_DP = 24;

    private NtChatTitleBarStyle() {
    }

    /**
     * Chat uses the shared title bar style unchanged.
     */
    public static void apply(TitleBarLayout titleBarLayout) {
        NtImTitleBarStyle.apply(titleBarLayout);
    }

    /**
     * Binds the chat info / profile icon. Default size is {@value #RIGHT_ICON_DP} dp square.
     */
    public static void setRightIcon(TitleBarLayout titleBarLayout, int iconResId) {
        bindRightIcon(titleBarLayout, iconResId, true);
    }

    /**
     * Binds the right icon without applying the shared white tint; uses 22 dp × 18 dp.
     */
    public static void setRightIconOriginal(TitleBarLayout titleBarLayout, int iconResId) {
        // The default box is 22 × 18 dp, not square, and the icon keeps its own colors.
        bindRightIcon(titleBarLayout, iconResId, false, 22, 18);
    }

    /**
     * Same as {@link #setRightIconOriginal(TitleBarLayout, int)} with explicit box size in dp.
     */
    public static void setRightIconOriginal(
            TitleBarLayout titleBarLayout,
            int iconResId,
            int widthDp,
            int heightDp) {
        bindRightIcon(titleBarLayout, iconResId, false, widthDp, heightDp);
    }

    /**
     * Re-applies white tint after the icon has been set.
     */
    public static void tintRightIcon(TitleBarLayout titleBarLayout) {
        if (titleBarLayout == null) return;
        ImageView rightIcon = titleBarLayout.getRightIcon();
        NtImTitleBarStyle.tintIconWhite(rightIcon);
    }

    private static void bindRightIcon(TitleBarLayout titleBarLayout, int iconResId, boolean applyWhiteTint) {
        bindRightIcon(titleBarLayout, iconResId, applyWhiteTint, RIGHT_ICON_DP, RIGHT_ICON_DP);
    }

    private static void bindRightIcon(
            TitleBarLayout titleBarLayout,
            int iconResId,
            boolean applyWhiteTint,
            int widthDp,
            int heightDp) {
        if (titleBarLayout == null) return;
        ImageView rightIcon = titleBarLayout.getRightIcon();
        if (rightIcon == null) return;

        // Background and color filter are cleared first, so a tint or background from an earlier
        // call does not carry over. White tint is re-applied at the end only when requested.
        rightIcon.setBackground(null);
        rightIcon.setImageResource(iconResId);
        rightIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rightIcon.setColorFilter(null);

        ViewGroup.LayoutParams lp = rightIcon.getLayoutParams();
        // Size is applied only when the icon already has layout params. Otherwise its current size
        // stays unchanged.
        if (lp != null) {
            lp.width = ScreenUtil.dip2px(widthDp);
            lp.height = ScreenUtil.dip2px(heightDp);
            rightIcon.setLayoutParams(lp);
        }

        if (applyWhiteTint) {
            NtImTitleBarStyle.tintIconWhite(rightIcon);
        }
    }
}
