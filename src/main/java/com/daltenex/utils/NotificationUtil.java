/*
 * Reports whether the app may post notifications, picking a reflection path by API level. From
 * Android O (26) on, it asks the notification service directly; below that, it asks AppOpsManager
 * about the post-notification op. Both paths reach hidden platform members by name, so any lookup
 * or call failure lands in a catch. On failure the older path answers false and the newer one
 * answers true.
 */
package com.daltenex.utils;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationUtil {

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public static boolean isNotifyEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return isEnableV26(context);
        } else {
            return isEnabledV19(context);
        }
    }

    //判断当前app通知权限
    private static boolean isEnabledV19(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass;
        try {
            // Looks up checkOpNoThrow and the static OP_POST_NOTIFICATION constant by name. The
            // field is static, so the object passed to get is ignored.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // Allowed only when the op mode equals MODE_ALLOWED; any other mode yields false.
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isEnableV26(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Class<?> mClass = notificationManager.getClass();
            //反射类中隐藏的方法
            Method method = mClass.getDeclaredMethod("getService");
            method.setAccessible(true);
            Object service = method.invoke(notificationManager);
            Method enabledMethod = service.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
            enabledMethod.setAccessible(true);
            Object enabled = enabledMethod.invoke(service, pkg, uid);
            return (boolean) enabled;
        } catch (Exception e) {
        }
        // Reached only when the reflection throws, so a failure is reported as notifications
        // enabled.
        return true;
    }
}
