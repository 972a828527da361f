/*
 * Writes an app-icon badge count on older vendor launchers, choosing the path from
 * OSChecker.getOS(). Codes 400 and 700 use a launcher ContentProvider call. Code 600 uses a
 * launcher broadcast, and codes 500 and 501 use it only while the app is in the background.
 * Negative counts become 0, other codes are only logged, and write failures are caught and logged
 * as warnings.
 */
package com.veltefen.xuser.utils

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.common.core.application.AppProcessLifecycle
import com.common.core.application.appContext
import com.veltefen.xuser.LogoAnimationActivity
import kotlin.jvm.JvmStatic

/**
 * 旧版厂商桌面的角标写入兼容。
 */
object LegacyVendorLauncherBadge {

    private const val TAG = "LauncherBadge"
    private const val LAUNCHER_BROADCAST = "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM"

    @JvmStatic
    fun apply(count: Int) {
        // Calling apply(-3) writes 0.
        val c = count.coerceAtLeast(0)
        // OSChecker.getOS() 返回的厂商编号
        when (OSChecker.getOS()) {
            400,
            700 -> applyHuaweiHonor(c)

            600 -> applyLauncherBroadcast(c, "vivo")

            500,
            501 -> applyOppo(c)

            else -> Log.d(TAG, "legacy_vendor_skip count=$c os=${OSChecker.getOS()}")
        }
    }

    /** OPPO：仅在应用处于后台时写入 */
    private fun applyOppo(count: Int) {
        // While the app is in the foreground nothing is written and nothing is logged.
        if (AppProcessLifecycle.isInForeground) {
            return
        }
        applyLauncherBroadcast(count, "oppo")
    }

    /** 华为/荣耀：通过桌面 ContentProvider 写入角标 */
    private fun applyHuaweiHonor(count: Int) {
        val ctx = appContext
        try {
            val extra = Bundle().apply {
                putString("package", ctx.packageName)
                // Names LogoAnimationActivity directly, while the broadcast path takes the class
                // from the launch intent.
                putString("class", LogoAnimationActivity::class.java.name)
                putInt("badgenumber", count)
            }
            // Exceptions from this call, such as when the provider is not present, are caught
            // below.
            ctx.contentResolver.call(
                Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                "change_badge",
                null,
                extra,
            )
        } catch (e: Exception) {
            Log.w(TAG, "legacy_vendor_huawei fail: ${e.message}")
        }
    }

    /** 通过桌面广播写入未读数 */
    private fun applyLauncherBroadcast(count: Int, vendor: String) {
        val ctx = appContext
        try {
            val launch = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)
            // Without a launch intent or component, the method returns without sending or logging
            // anything.
            val cn = launch?.component ?: return
            val intent = Intent(LAUNCHER_BROADCAST).apply {
                putExtra("packageName", ctx.packageName)
                putExtra("className", cn.className)
                putExtra("notificationNum", count)
                addFlags(0x01000000)
            }
            ctx.sendBroadcast(intent)
        } catch (e: Exception) {
            Log.w(TAG, "legacy_vendor_$vendor fail: ${e.message}")
        }
    }
}
