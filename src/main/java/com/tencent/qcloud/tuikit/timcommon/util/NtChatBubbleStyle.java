/*
 * Chooses bubble background and message text colours for own and others' messages from two fixed
 * palettes. The compile-time switch USE_BRAND_COLORS picks the palette for every method. While it
 * is false, bubbles use the legacy colours, resolveMsgTextColor returns the caller's resource
 * colour, and applyBrandBubbleFill leaves drawables alone.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;

/**
 * IM 消息气泡配色（品牌配色 / 传统配色）。
 */
public final class NtChatBubbleStyle {

    /** 品牌开关：false=使用传统配色；true=使用品牌配色。 */
    public static final boolean USE_BRAND_COLORS = false;

    /** 品牌自己气泡 #2B9CB5 */
    public static final int BRAND_SELF_BG = 0xFF2B9CB5;

    /** 品牌对方气泡 #FFFFFF */
    public static final int BRAND_OTHER_BG = 0xFFFFFFFF;

    public static final int BRAND_SELF_TEXT = 0xFFFFFFFF;

    public static final int BRAND_OTHER_TEXT = 0xFF000000;

    /** 传统 IM 自己默认气泡 #DCEAFD */
    public static final int LEGACY_SELF_BG = 0xFFDCEAFD;

    /** 传统 IM 对方默认气泡 #ECECEC */
    public static final int LEGACY_OTHER_BG = 0xFFECECEC;

    public static final int LEGACY_SELF_TEXT = 0xFF000000;

    public static final int LEGACY_OTHER_TEXT = 0xFF000000;

    private NtChatBubbleStyle() {}

    /** 最终气泡背景色。 */
    public static int bubbleBg(boolean selfView) {
        if (USE_BRAND_COLORS) {
            return selfView ? BRAND_SELF_BG : BRAND_OTHER_BG;
        }
        return selfView ? LEGACY_SELF_BG : LEGACY_OTHER_BG;
    }

    /**
     * Fixed palette text colour; unlike resolveMsgTextColor, it ignores any resource colour.
     */
    public static int msgText(boolean selfView) {
        if (USE_BRAND_COLORS) {
            return selfView ? BRAND_SELF_TEXT : BRAND_OTHER_TEXT;
        }
        return selfView ? LEGACY_SELF_TEXT : LEGACY_OTHER_TEXT;
    }

    /**
     * 消息文字最终用色：品牌模式下自己→白、对方→黑；传统模式沿用传入的资源色。
     */
    public static int resolveMsgTextColor(boolean selfView, int resourceColor) {
        if (USE_BRAND_COLORS) {
            return selfView ? BRAND_SELF_TEXT : BRAND_OTHER_TEXT;
        }
        return resourceColor;
    }

    /**
     * 品牌模式下直接修改气泡 drawable 的填充色；未启用品牌色时不处理并返回 false。
     */
    public static boolean applyBrandBubbleFill(Drawable drawable, boolean selfView) {
        if (drawable == null) {
            return false;
        }
        if (!USE_BRAND_COLORS) {
            return false;
        }
        int fill = selfView ? BRAND_SELF_BG : BRAND_OTHER_BG;
        if (drawable instanceof GradientDrawable) {
            // mutate() before setColor keeps the change to this drawable, not to others loaded
            // from the same resource.
            Drawable mutated = drawable.mutate();
            GradientDrawable gd = (GradientDrawable) mutated;
            gd.setColor(fill);
            gd.invalidateSelf();
            return true;
        }
        if (drawable instanceof ShapeDrawable) {
            Drawable mutated = drawable.mutate();
            ((ShapeDrawable) mutated).getPaint().setColor(fill);
            mutated.invalidateSelf();
            return true;
        }
        // Other drawable kinds are not recoloured; false reports that nothing was changed.
        return false;
    }
}
