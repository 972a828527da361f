/*
 * Keeps a notification on screen by running as a foreground service on a high-importance channel.
 * onCreate runs before any start command: it caches the NotificationManager and registers the
 * channel that every builder here posts to. Each start shows a plain default notification.
 * updateNotification can then replace it with a custom RemoteViews layout by notifying under the
 * same id. The deep-link helper wraps a URI view intent in a PendingIntent.
 */
package com.lib.widgets.deprecated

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
import com.lib.widgets.R

/**
 * 模拟 iOS Live Activity
 * 通过前台服务 + 自定义通知
 */
class LiveActivityService : Service() {
    private lateinit var notificationManager: NotificationManager
    /**
     * startForeground and notify share this id, so the custom notification replaces the default
     * one instead of appearing as a second entry.
     */
    private val notificationId = 101
    private val channelId = "LiveActivityChannel"
    private val apiService = ApiService()

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannel()
    }

    // 先启动一个简单的默认通知，为后续更新做准备
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val remoteViews = RemoteViews(packageName, R.layout.account_widget)

        // 关键步骤1：启动前台服务，并绑定一个**默认且可见的通知**
        val defaultNotification = createDefaultNotification()
        // This runs on every start command, so a repeated start re-posts the default notification
        // over any custom one that has the same id.
        startForeground(notificationId, defaultNotification)

        return START_STICKY // 服务被杀死后尝试重启
    }

    private fun updateNotification(config: LiveActivityModel) {
        val remoteViews = RemoteViews(packageName, R.layout.account_widget)
        // 关键步骤3：用自定义通知覆盖默认通知
        val notification = createCustomNotification(remoteViews)
        notificationManager.notify(notificationId, notification)
    }

    private fun createCustomNotification(remoteViews: RemoteViews): Notification {
        // 关键步骤4：构建自定义样式的通知
        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.icon_widget_nuo) // 状态栏小图标，必须
            .setCustomContentView(remoteViews) // 收拢状态的自定义视图
            .setCustomBigContentView(remoteViews) // 展开状态的自定义视图
            .setPriority(NotificationCompat.PRIORITY_HIGH) // 重要性
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()

        return notification
    }

    private fun createDefaultNotification(): Notification {
        return NotificationCompat.Builder(this, channelId)
            .setContentTitle("Live Activity 运行中")
            .setSmallIcon(R.mipmap.icon_widget_nuo)
            .build()
    }

    // 关键步骤5：自定义视图的点击事件
    private fun createDeepLinkIntent(deepLink: String): PendingIntent {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(deepLink)
            // Combined with NEW_TASK, CLEAR_TASK removes any existing task of the target activity
            // before it opens.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // Intents with different URIs give distinct PendingIntents even with request code 0.
        // FLAG_IMMUTABLE stops the receiver from changing the intent.
        return PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun createNotificationChannel() {
        // Android 8.0+ 需要创建通知渠道
        val channel = NotificationChannel(
            channelId,
            "Live Activity Channel",
            NotificationManager.IMPORTANCE_HIGH
        )
        notificationManager.createNotificationChannel(channel)
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
