/*
 * Classifies the device by a case-insensitive substring test on Build.MANUFACTURER. Every method
 * returns false when that value is null or empty. The checks are independent of each other, so a
 * manufacturer string that contains two of the tested substrings makes both methods return true.
 */
package com.veltefen.xuser.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceUtil {
    /**
     * Uses contains rather than equals, so the substring can appear anywhere in the lowercased
     * manufacturer name.
     */
    public static boolean isHuawei() {
        return !TextUtils.isEmpty(Build.MANUFACTURER)
                && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("huawei");
    }

    public static boolean isHonor() {
        return !TextUtils.isEmpty(Build.MANUFACTURER)
                && Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("honor");
    }

    /**
     * A match on either of the two substrings returns true.
     */
    public static boolean isXiaomi() {
        return !TextUtils.isEmpty(Build.MANUFACTURER)
                && (Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("xiaomi")
                || Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("mi"));
    }

    /**
     * Lowercased with Locale.ROOT before the test, as in the first method.
     */
    public static boolean isVivo() {
        return !TextUtils.isEmpty(Build.MANUFACTURER)
                && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("vivo");
    }

    /**
     * Lowercased with the device's default locale before the test.
     */
    public static boolean isOppo() {
        return !TextUtils.isEmpty(Build.MANUFACTURER)
                && Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("oppo");
    }

    public static boolean isSamsung() {
        return !TextUtils.isEmpty(Build.MANUFACTURER)
                && Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("samsung");
    }

    public static boolean isMeizu() {
        return !TextUtils.isEmpty(Build.MANUFACTURER)
                && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("meizu");
    }

    /**
     * Tested as one word with no space, so the manufacturer value must contain it exactly that way
     * once lowercased.
     */
    public static boolean isOnePlus() {
        return !TextUtils.isEmpty(Build.MANUFACTURER)
                && Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("oneplus");
    }

    /**
     * Same null-or-empty guard first, so a missing manufacturer returns false, not an exception.
     */
    public static boolean isGoogle() {
        return !TextUtils.isEmpty(Build.MANUFACTURER)
                && Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("google");
    }
}
