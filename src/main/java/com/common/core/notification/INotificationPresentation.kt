package com.common.core.notification

import android.app.PendingIntent

/**
 * 通知展示侧钩子，提供 intent / icon 等展示层能力。
 * 通过 [NotificationRegistry.setPresentation] 注册。
 */
interface INotificationPresentation {

    /**
     * 汇总通知点击后使用的 PendingIntent。
     */
    fun createSummaryContentIntent(): PendingIntent?

    /**
     * 汇总通知被划去时使用的 PendingIntent。
     */
    fun createSummaryDeleteIntent(notificationId: Int): PendingIntent?

    /**
     * 默认小图标资源 id。
     */
    fun smallIconResId(): Int
}
