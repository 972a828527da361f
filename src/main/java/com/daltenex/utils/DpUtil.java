package com.daltenex.utils;

import android.content.Context;

public class DpUtil {

    /** Density-independent pixels to pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
