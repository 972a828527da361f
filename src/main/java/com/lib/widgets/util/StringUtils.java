package com.lib.widgets.util;

/**
 * Text checks for the widget's stored values.
 */
public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
