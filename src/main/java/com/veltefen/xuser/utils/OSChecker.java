/*
 * Sorts the device into one of the OS_ constants using Build.BRAND and Build.MANUFACTURER, caches
 * the result, and offers helpers built on it: a version code, a label, reflective system property
 * reads, package version lookup and a foreground check. The constants sit in numeric bands, so
 * getName can map a code to a label by comparison alone, and getVerCode can tell the version
 * subtypes apart because they sit below OS_XIAOMI. getSysProp supplies both the version subtype
 * used in getOS and the API level used in getVerCode.
 */
package com.veltefen.xuser.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.common.core.application.KtxKt;

import java.lang.reflect.Method;
import java.util.List;

public class OSChecker {
    /**
     * -1 means not computed yet. getOS stores 0 when nothing matches, and the cache check needs a
     * value above 0, so an unmatched device is detected again on every call.
     */
    private static int osType = -1;

    public static final int OS_UNKNOWN = 0;
    public static final int OS_XIAOMI = 0x63;

    /**
     * These subtypes are kept below OS_XIAOMI, and getVerCode and getName rely on that ordering.
     */
    public static final int OS_MIUI4 = 0x1;
    public static final int OS_MIUI5 = 0x2;
    public static final int OS_MIUI6 = 0x3;
    public static final int OS_MIUI7 = 0x4;
    public static final int OS_MIUI8 = 0x5;
    public static final int OS_MIUI6_11 = 0x6;
    public static final int OS_MIUI12_ABOVE = 0x7;

    public static final int OS_HTC = 0x64;
    public static final int OS_MEIZU = 0xc8;

    public static final int OS_SAMSUNG = 0x12c;

    public static final int OS_HUAWEI = 0x190;


    public static final int OS_OPPO = 0x1f4;
    public static final int OS_OnePlus = 0x1f5;

    public static final int OS_VIVO = 0x258;

    public static final int OS_HONOR = 0x2bc;

    /**
     * Brand and manufacturer are each compared case-insensitively. Branches are tried in the order
     * shown and the first match wins; if none matches, the result stays 0 (OS_UNKNOWN).
     */
    public static int getOS() {
        if (osType > 0)
            return osType;

        String name1 = Build.BRAND;
        String name2 = Build.MANUFACTURER;

        System.out.println("-->>> name1 = " + name1 + ";name2 = " + name2);

        osType = 0;
        if (TextUtils.isEmpty(name1) && TextUtils.isEmpty(name2)) {
            return osType;
        } else if (name1.equalsIgnoreCase("xiaomi") || name2.equalsIgnoreCase("xiaomi")) {
            // This value is the same as OS_XIAOMI. It stands when the version property is missing
            // or empty.
            osType = 99;
            String ui_code = getSysProp("ro.miui.ui.version.code");

            if (TextUtils.isEmpty(ui_code))
                return osType;

            // Version mapping: below 3 gives OS_MIUI4, 3 gives OS_MIUI5, 4 to 11 gives
            // OS_MIUI6_11, and anything higher gives OS_MIUI12_ABOVE. For example, code 13 gives
            // OS_MIUI12_ABOVE.
            int code = StringParser.toInt(ui_code);
            if (code < 3) {
                osType = OS_MIUI4;
            } else if (code == 3) {
                osType = OS_MIUI5;
            } else if (code >= 4 && code <= 11) {
                osType = OS_MIUI6_11;
            } else {
                osType = OS_MIUI12_ABOVE;
            }
        } else if (name1.equalsIgnoreCase("htc") || name2.equalsIgnoreCase("htc")) {
            osType = OS_HTC;
        } else if (name1.equalsIgnoreCase("meizu") || name2.equalsIgnoreCase("meizu")) {
            osType = OS_MEIZU;
        } else if (name1.equalsIgnoreCase("samsung") || name2.equalsIgnoreCase("samsung")) {
            osType = OS_SAMSUNG;
        } else if (name1.equalsIgnoreCase("huawei") || name2.equalsIgnoreCase("huawei")) {
            osType = OS_HUAWEI;
        } else if (name1.equalsIgnoreCase("iqoo") || name2.equalsIgnoreCase("iqoo")) {
            osType = OS_VIVO;
        } else if (name1.equalsIgnoreCase("vivo") || name2.equalsIgnoreCase("vivo")) {
            osType = OS_VIVO;
        } else if (name1.equalsIgnoreCase("oppo") || name2.equalsIgnoreCase("oppo")) {
            osType = OS_OPPO;
        } else if (name1.equalsIgnoreCase("OnePlus") || name2.equalsIgnoreCase("OnePlus")) {
            osType = OS_OnePlus;
        } else if (name1.equalsIgnoreCase("HONOR") || name2.equalsIgnoreCase("HONOR")) {
            osType = OS_HONOR;
        }


        return osType;
    }

    /**
     * A subtype code maps to (code + 3) × 10000; for example, OS_MIUI6_11 (6) gives 90000.
     * OS_HUAWEI returns its API-level property, or 0 when that is empty or not a number. OS_XIAOMI
     * and every other type return 0.
     */
    public static int getVerCode() {
        int os = getOS();
        if (os == OSChecker.OS_UNKNOWN) {
            return 0;
        }

        int retInt = 0;
        if (os < OSChecker.OS_XIAOMI) {
            retInt = os + 3;
            return retInt * 10000;
        } else if (os == OSChecker.OS_HUAWEI) {
            String level = getSysProp("ro.build.hw_emui_api_level");
            try {
                retInt = Integer.parseInt(level);
            } catch (Exception e) {
                retInt = 0;
            }
        }

        return retInt;
    }

    /**
     * Reads Build.MANUFACTURER and Build.BOARD directly rather than the cached getOS value.
     */
    public static boolean isXiaomi() {
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi"))
            return true;

        return Build.BOARD.equalsIgnoreCase("xiaomi");
    }

    /**
     * Maps the code to a label by upper bounds. 0 gives "unknown1", and any value from 1 up to
     * just below OS_HTC (the subtypes and OS_XIAOMI) gives the first vendor label. OS_OnePlus
     * (0x1f5) is below OS_VIVO, so it gets the same label as OS_OPPO.
     */
    public static String getName() {
        int os = getOS();
        if (os < OSChecker.OS_UNKNOWN + 1)
            return "unknown1";
        if (os < OSChecker.OS_HTC)
            return "xiaomi";
        if (os < OSChecker.OS_MEIZU)
            return "htc";
        if (os < OSChecker.OS_SAMSUNG)
            return "meizu";
        if (os < OSChecker.OS_HUAWEI)
            return "samsun";

        if (os < OSChecker.OS_OPPO)
            return "huawei";

        if (os < OSChecker.OS_VIVO)
            return "oppo";

        if (os < OSChecker.OS_HONOR)
            return "vivo";

        if (os < 0x320)
            return "honor";

        return "unknown2";
    }

    // android.os.SystemProperties : android文件系统属性类访问类，用于获取系统属性
    public static String getSysProp(String key) {
        // Stays empty if the class or its get method can't be reached, or if the call throws. An
        // unset property also comes back as the platform's empty default.
        String ret = "";
        Context context = KtxKt.getAppContext();
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemPropertiesClass = cl.loadClass("android.os.SystemProperties");
            @SuppressWarnings("unchecked")
            Method method = SystemPropertiesClass.getMethod("get", new Class[]{String.class});
            Object[] params = new Object[1];
            params[0] = new String(key);
            ret = (String) method.invoke(SystemPropertiesClass, params);

        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Returns 0 when the package isn't installed, in which case getPackageInfo throws, or when any
     * other error occurs.
     */
    public static int getAppVer(String pkg) {
        Context context = KtxKt.getAppContext();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(pkg, 0);
            return pInfo.versionCode;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    public static boolean isForeground() {
        // Checks the first running process whose name equals the package name and reports whether
        // its importance is foreground. Returns false if no process matches or the lookup throws;
        // a null process list ends up in the catch.
        Context context = KtxKt.getAppContext();

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        } catch (Exception e) {
        }
        return false;

    }

}
