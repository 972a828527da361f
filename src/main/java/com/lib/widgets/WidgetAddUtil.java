/*
 * Asks the launcher to pin AccountWidget from inside an activity and otherwise shows a long toast
 * explaining how to add it by hand. Below API 26 a version hint is shown; when pinning is
 * unsupported, or the request fails or throws, the manual hint is shown. On success a further hint
 * appears only on devices whose manufacturer or brand matches the vendor check.
 */
package com.lib.widgets;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

public class WidgetAddUtil {

    private static final Class<?> YOUR_WIDGET_PROVIDER = AccountWidget.class;

    /**
     * 手动添加小组件（核心方法）
     * 适配 Android 8.0+ 应用内固定，支持华为/荣耀机型兜底
     *
     * @param activity 调用的 Activity 实例（必须非空）
     */
    public static void addAppWidget(Activity activity) {
        // A null activity returns silently, with no toast.
        if (activity == null) return;

        // 1. 低版本兼容处理（Android 8.0 以下）
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            showToast(activity, "系统版本过低，请长按桌面空白处手动添加小组件");
            return;
        }

        // 2. 获取 AppWidgetManager
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity);
        // isRequestPinAppWidgetSupported reports whether the current launcher accepts pin
        // requests; it needs API 26, which the check above guarantees.
        if (appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()) {
            // 3. 执行应用内固定（核心逻辑）
            boolean requestSuccess = requestPinAppWidget(activity, appWidgetManager);

            if (!requestSuccess) {
                // 请求未弹出，走手动添加流程
                showManualAddHint(activity);
            } else {
                // 针对华为/荣耀额外提示
                if (isHuaweiOrHonor()) {
                    showToast(activity, "若未弹出添加框，请长按桌面空白处 → 小组件 → 体重管家");
                }
            }
        } else {
            // 4. 不支持一键添加，走手动添加流程
            showManualAddHint(activity);
        }
    }

    //添加小组件的。
    private static boolean requestPinAppWidget(Context context, AppWidgetManager appWidgetManager) {
        ComponentName componentName = new ComponentName(context, YOUR_WIDGET_PROVIDER);
        Intent callbackIntent = new Intent(context, YOUR_WIDGET_PROVIDER);
        // After the user places the widget the launcher sends this broadcast to AccountWidget,
        // whose onReceive has no case for this action.
        callbackIntent.setAction("ACTION_WIDGET_ADDED");

        PendingIntent successCallback = PendingIntent.getBroadcast(
                context,
                0,
                callbackIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        try {
            // true only means the request reached the launcher, which then shows its own
            // confirmation; an exception is treated as failure so the caller shows the manual
            // hint.
            return appWidgetManager.requestPinAppWidget(componentName, null, successCallback);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 显示手动添加提示
     */
    private static void showManualAddHint(Activity activity) {
        String hint = "当前桌面不支持一键添加，请长按桌面空白处 → 小组件 → 选择「体重管家」";
        showToast(activity, hint);
    }

    /**
     * 判断是否为华为/荣耀机型
     */
    private static boolean isHuaweiOrHonor() {
        // Both Build fields are lowercased and null becomes an empty string, so a missing value
        // matches nothing.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return manufacturer.contains("huawei") || manufacturer.contains("honor")
                || brand.contains("huawei") || brand.contains("honor");
    }

    /**
     * 统一Toast显示
     */
    private static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
