package com.common.core.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.location.LocationManagerCompat

/**
 * 系统级权限/开关的查询，以及跳转到对应的系统设置页。
 */
object PermissionSystemUtil {

    /** 通知是否可发（含 Android 13 的通知运行时权限与用户在设置里关闭通知）。 */
    @JvmStatic
    fun hasNotificationPermission(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    @JvmStatic
    fun isLocationServiceEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }

    @JvmStatic
    fun openAppSettings(context: Context) {
        start(context, Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
    }

    /** 本应用的通知设置页；打不开时退到应用详情页。 */
    @JvmStatic
    fun openNotificationSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        if (!start(context, intent)) openAppSettings(context)
    }

    @JvmStatic
    fun openSoundSettings(context: Context) {
        if (!start(context, Intent(Settings.ACTION_SOUND_SETTINGS))) openAppSettings(context)
    }

    @JvmStatic
    fun openLocationSettings(context: Context) {
        if (!start(context, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))) openAppSettings(context)
    }

    /** Returns false when no activity handles the intent. */
    private fun start(context: Context, intent: Intent): Boolean {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
