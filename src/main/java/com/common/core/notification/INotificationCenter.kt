/*
 * Contract for a notification service that tracks unread counts per source, manages summary groups
 * and channels, and is told about app visibility changes and summary dismissals.
 */
package com.common.core.notification

/**
 * 统一融合通知服务契约。
 */
interface INotificationCenter {

    fun ensureReady(): Boolean

    fun registerSummaryGroup(spec: SummaryGroupSpec)

    fun ensureChannels()

    /** 同步某来源的未读数；publishSummary 默认为 true。 */
    fun syncUnread(source: String, count: Int, publishSummary: Boolean = true)

    fun onAppForeground()

    fun onAppBackground()

    fun onUserDismissedSummary(notificationId: Int, totalUnreadAtDismiss: Int)

    fun dismissSummary(notificationId: Int)
}
