/*
 * Sends the user to a screen where this app can be exempted from battery optimization, and reports
 * whether it already is exempt. openSettings walks a fixed chain: the system exemption request,
 * vendor battery pages chosen by the VendorPush family checks, the generic optimization list, then
 * app details. It stops at the first launch that does not throw. Every step goes through tryStart,
 * so success means only that an activity started, not that the exemption was granted; the state
 * has to be read again with isIgnoringBatteryOptimizations.
 */
package com.common.core.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import com.common.core.device.VendorPush

object BatteryOptimizationSettings {

    private const val TAG = "BatteryOptimization"

    @JvmStatic
    fun needsGuide(context: Context): Boolean {
        // A missing PowerManager makes isIgnoringBatteryOptimizations return false, so this
        // returns true and a guide is called for.
        return !isIgnoringBatteryOptimizations(context)
    }

    @JvmStatic
    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            ?: return false
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    @JvmStatic
    fun openSettings(activity: Activity) {
        // Order matters: the per-app exemption request is tried first, and each later step runs
        // only when every earlier one failed to launch.
        if (tryRequestIgnoreBatteryOptimizations(activity)) {
            return
        }
        if (tryOpenOemBatteryPage(activity)) {
            return
        }
        if (tryStart(activity, Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))) {
            return
        }
        openAppDetails(activity)
    }

    private fun tryRequestIgnoreBatteryOptimizations(activity: Activity): Boolean {
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
            data = Uri.parse("package:${activity.packageName}")
        }
        return tryStart(activity, intent)
    }

    private fun tryOpenOemBatteryPage(activity: Activity): Boolean {
        // The first family check that matches picks the list. isHuaweiFamily and isHonorFamily
        // share one list, and any other vendor gets an empty list, so this returns false and
        // openSettings moves on.
        val candidates = when {
            VendorPush.isXiaomiFamily() -> listOf(
                component(
                    "com.miui.powerkeeper",
                    "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"
                ),
                component(
                    "com.miui.powerkeeper",
                    "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity"
                )
            )

            VendorPush.isHuaweiFamily() || VendorPush.isHonorFamily() -> listOf(
                component(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity"
                ),
                component(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.power.ui.HwPowerManagerActivity"
                )
            )

            VendorPush.isOppoFamily() -> listOf(
                component(
                    "com.coloros.oppoguardelf",
                    "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"
                ),
                component(
                    "com.coloros.safecenter",
                    "com.coloros.safecenter.power.PowerConsumptionActivity"
                ),
                component(
                    "com.oplus.battery",
                    "com.oplus.battery.BatteryAppListActivity"
                )
            )

            VendorPush.isVivoFamily() -> listOf(
                component(
                    "com.iqoo.powersaving",
                    "com.iqoo.powersaving.PowerSavingManagerActivity"
                ),
                Intent().setClassName(
                    "com.vivo.abe",
                    "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity"
                )
            )

            else -> emptyList()
        }

        // firstOrNull starts the candidates in list order and stops at the first that launches.
        // For example, if the first throws and the second starts, the second is shown and true is
        // returned.
        return candidates.firstOrNull { tryStart(activity, it) } != null
    }

    private fun component(packageName: String, className: String): Intent {
        return Intent().setClassName(packageName, className)
    }

    /**
     * Last resort: a failure is only logged, because openSettings returns nothing to its caller.
     */
    private fun openAppDetails(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.parse("package:${activity.packageName}")
        }
        if (!tryStart(activity, intent)) {
            Log.w(TAG, "open app details failed")
        }
    }

    private fun tryStart(activity: Activity, intent: Intent): Boolean {
        return try {
            // apply adds FLAG_ACTIVITY_NEW_TASK to the caller's intent object itself. Any
            // exception, such as a missing or unexported activity, becomes false and a log naming
            // the component, or the action when no component is set.
            activity.startActivity(intent.apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
            true
        } catch (e: Exception) {
            Log.w(TAG, "start failed ${intent.component ?: intent.action}", e)
            false
        }
    }
}
