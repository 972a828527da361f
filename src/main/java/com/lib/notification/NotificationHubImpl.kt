package com.lib.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.common.core.L
import com.common.core.application.appContext
import com.common.core.notification.INotificationHub
import com.common.core.notification.NotificationChannelSpec
import com.common.core.notification.NotificationRegistry
import com.common.core.notification.NotificationShowSpec
import com.common.core.permission.PermissionSystemUtil

/**
 * [INotificationHub] on the system notification manager; loaded by [NotificationRegistry].
 */
class NotificationHubImpl : INotificationHub {

    private val context: Context get() = appContext

    override fun ensureReady(): Boolean = runCatching { context }.isSuccess

    override fun ensureChannel(spec: NotificationChannelSpec) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channel = NotificationChannel(spec.id, spec.displayName, spec.importance).apply {
            description = spec.description
            setShowBadge(spec.showBadge)
            enableVibration(spec.enableVibration)
            if (!spec.enableSound) setSound(null, null)
        }
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
    }

    override fun show(spec: NotificationShowSpec) {
        // Without the notification permission (Android 13+) or with notifications switched off,
        // nothing can be posted.
        if (!PermissionSystemUtil.hasNotificationPermission(context)) {
            L.w(TAG, "show skipped, notifications disabled id=${spec.notificationId}")
            return
        }
        val icon = spec.smallIconResId.takeIf { it != 0 }
            ?: NotificationRegistry.presentation().smallIconResId().takeIf { it != 0 }
            ?: context.applicationInfo.icon
        val notification = NotificationCompat.Builder(context, spec.channelId)
            .setSmallIcon(icon)
            .setContentTitle(spec.title)
            .setContentText(spec.content)
            .setContentIntent(spec.contentIntent)
            .setDeleteIntent(spec.deleteIntent)
            .setAutoCancel(true)
            .build()
        try {
            NotificationManagerCompat.from(context).notify(spec.notificationId, notification)
        } catch (e: SecurityException) {
            L.w(TAG, "show denied id=${spec.notificationId}: ${e.message}")
        }
    }

    override fun cancel(notificationId: Int) {
        NotificationManagerCompat.from(context).cancel(notificationId)
    }

    override fun cancelAll() {
        NotificationManagerCompat.from(context).cancelAll()
    }

    private companion object {
        const val TAG = "NotificationHub"
    }
}
