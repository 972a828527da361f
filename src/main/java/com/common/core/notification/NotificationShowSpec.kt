package com.common.core.notification

import android.app.PendingIntent

/**
 * 一条本地通知。[smallIconResId] 为 0 时用 [INotificationPresentation.smallIconResId]。
 */
data class NotificationShowSpec(
    val notificationId: Int,
    val channelId: String,
    val title: String,
    val content: String,
    val contentIntent: PendingIntent? = null,
    val deleteIntent: PendingIntent? = null,
    val smallIconResId: Int = 0,
)
