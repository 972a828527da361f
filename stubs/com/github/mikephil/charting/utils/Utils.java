// Stand-in for MPAndroidChart (com.github.mikephil.charting.utils): number formatting and dp conversion.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

import java.text.NumberFormat;
import java.util.Locale;

public final class Utils {

    private Utils() {
    }

    /** Rounds to digitCount decimals, grouping thousands when asked: 1234.6 with 0 digits gives "1,235". */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setGroupingUsed(separateThousands);
        format.setMinimumFractionDigits(digitCount);
        format.setMaximumFractionDigits(digitCount);
        return format.format(number);
    }

    public static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }
}
