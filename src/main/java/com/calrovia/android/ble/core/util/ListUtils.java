/*
 * Copies varargs into a new, resizable ArrayList, unlike the fixed-size Arrays.asList view.
 */
package com.calrovia.android.ble.core.util;

import java.util.ArrayList;
import java.util.Arrays;

public class ListUtils {
    public static <T>ArrayList<T> newArrayList(T... ts) {
        return new ArrayList<T>(Arrays.asList(ts));
    }
}
