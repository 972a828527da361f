/*
 * Picks a vendor branch from the VendorPush family checks, both to judge whether this app may
 * start activities from the background and to open the matching settings page. The vendor checks
 * read hidden or vendor APIs through reflection or a content provider, and they turn exceptions,
 * missing services and unexpected results into false. Every launch goes through tryStart, which
 * reports only whether startActivity threw. openSettings falls back to the app details page when
 * no vendor page starts. isHarmonyOs and isMiuiOptimizationOn read system state again on each
 * call; nothing is cached.
 */
package com.common.core.permission

import android.app.Activity
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.provider.Settings
import android.util.Log
import com.common.core.device.VendorPush

/**
 * Opens OEM auto-start / background-start setting pages and checks whether background start
 * appears granted:
 *  - Xiaomi: permission editor first (when MIUI optimization is on), then the auto-start list
 *  - Vivo: soft permission detail page
 *  - Huawei: permission page on HarmonyOS, then the startup manager list
 *  - Honor: startup manager list, then the permission page
 *  - OPPO: startup manager list
 * Falls back to the app details page when no OEM page can be opened.
 */
object IncomingCallOsSettings {

    private const val TAG = "IncomingCallOsSettings"

    /**
     * True for vendors that have an OEM-specific background-start / auto-start setting.
     */
    @JvmStatic
    fun needsOemGuide(): Boolean {
        // Lists the same five families that openSettings branches on; a family covered here but
        // not there would go straight to the app details page.
        return VendorPush.isXiaomiFamily()
            || VendorPush.isHuaweiFamily()
            || VendorPush.isHonorFamily()
            || VendorPush.isOppoFamily()
            || VendorPush.isVivoFamily()
    }

    /**
     * Whether background start (launching UI while in the background) appears granted.
     * Huawei on HarmonyOS: vendor AppOps check through reflection.
     * Vivo: vendor permission provider.
     * Xiaomi with MIUI optimization on: background-start AppOp through reflection.
     * Others: fall back to [Settings.canDrawOverlays].
     */
    @JvmStatic
    fun isBgStartGranted(context: Context): Boolean = when {
        // The first true branch wins, so a Huawei-family device without isHarmonyOs, and a device
        // matching only isHonorFamily, fall through to the overlay check.
        VendorPush.isHuaweiFamily() && isHarmonyOs() -> isHarmonyBgStartAllowed(context)
        VendorPush.isVivoFamily() -> isVivoBgStartAllowed(context)
        // When isMiuiOptimizationOn is false, isXiaomiFamily devices use the overlay check instead
        // of the AppOp.
        VendorPush.isXiaomiFamily() && isMiuiOptimizationOn() -> isXiaomiBgStartAllowed(context)
        // Remaining vendors: decide from the standard overlay switch.
        else -> isOverlayGranted(context)
    }

    /**
     * Whether the "display over other apps" overlay permission is granted.
     */
    @JvmStatic
    fun isOverlayGranted(context: Context): Boolean = Settings.canDrawOverlays(context)

    /**
     * Open the best-guess OEM setting page, falling back to app detail.
     */
    @JvmStatic
    fun openSettings(activity: Activity) {
        // Branch order decides overlaps: a device for which both isHuaweiFamily and isHonorFamily
        // hold gets openHuawei. Each opener returns true as soon as any one of its intents starts.
        val opened = when {
            VendorPush.isXiaomiFamily() -> openXiaomi(activity)
            VendorPush.isVivoFamily() -> openVivo(activity)
            VendorPush.isHuaweiFamily() -> openHuawei(activity)
            VendorPush.isHonorFamily() -> openHonor(activity)
            VendorPush.isOppoFamily() -> openOppo(activity)
            else -> false
        }
        if (opened) return
        // Reached both for vendors with no branch and when every vendor page failed to start.
        openAppDetails(activity)
    }

    private fun openXiaomi(activity: Activity): Boolean {
        // The editor is tried only when optimization counts as on; otherwise control goes straight
        // to the auto-start list.
        if (isMiuiOptimizationOn()) {
            val permissionEditor = Intent("miui.intent.action.APP_PERM_EDITOR").apply {
                setClassName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity"
                )
                putExtra("extra_pkgname", activity.packageName)
            }
            if (tryStart(activity, permissionEditor)) {
                return true
            }
        }
        // Unlike the editor intent, this list page is sent with no package extra.
        val autoStart = Intent().apply {
            setClassName(
                "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"
            )
        }
        if (tryStart(activity, autoStart)) {
            return true
        }
        // With no component set, the system resolves this action with the default category. It
        // runs only after both explicit pages failed.
        val legacyAutoStart = Intent("miui.intent.action.OP_AUTO_START").apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        return tryStart(activity, legacyAutoStart)
    }

    private fun openVivo(activity: Activity): Boolean {
        val intent = Intent().apply {
            setClassName(
                "com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"
            )
            // The explicit class name decides the target; the action and the packagename extra
            // travel with it.
            action = "secure.intent.action.softPermissionDetail"
            putExtra("packagename", activity.packageName)
        }
        return tryStart(activity, intent)
    }

    private fun openHuawei(activity: Activity): Boolean {
        // When isHarmonyOs holds, the permission page carrying this package is tried first;
        // otherwise, or if it fails, the startup manager list is used.
        if (isHarmonyOs()) {
            val harmonyIntent = Intent().apply {
                putExtra("packageName", activity.packageName)
                component = ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"
                )
            }
            if (tryStart(activity, harmonyIntent)) {
                return true
            }
        }
        return openHuaweiFamilyAutostart(activity)
    }

    private fun openHonor(activity: Activity): Boolean {
        // Honor reverses the Huawei order: the startup list comes first, and the permission page
        // is then tried without any isHarmonyOs check.
        if (openHuaweiFamilyAutostart(activity)) {
            return true
        }
        val intent = Intent().apply {
            putExtra("packageName", activity.packageName)
            component = ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity"
            )
        }
        return tryStart(activity, intent)
    }

    private fun openHuaweiFamilyAutostart(activity: Activity): Boolean {
        val intent = Intent("huawei.intent.action.HSM_BOOTAPP_MANAGER").apply {
            setClassName(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
            )
        }
        return tryStart(activity, intent)
    }

    private fun openOppo(activity: Activity): Boolean {
        val oppoPages = listOf(
            component(
                "com.coloros.safecenter",
                "com.coloros.safecenter.startupapp.StartupAppListActivity"
            ),
            component(
                "com.coloros.safecenter",
                "com.coloros.safecenter.permission.startup.StartupAppListActivity"
            ),
            component(
                "com.oppo.safe",
                "com.oppo.safe.permission.startup.StartupAppListActivity"
            ),
            component(
                "com.oplus.safecenter",
                "com.oplus.safecenter.startupapp.StartupAppListActivity"
            )
        )
        // firstOrNull launches the pages in list order and stops at the first success. For
        // example, if both com.coloros.safecenter pages throw and the com.oppo.safe page starts,
        // this returns true. If none starts, it returns false.
        return oppoPages.firstOrNull { tryStart(activity, it) } != null
    }

    private fun component(packageName: String, className: String): Intent {
        return Intent().setClassName(packageName, className)
    }

    /**
     * Final fallback; a failed launch is only logged, because openSettings returns Unit.
     */
    private fun openAppDetails(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.parse("package:${activity.packageName}")
        }
        if (!tryStart(activity, intent)) {
            Log.w(TAG, "open app details failed")
        }
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK to the given intent itself. Success means startActivity did not
     * throw, not that the user changed anything. Any exception gives false and logs the component,
     * or the action when there is none.
     */
    private fun tryStart(activity: Activity, intent: Intent): Boolean {
        return try {
            activity.startActivity(intent.apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
            true
        } catch (e: Exception) {
            Log.w(TAG, "start failed ${intent.component ?: intent.action}", e)
            false
        }
    }

    /**
     * Reads the brand by reflection. A missing class or method, a null or non-String result, or
     * both invoke attempts failing all give false. The comparison ignores case, so "Harmony"
     * matches too.
     */
    private fun isHarmonyOs(): Boolean = try {
        val clazz = Class.forName("com.huawei.system.BuildEx")
        val method = clazz.getMethod("getOsBrand")
        // Try a static call first, then retry with the class as receiver.
        val brand = try {
            method.invoke(null)
        } catch (e: Exception) {
            Log.w(TAG, "Harmony getOsBrand static invoke failed", e)
            method.invoke(clazz)
        }
        (brand as? String).equals("harmony", ignoreCase = true)
    } catch (e: Exception) {
        Log.w(TAG, "not HarmonyOS or BuildEx missing", e)
        false
    }

    /**
     * systemProperty returns the empty default when the property is unset or unreadable, and
     * isEmpty counts that as on. Only a non-empty value other than "true", for example "false",
     * turns it off.
     */
    private fun isMiuiOptimizationOn(): Boolean =
        systemProperty("persist.sys.miuiOptimization", "").let {
            it.isEmpty() || it == "true"
        }

    private fun systemProperty(key: String, default: String): String {
        // The two class-name spellings are tried in order. The first that returns a String wins,
        // and a failure is logged before the next is tried.
        for (name in listOf("android.os.SystemProperties", "android.os.systemProperties")) {
            try {
                val value = Class.forName(name)
                    .getDeclaredMethod("get", String::class.java, String::class.java)
                    .invoke(null, key, default) as? String
                if (value != null) return value
            } catch (e: Exception) {
                Log.w(TAG, "read $name.$key failed", e)
            }
        }
        // Reached when both lookups threw or returned no String.
        return default
    }

    /**
     * Any failure gives false: no AppOpsManager, a missing vendor class or method, or a null or
     * non-Int result. Any mode other than MODE_ALLOWED also gives false.
     */
    private fun isHarmonyBgStartAllowed(context: Context): Boolean {
        return try {
            val systemService = context.getSystemService(Context.APP_OPS_SERVICE)
            val appOps = systemService as? AppOpsManager ?: return false
            val clazz = Class.forName("com.huawei.android.app.AppOpsManagerEx")
            // checkHwOpNoThrow is called on a new instance made with the no-argument constructor,
            // with the platform AppOpsManager passed as its first argument.
            val instance = clazz.getDeclaredConstructor().newInstance()
            val method = clazz.getDeclaredMethod(
                "checkHwOpNoThrow",
                AppOpsManager::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java
            )
            // Huawei-specific op code checked for background start.
            method.invoke(
                instance,
                appOps,
                100000,
                Process.myUid(),
                context.packageName
            ) as Int == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            Log.w(TAG, "harmony bg-start check failed", e)
            false
        }
    }

    /**
     * Read the first row of Vivo's permission-manager provider: `currentstate` 0 = background
     * launch allowed.
     */
    private fun isVivoBgStartAllowed(context: Context): Boolean {
        try {
            val uri =
                Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity")
            val contentResolver = context.contentResolver
            // A null resolver or a null cursor ends in false through the trailing elvis.
            return contentResolver?.query(
                uri,
                null,
                "pkgname = ?",
                arrayOf(context.packageName),
                null
            )?.use { cursor ->
                if (!cursor.moveToFirst()) return false
                // use is inline, so the return false on an empty cursor exits the whole function
                // while use still closes the cursor.
                val column = cursor.getColumnIndex("currentstate")
                // A missing column returns false here instead of reaching getInt(-1).
                if (column < 0) return false
                // Only the first matching row counts: currentstate 1 gives false, and 0 gives
                // true.
                cursor.getInt(column) == 0
            } ?: false
        } catch (e: Exception) {
            Log.w(TAG, "vivo bg-start check failed", e)
            return false
        }
    }

    /**
     * Xiaomi check: reads the background-start AppOp through reflection on
     * AppOpsManager.checkOpNoThrow(int, int, String); MODE_ALLOWED means allowed.
     */
    private fun isXiaomiBgStartAllowed(context: Context): Boolean {
        return try {
            // No AppOpsManager gives false before any reflection runs.
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager
                ?: return false
            // The method is looked up by reflection, so a missing method throws and is caught as
            // false.
            val checkOp = appOps.javaClass.getMethod(
                "checkOpNoThrow",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java
            )
            val result = checkOp.invoke(
                appOps,
                OP_BACKGROUND_START_ACTIVITY,
                Process.myUid(),
                context.packageName
            ) as Int
            // Only MODE_ALLOWED counts; MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all give
            // false.
            result == android.app.AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            Log.w(TAG, "xiaomi bg-start check failed", e)
            false
        }
    }

    /** AppOps op code for starting activities from the background on Xiaomi. */
    private const val OP_BACKGROUND_START_ACTIVITY = 10021
}
