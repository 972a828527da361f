/*
 * Opens a system permission or auto-start settings screen for this app by trying a chain of
 * explicit intents, and stops at the first one that launches. Each attempt catches its own
 * exception, so a missing screen only moves on to the next attempt. getTopActivity separately
 * reports the component of the foreground task as text.
 */
package com.veltefen.xuser.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.common.core.application.KtxKt;
import com.veltefen.xuser.MainTabActivity;

import java.util.List;

/**
 * 自启动权限管理
 */
public class AutoStartManager {

    public static int ROM_UNKNOWN = 0;
    public static int ROM_MIUI5 = 1;
    public static int ROM_MIUI6 = 2;
    public static int ROM_MIUI7 = 3;
    public static void openPermMgr_miui() {
        // Needs the main tab activity to launch screens; if it is null, nothing is tried.
        Activity activity = MainTabActivity.gInstance;
        if(activity == null )
            return;
        Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        localIntent.setClassName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        localIntent.putExtra("extra_pkgname", activity.getPackageName());
        // Becomes true only when startActivity returns without throwing.
        boolean isOk = false;
        try {
            activity.startActivity(localIntent);
            isOk = true;
        } catch (Exception e) {
            isOk = false;
        }
        if (isOk)
            return;

        // The second attempt needs this app's uid, looked up under a fixed package name; if that
        // lookup throws, the method returns without trying the last fallback.
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = KtxKt.getAppContext().getPackageManager().getPackageInfo("com.veltefen.xuser", 0);
        } catch (Exception e) {

            return;
        }
        // Reuses the first intent, which keeps its action and package-name extra, but swaps the
        // target component and adds the uid.
        localIntent.setClassName("com.android.settings",
                "com.miui.securitycenter.permission.AppPermissionsEditor");
        localIntent.putExtra("extra_package_uid", pkgInfo.applicationInfo.uid);
        isOk = false;
        try {
            activity.startActivity(localIntent);
            isOk = true;
        } catch (Exception e) {
            isOk = false;
        }
        if (isOk)
            return;

        // 最后尝试自启动设置界面
        try {
            // The last fallback targets a screen by action only; if it also fails, the exception
            // is ignored and nothing is shown.
            localIntent = new Intent();
            localIntent.setAction("miui.intent.action.OP_AUTO_START");
            localIntent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivity(localIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Asks for at most one running task; on recent platform versions this list may be limited to
     * the caller's own tasks.
     */
    static public String getTopActivity() {
        ActivityManager activityManager = (ActivityManager) KtxKt.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (null == activityManager) {
            return "unknown";
        }
        List<ActivityManager.RunningTaskInfo> rt = activityManager.getRunningTasks(1);

        if (rt != null && rt.size() != 0) {
            ActivityManager.RunningTaskInfo ar = rt.get(0);
            ComponentName cn = ar.topActivity;
            if(cn != null) {
                // Formatting with "%s" returns the flattened "package/class" string unchanged;
                // "unknown" is returned when there is no task or no top component.
                String outInfo = String.format("%s",cn.flattenToString());
                Log.d("guoys" , outInfo);
                return outInfo;
            }
        }
        return  "unknown";
    }



}
