/*
 * Decides whether TIM unread totals are synced to the notification center on the "tim" channel.
 * Both sync methods need the notification center installed and shouldPublishSummaryOnLifecycle
 * true. Because that returns false, neither of them syncs at present. onVendorPushActive also
 * needs the app in the foreground and reads the total from ImRegistry, while onEnterBackground
 * takes the total from its caller.
 */
package com.lib.im.push

import com.common.core.application.AppProcessLifecycle
import com.common.core.im.ImRegistry
import com.common.core.notification.NotificationCenterRegistry

/**
 * TIM 未读摘要写入通知中心的策略。
 */
object TimChatNotificationPolicy {

    /** 当前不在未读变化时写 tim 摘要。 */
    fun shouldPublishSummaryOnUnreadChange(): Boolean = false

    fun shouldPublishSummaryOnLifecycle(): Boolean = false

    /**
     * TimChatPushSummaryGuard uses this to skip suppression while a logged-in IM session exists.
     */
    fun isProcessAliveImSession(): Boolean =
        ImRegistry.isInstalled() && ImRegistry.facade().isLoggedIn

    /** 仅前台时同步 tim 未读。 */
    fun onVendorPushActive() {
        if (!NotificationCenterRegistry.isInstalled()) return
        if (!shouldPublishSummaryOnLifecycle()) return
        if (!AppProcessLifecycle.isInForeground) return
        NotificationCenterRegistry.syncUnread(
            channel = "tim",
            totalUnread = ImRegistry.unread().totalUnread,
            persist = true,
        )
    }

    fun onEnterBackground(totalUnread: Int) {
        if (!NotificationCenterRegistry.isInstalled()) return
        if (!shouldPublishSummaryOnLifecycle()) return
        NotificationCenterRegistry.syncUnread(
            channel = "tim",
            totalUnread = totalUnread.coerceAtLeast(0),
            persist = true,
        )
    }
}
