/*
 * Asks the launcher to pin an AccountWidget to the home screen. addAppWidget tries
 * requestPinAppWidget, and when that returns false it shows a toast telling the user to add the
 * widget by long-pressing the home screen. The other helpers detect Huawei or Honor devices, check
 * their widget permission, and open that permission screen, falling back to the app's settings
 * page.
 */
package com.veltefen.xuser.receiver;

import com.veltefen.xuser.AccountWidget;

public class WidgetAddUtil {

    /**
     * The provider that pin requests and their callback broadcast are aimed at.
     */
    private static final Class<?> YOUR_WIDGET_PROVIDER = AccountWidget.class;

    public static void addAppWidget(final android.app.Activity activity) {
        // A null activity returns quietly, with no toast.
        if (activity == null) return;

        // 优先尝试 PinAppWidget (Android 8.0+)
        boolean success = requestPinAppWidget(activity);

        // True only means the launcher accepted the request; the user can still decline in the
        // launcher's dialog, and no toast is shown in that case.
        if (!success) {
            // 如果 PinAppWidget 失败，显示引导提示
            showToast(activity, "该机型不支持一键添加，请长按桌面手动添加");
        }
    }

    private static boolean requestPinAppWidget(android.content.Context context) {
        // The pinning API exists from Android 8.0 (O), so older versions report failure.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            return false;
        }

        android.appwidget.AppWidgetManager appWidgetManager = android.appwidget.AppWidgetManager.getInstance(context);
        android.content.ComponentName provider = new android.content.ComponentName(context, YOUR_WIDGET_PROVIDER);

        // False when the current launcher does not support pinning.
        if (!appWidgetManager.isRequestPinAppWidgetSupported()) {
            return false;
        }

        android.content.Intent pinIntent = new android.content.Intent(context, YOUR_WIDGET_PROVIDER);
        // The callback broadcast sent to AccountWidget once the widget is pinned.
        pinIntent.setAction("ACTION_WIDGET_ADDED");

        int flags = android.app.PendingIntent.FLAG_UPDATE_CURRENT;
        // This point is only reached on O or higher, so the check always passes and FLAG_IMMUTABLE
        // is always added.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            flags |= android.app.PendingIntent.FLAG_IMMUTABLE;
        }

        android.app.PendingIntent pendingIntent = android.app.PendingIntent.getBroadcast(context, 0, pinIntent, flags);

        try {
            // Any exception from the request counts as failure, so the caller falls back to the
            // toast.
            return appWidgetManager.requestPinAppWidget(provider, null, pendingIntent);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isHuaweiOrHonor() {
        String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
        return manufacturer.contains("huawei") || manufacturer.contains("honor");
    }

    private static boolean hasHuaweiWidgetPermission(android.content.Context context) {
        try {
            return context.checkSelfPermission("com.huawei.home.permission.WIDGET") == android.content.pm.PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            // An exception is treated as granted, so a failed check does not block the caller.
            return true;
        }
    }

    private static void openHuaweiWidgetPermissionSetting(android.app.Activity activity) {
        try {
            android.content.Intent intent = new android.content.Intent();
            intent.setAction("com.huawei.home.action.APPLY_WIDGET_PERMISSION");
            activity.startActivity(intent);
        } catch (Exception e) {
            // If nothing handles the Huawei action, startActivity throws and the app details page
            // opens instead.
            openAppSettings(activity);
        }
    }

    private static void openAppSettings(android.app.Activity activity) {
        try {
            android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI points the details screen at this app.
            android.net.Uri uri = android.net.Uri.parse("package:" + activity.getPackageName());
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            showToast(activity, "请前往设置开启权限");
        }
    }

    private static void showToast(android.content.Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }
}
