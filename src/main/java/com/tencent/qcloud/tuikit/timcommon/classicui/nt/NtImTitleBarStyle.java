/*
 * Paints a TitleBarLayout in one fixed scheme: a set background colour, white 18sp text on the
 * middle, left and right titles, and white left and right icons. apply is the entry point and fans
 * out to the two helpers; tintIconWhite is also public so a single icon can be styled. Each step
 * returns early on a null view, so a bar missing a part is styled partly instead of failing.
 */
package com.tencent.qcloud.tuikit.timcommon.classicui.nt;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;

/**
 * IM 标题栏统一样式：主色标题栏 + 白色标题 / 白色图标。
 * <p>用法：初始化完成后调用 {@link #apply(TitleBarLayout)}。</p>
 */
public final class NtImTitleBarStyle {

    private static final int TITLE_BAR_COLOR = Color.parseColor("#21aeba");

    private static final int TITLE_TEXT_COLOR = Color.WHITE;
    private static final float TITLE_TEXT_SIZE_SP = 18f;

    private NtImTitleBarStyle() {}

    /**
     * Repeated calls give the same look, since colour and size are set outright rather than
     * adjusted.
     */
    public static void apply(TitleBarLayout titleBarLayout) {
        if (titleBarLayout == null) {
            return;
        }
        titleBarLayout.setBackgroundColor(TITLE_BAR_COLOR);
        styleTitleText(titleBarLayout.getMiddleTitle());
        styleTitleText(titleBarLayout.getLeftTitle());
        styleTitleText(titleBarLayout.getRightTitle());
        tintIconWhite(titleBarLayout.getLeftIcon());
        tintIconWhite(titleBarLayout.getRightIcon());
    }

    /**
     * 标题栏图标统一白色（有 background drawable 时优先对其染色）。
     */
    public static void tintIconWhite(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // The background takes priority: when one exists, only it is tinted and the foreground
        // image is left as is. mutate() gives this view its own drawable state, so other views
        // sharing the same resource keep their colour.
        Drawable bg = imageView.getBackground();
        if (bg != null) {
            Drawable wrapped = DrawableCompat.wrap(bg.mutate());
            DrawableCompat.setTint(wrapped, TITLE_TEXT_COLOR);
            imageView.setBackground(wrapped);
            // Clears any earlier colour filter so it does not combine with the new tint.
            imageView.setColorFilter(null);
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(wrapped, TITLE_TEXT_COLOR);
            imageView.setImageDrawable(wrapped);
            imageView.setColorFilter(null);
            return;
        }
        // With neither drawable present, a colour filter is set on the view instead; the ImageView
        // applies it to an image set later.
        imageView.setColorFilter(TITLE_TEXT_COLOR, PorterDuff.Mode.SRC_ATOP);
    }

    private static void styleTitleText(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(TITLE_TEXT_COLOR);
        // Size is given in sp, so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE_SP);
    }
}
