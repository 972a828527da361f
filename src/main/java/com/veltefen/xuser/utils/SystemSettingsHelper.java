/*
 * Sends the user to vendor system screens where this app can be allowed to start at boot, run in
 * the background or hold permissions. openBootStartupSettings picks a vendor routine from the code
 * returned by OSChecker.getOS(). Each routine builds an explicit Intent for a known settings
 * component and starts it from the given Activity. When a launch throws, most routines fall back
 * to other components or to the standard app-details page. Almost every failure is swallowed, and
 * several routines read the package name and PackageManager through the shared XApp.instance.
 */
package com.veltefen.xuser.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.veltefen.xuser.XApp;

/**
 * Opens vendor-specific system settings pages (autostart, battery keeper, permissions).
 */
public class SystemSettingsHelper {

    public static void openBootStartActivity(Activity activity) {
    }
    /**
     * Any OS code without a case does nothing. OS_MIUI4 through OS_MIUI8 all share
     * miuiBootStartup.
     */
    public static void openBootStartupSettings(Activity activity)
    {
        int os = OSChecker.getOS();
        switch (os) {
            case OSChecker.OS_HUAWEI:
                huaweiBootStartup(activity);
                break;
            case OSChecker.OS_MIUI4:
            case OSChecker.OS_MIUI5:
            case OSChecker.OS_MIUI6:
            case OSChecker.OS_MIUI7:
            case OSChecker.OS_MIUI8:
                miuiBootStartup(activity);
                break;
            // OS_HTC runs htcAutoStartup and then vivoBootStartup, so the app details page opens
            // even when the security settings screen was not found.
            case OSChecker.OS_HTC:
                htcAutoStartup(activity);
                // falls through to the app details page as well
            case OSChecker.OS_VIVO:
                vivoBootStartup(activity);
                break;
            case OSChecker.OS_SAMSUNG:
                samsungAutoStartup(activity);
                break;
            default:
                break;
        }

    }

    /**
     * Does nothing unless OSChecker.isXiaomi() is true, and reports no result back to the caller.
     */
    public static void openPowerKeeperActivity(Activity activity) {
        if(OSChecker.isXiaomi()) {
            xiaomiPowerKeeper(activity);
        }
    }
    /**
     * Probes the same two components that xiaomiPowerKeeper tries, in the same order, and returns
     * true as soon as either resolves. An exception during a lookup counts as not found, so false
     * means neither component resolved.
     */
    public static boolean hasPowerKeeper() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
            if ( XApp.instance.getPackageManager().resolveActivity(intent, 0) != null)
                return true;
        }catch (Exception e) {
        }

        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.appscontainer.AppsContainerManagementActivity");
            if ( XApp.instance.getPackageManager().resolveActivity(intent, 0) != null)
                return true;
        }catch (Exception e) {
        }
        return false;
    }
    /**
     * Tries the hidden-apps config screen first. If starting it throws, it tries the
     * apps-container screen, which also gets group_id 5. Each toast is shown only after
     * startActivity returns, so a failed launch shows no hint. If both launches throw, nothing
     * happens.
     */
    private static void xiaomiPowerKeeper(Activity activity)
    {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            intent.putExtra("package_name", activity.getPackageName());
            intent.putExtra("package_label", "体重管家");
            activity.startActivity(intent);

            Toast.makeText(activity,"    请选择“无限制”，以便体重管家可以在后台接收消息和提醒", Toast.LENGTH_LONG).show();
        } catch(Exception e) {
            try {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setClassName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.appscontainer.AppsContainerManagementActivity");
                intent.putExtra("extra_pkgname", activity.getPackageName());
                intent.putExtra("group_id", 5);
                intent.putExtra("package_name", activity.getPackageName());
                intent.putExtra("package_label", "体重管家");
                activity.startActivity(intent);
                Toast.makeText(activity,"    请将“体重管家”设置为选中，并点“确定“保存", Toast.LENGTH_LONG).show();

            } catch (Exception e2) {

            }
        }
    }

    /**
     * Returns true only when the component resolves and startActivity does not throw. A null or
     * empty action falls back to ACTION_MAIN; for example, htcAutoStartup passes "" and gets
     * ACTION_MAIN. Checking resolveActivity first lets the method return false without attempting
     * a launch that cannot succeed.
     */
    private static boolean openSysActivity(Activity activity, String packageName, String clazz, String action) {
        Intent intent = new Intent(TextUtils.isEmpty(action) ? Intent.ACTION_MAIN : action);
        try {
            intent.setClassName(packageName, clazz);
            if (XApp.instance.getPackageManager().resolveActivity(intent, 0) == null)
                return false;

            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The result of openSysActivity is discarded, so a missing protect screen fails silently.
     */
    public static void openHuaweiAppProtect(Activity activity)
    {
        openSysActivity(activity, "com.huawei.systemmanager"
                , "com.huawei.systemmanager.optimize.process.ProtectActivity","");
    }
    public static void huaweiBootStartup(Activity activity)
    {
        // API 23 and later open the startup-manager list component, and older versions open the
        // boot-start component. Both carry the same custom action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openSysActivity(activity, "com.huawei.systemmanager"
                    , "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", "huawei.intent.action.HSM_BOOTAPP_MANAGER");
        } else {
            openSysActivity(activity, "com.huawei.systemmanager"
                    , "com.huawei.systemmanager.optimize.bootstart.BootStartActivity", "huawei.intent.action.HSM_BOOTAPP_MANAGER");
        }
    }


    /**
     * Opens the standard app-details settings page for this app through a "package" URI built from
     * XApp.instance's package name. It is used for OS_VIVO and as the follow-on step for OS_HTC.
     * Any exception is ignored.
     */
    public static void vivoBootStartup(Activity activity)
    {
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", XApp.instance.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }



    /**
     * Shows a dialog with one positive button whose listener does nothing, so tapping it only
     * closes the dialog. miuiBootStartup uses it to give manual steps when a launch is refused
     * with a SecurityException.
     */
    private static void MsgBox(Context context, String title,
                               String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        Intent intent = new Intent(Intent.ACTION_MAIN);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                }).show();

    }
    /**
     * Walks a chain of autostart screens and stops at the first one that launches. The order is
     * the autostart manager, then the permission-center main screen (only after a
     * SecurityException), then the settings permission editor, the permission editor activity, the
     * background-applications manager, and finally an implicit OP_AUTO_START intent. A null
     * activity returns immediately.
     */
    public static void miuiBootStartup(Activity activity)
    {
        if (activity==null) return;

        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            // The uid for extra_package_uid comes from looking up a fixed package name rather than
            // activity.getPackageName(). If that lookup throws, it is handled like a failed launch
            // and the fallbacks run.
            PackageInfo packageInfo = XApp.instance.getPackageManager().getPackageInfo("com.veltefen.xuser", 0);
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            intent.putExtra("extra_package_uid", packageInfo.applicationInfo.uid);
            activity.startActivity(intent);
            Toast.makeText(activity, "    请将“体重管家”开关打开", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Only a SecurityException retries with the permission-center main screen. Any other
            // exception goes straight to the fallbacks below.
            if ( e instanceof SecurityException)
            {
                try {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    PackageInfo packageInfo = XApp.instance.getPackageManager().getPackageInfo("com.veltefen.xuser", 0);
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty");
                    intent.putExtra("extra_pkgname", activity.getPackageName());
                    intent.putExtra("extra_package_uid", packageInfo.applicationInfo.uid);
                    activity.startActivity(intent);
                    Toast.makeText(activity, "请点击“自启动管理”，\n并允许体重管家自启动" , Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e2) {
                    // A second SecurityException ends the chain with the manual-steps dialog. Any
                    // other failure here continues to the settings-based screen below.
                    if ( e2 instanceof SecurityException)
                    {
                        MsgBox(activity, "提示", "    请打开手机的“安全中心”，\n“授权管理”，\n“自启动管理”，\n" + "并允许体重管家自启动" );
                        return;
                    }
                }
            }

            // Reached after a non-security failure of the first launch. It is also reached after a
            // SecurityException whose retry then failed with some other exception.
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                PackageInfo packageInfo = XApp.instance.getPackageManager().getPackageInfo("com.veltefen.xuser", 0);
                intent.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
                intent.putExtra("extra_pkgname", activity.getPackageName());
                intent.putExtra("extra_package_uid", packageInfo.applicationInfo.uid);
                activity.startActivity(intent);
                Toast.makeText(activity, "请打开“自动启动”开关", Toast.LENGTH_LONG).show();
                return;
            } catch (Exception e1)
            {
                // From here on, every step stops with the dialog on a SecurityException and
                // otherwise moves on to the next candidate.
                if ( e1 instanceof SecurityException)
                {
                    MsgBox(activity, "提示", "    请打开手机的“安全中心”，\n“授权管理”，\n“自启动管理”，\n" + "并允许体重管家自启动" );
                    return;
                }

                try {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", activity.getPackageName());
                    activity.startActivity(intent);
                    Toast.makeText(activity, "请将“自启动”开关打开", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e3)
                {
                    if ( e3 instanceof SecurityException)
                    {
                        MsgBox(activity, "提示", "    请打开手机的“安全中心”，\n“授权管理”，\n“自启动管理”，\n" + "并允许体重管家自启动" );
                        return;
                    }
                }

                try {

                    Intent intent = new Intent(Intent.ACTION_MAIN);

                    intent.setClassName("com.android.settings", "com.miui.securitycenter.power.BackgroundApplicationsManager");

                    intent.putExtra("extra_pkgname", activity.getPackageName());

                    activity.startActivity(intent);

                    Toast.makeText(activity, "请将“自启动”开关打开", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e3)
                {
                    if ( e3 instanceof SecurityException)
                    {
                        MsgBox(activity, "提示", "    请打开手机的“安全中心”，\n“授权管理”，\n“自启动管理”，\n" + "并允许体重管家自启动" );
                        return;
                    }
                }



                // Last resort: an implicit intent carrying only an action and the default
                // category, so the system picks whatever activity handles it. A failure here ends
                // the chain without any message.
                Intent intent = new Intent();
                intent.setAction("miui.intent.action.OP_AUTO_START");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                try {
                    activity.startActivity(intent);
                } catch (Exception e3)
                {

                }
            }

        }


    }

    /**
     * Opens the same app-details page as vivoBootStartup. The OS_SAMSUNG case reaches it directly,
     * with no vendor-specific attempt first.
     */
    public static void samsungAutoStartup(Activity activity) {
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", XApp.instance.getPackageName(), null));
            activity.startActivity(intent);
        }
        catch (Exception e)
        {
        }
    }
    /**
     * The boolean returned by openSysActivity is discarded, so the caller cannot tell whether the
     * screen opened.
     */
    public static void htcAutoStartup(Activity activity) {
        openSysActivity(activity, "com.android.settings","com.android.settings.SecuritySettings", "");
    }

    /**
     * Starts the autostart-management screen with a bare ACTION_MAIN and no package extras. It
     * returns quietly if the screen does not resolve or the launch throws. Unlike miuiBootStartup,
     * it shows no hint and has no fallbacks.
     */
    public static void miuiAutoStart(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        try {
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            if (XApp.instance.getPackageManager().resolveActivity(intent, 0) == null)
                return;

            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Launches the background-applications component under the settings package, the same
     * component miuiBootStartup tries fifth. The result is discarded.
     */
    public static void test(Activity activity) {
        openSysActivity(activity, "com.android.settings","com.miui.securitycenter.power.BackgroundApplicationsManager", "");
    }
    /**
     * Returns the result of openSysActivity, so false means the permission-management component
     * did not resolve or its launch threw.
     */
    public static boolean openAppPermissionEditor(Activity activity) {
        return openSysActivity(activity, "com.android.packageinstaller", "com.android.packageinstaller.permission.ui.ManagePermissionsActivity","");
    }

}
