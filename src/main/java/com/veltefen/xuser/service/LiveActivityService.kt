/*
 * Runs an Android foreground service that keeps one notification posted on a dedicated
 * high-importance channel. onCreate gets the NotificationManager and registers the channel before
 * onStartCommand promotes the service with a plain default notification. A custom RemoteViews
 * notification can replace it under the same id, and a deep-link PendingIntent can be built for
 * tapping.
 */
package com.veltefen.xuser.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.veltefen.xuser.R

class LiveActivityService : Service() {

    private lateinit var notificationManager: NotificationManager
    /**
     * Shared by startForeground and notify, so a later notify replaces the foreground notification
     * instead of adding another.
     */
    private val notificationId = 101
    private val channelId = "LiveActivityChannel"
    private val apiService = ApiService()

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Must come before any notification is posted, because on Android 8 and later a
        // notification on an unregistered channel is not shown.
        createNotificationChannel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        RemoteViews(packageName, R.layout.account_widget)

        // Service 启动为一个前台服务
        startForeground(notificationId, createDefaultNotification())

        // If the system kills the service, it recreates it and calls onStartCommand again with a
        // null intent, which this method never reads.
        return START_STICKY
    }

    private fun updateNotification(config: LiveActivityModel) {
        val remoteViews = RemoteViews(packageName, R.layout.account_widget)

        notificationManager.notify(notificationId, createCustomNotification(remoteViews))
    }

    // 创建自定义通知（使用 RemoteViews）
    private fun createCustomNotification(remoteViews: RemoteViews): Notification {
        return NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.icon_widget_nuo)
            .setCustomContentView(remoteViews)  // 使用自定义 RemoteViews
            .setCustomBigContentView(remoteViews)  // 在展开状态下的布局
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()
    }

    // 创建默认通知
    private fun createDefaultNotification(): Notification {
        return NotificationCompat.Builder(this, channelId)
            .setContentTitle("Live Activity 运行中")
            .setSmallIcon(R.mipmap.icon_widget_nuo)
            .build()
    }

    // 创建深度链接 Intent
    private fun createDeepLinkIntent(deepLink: String): PendingIntent {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(deepLink)
            // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK
            // discards the target's existing task first.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // With request code fixed at 0, only differing URIs give distinct PendingIntents, and an
        // equal intent reuses the existing one, updated in place.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    // 创建通知渠道
    private fun createNotificationChannel() {
        // Registering an id that already exists leaves its importance unchanged, so edits here
        // don't reach devices that already have the channel.
        val channel = NotificationChannel(channelId, "Live Activity Channel", NotificationManager.IMPORTANCE_HIGH)
        notificationManager.createNotificationChannel(channel)
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
