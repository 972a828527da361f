/*
 * Classifies the phone's maker by lowercasing Build.MANUFACTURER with the default locale and
 * testing it for a fixed substring. Each method first returns false when the manufacturer string
 * is null or empty. A match is by substring, so any manufacturer name that contains the tested
 * text counts.
 */
package com.lib.widgets.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceUtil {

    /**
     * 是否华为设备
     */
    public static boolean isHuawei(){
        return !TextUtils.isEmpty(Build.MANUFACTURER)&&Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("huawei");
    }

    /**
     * 是否荣耀设备
     */
    public static boolean isHonor(){
        return !TextUtils.isEmpty(Build.MANUFACTURER)&&Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("honor");
    }

    /**
     * 是否小米设备
     */
    public static boolean isXiaomi(){
        // True when the lowercased name contains either the longer text or the shorter "mi"; since
        // the longer one itself contains "mi", the "mi" test alone settles the result and also
        // accepts any other maker whose name contains those two letters.
        return !TextUtils.isEmpty(Build.MANUFACTURER)&&(Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("xiaomi")||Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("mi"));
    }

    /**
     * 是否vivo设备
     */
    public static boolean isVivo(){
        return !TextUtils.isEmpty(Build.MANUFACTURER)&&Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("vivo");
    }

    /**
     * 是否OPPO设备
     */
    public static boolean isOppo() {
        return !TextUtils.isEmpty(Build.MANUFACTURER)&&Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("oppo");
    }

    /**
     * 是否三星设备
     */
    public static boolean isSamsung(){
        return !TextUtils.isEmpty(Build.MANUFACTURER)&&Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("samsung");
    }

    /**
     * 是魅族设备
     */
    public static boolean isMeizu(){
        return !TextUtils.isEmpty(Build.MANUFACTURER)&&Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("meizu");
    }

    /**
     * 是否OnePlus设备
     */
    public static boolean isOnePlus(){
        return !TextUtils.isEmpty(Build.MANUFACTURER)&&Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("oneplus");
    }

    /**
     * 是否Google设备
     */
    public static boolean isGoogle(){
        return !TextUtils.isEmpty(Build.MANUFACTURER)&&Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("google");
    }

}
