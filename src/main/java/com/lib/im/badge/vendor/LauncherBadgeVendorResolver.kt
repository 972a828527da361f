package com.lib.im.badge.vendor

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.common.core.application.appContext
import com.lib.im.push.TimPushVendorIdentity

/**
 * 桌面角标的厂商写入：优先取 TIM 推送注册到的厂商通道，否则按机型；
 * 华为 / 荣耀经桌面 ContentProvider，其余经桌面广播。
 */
object LauncherBadgeVendorResolver {

    private const val TAG = "LauncherBadge"
    private const val LAUNCHER_BROADCAST = "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM"

    @Volatile
    private var vendor: String = fromManufacturer()

    /** TIM 推送注册 / 查询成功后按注册通道更新厂商。 */
    @JvmStatic
    fun refreshFromTimPush(reason: String) {
        val label = TimPushVendorIdentity.registeredPushChannelLabel()
        if (label != "unknown" && !label.startsWith("channel_")) {
            vendor = label
        }
        Log.i(TAG, "vendor=$vendor reason=$reason")
    }

    @JvmStatic
    fun vendor(): String = vendor

    @JvmStatic
    fun publish(count: Int) {
        val ctx = appContext
        try {
            if (vendor == "huawei" || vendor == "honor") {
                val launch = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)?.component ?: return
                val extra = Bundle().apply {
                    putString("package", ctx.packageName)
                    putString("class", launch.className)
                    putInt("badgenumber", count)
                }
                ctx.contentResolver.call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge",
                    null,
                    extra,
                )
                return
            }
            val cn = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)?.component ?: return
            ctx.sendBroadcast(Intent(LAUNCHER_BROADCAST).apply {
                putExtra("packageName", ctx.packageName)
                putExtra("className", cn.className)
                putExtra("notificationNum", count)
            })
        } catch (e: Exception) {
            Log.w(TAG, "publish fail vendor=$vendor: ${e.message}")
        }
    }

    private fun fromManufacturer(): String = Build.MANUFACTURER.orEmpty().lowercase()
}
