/*
 * Opens the screen where the user can let the app start activities from the background, checks
 * whether that is allowed, and tests the device manufacturer. The jump method tries several Huawei
 * system-manager screens in order. If none resolves, or starting one throws, it falls back to the
 * standard app-details screen and shows a toast. The check method first calls a Huawei class by
 * reflection. If that fails for any reason, it asks ActivityManager by reflection, and it ends at
 * false. The brand methods are independent substring tests on Build.MANUFACTURER.
 */
package com.veltefen.xuser.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

public class HuaweiPermissionHelper {

    private static final String TAG = "HuaweiPermission";

    /**
     * 尝试跳转到华为后台设置页面
     */
    public static void tryJumpToHuaweiBackgroundSetting(Context context) {
        try {
            Intent intent = new Intent();

            // 华为的后台设置页面组件名
            String[] componentNames = {
                    "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity",
                    "com.huawei.systemmanager/.appdetails.activity.AppDetailsActivity",
                    "com.huawei.systemmanager/.permission.ui.PermissionManageActivity"
            };

            boolean success = false;
            // Components are tried in array order, and the first one that resolves is started. For
            // example, if only the app-details component exists on the device, the first is
            // skipped and that screen opens.
            for (String componentName : componentNames) {
                // parts[0] is the package before the slash. unflattenFromString expands the
                // leading dot of the class part against that package.
                String[] parts = componentName.split("/");
                intent.setComponent(ComponentName.unflattenFromString(componentName));
                intent.setPackage(parts[0]);
                // NEW_TASK is needed because the context may not be an Activity. The same Intent
                // is reused, so each pass overwrites the component and package.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Checking resolution first skips screens this system does not have, instead of
                // letting startActivity throw ActivityNotFoundException.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    success = true;
                    break;
                }
            }

            if (!success) {
                // 如果都失败，使用通用应用详情页
                jumpToAppDetails(context);
                Toast.makeText(context, "请手动进入权限设置开启后台弹窗权限",
                        Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            // 异常情况下使用通用方案
            jumpToAppDetails(context);
            Toast.makeText(context, "请手动进入权限设置开启后台弹窗权限",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 跳转到应用详情页
     */
    public static void jumpToAppDetails(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 检查后台弹窗权限状态
     */
    public static boolean hasBackgroundPopupPermission(Context context) {
        try {
            // 华为特有的检查方法
            Class<?> clazz = Class.forName("com.huawei.android.hsm.HwSmpManager");
            java.lang.reflect.Method method = clazz.getMethod("getBackgroundStartPermissionStatus",
                    Context.class);

            // The receiver is null because the method is invoked as static.
            int status = (Integer) method.invoke(null, context);
            // 0表示允许
            return status == 0;

        } catch (Exception e) {
            Log.e(TAG, "判断华为后台弹窗权限失败，使用兼容方案");
            // 使用兼容方案
            return checkBackgroundPopupCompat(context);
        }
    }

    /**
     * 兼容方案检查
     */
    private static boolean checkBackgroundPopupCompat(Context context) {
        try {
            Class<?> activityManagerClass = Class.forName("android.app.ActivityManager");
            // Any reflection failure, or a null return unboxed as Boolean, is caught and yields
            // false.
            java.lang.reflect.Method method = activityManagerClass.getMethod("isBackgroundActivityStartAllowed");

            return (Boolean) method.invoke(context.getSystemService(Context.ACTIVITY_SERVICE));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否为vivo设备
     */
    public static boolean isVivo() {
        // A null or empty manufacturer returns false. Otherwise the match is a case-insensitive
        // substring, so any manufacturer name containing "vivo" counts.
        if (!TextUtils.isEmpty(android.os.Build.MANUFACTURER)) {
            return android.os.Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("vivo");
        }
        return false;
    }
    // 其他品牌判断
    public static boolean isOppo() {
        if (!android.text.TextUtils.isEmpty(android.os.Build.MANUFACTURER)) {
            return android.os.Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("oppo");
        }
        return false;
    }

    public static boolean isSamsung() {
        if (!android.text.TextUtils.isEmpty(android.os.Build.MANUFACTURER)) {
            return android.os.Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("samsung");
        }
        return false;
    }

    public static boolean isMeizu() {
        if (!android.text.TextUtils.isEmpty(android.os.Build.MANUFACTURER)) {
            return android.os.Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("meizu");
        }
        return false;
    }

    public static boolean isOnePlus() {
        if (!android.text.TextUtils.isEmpty(android.os.Build.MANUFACTURER)) {
            // The same rule applies here. For example, "OnePlus" lowercases to "oneplus" and
            // matches.
            return android.os.Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("oneplus");
        }
        return false;
    }

    public static boolean isGoogle() {
        if (!android.text.TextUtils.isEmpty(android.os.Build.MANUFACTURER)) {
            return android.os.Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("google");
        }
        return false;
    }
}
