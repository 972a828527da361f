package com.lib.im.badge

import com.common.core.im.ImRegistry
import com.common.core.im.facade.IImLauncherBadgeFacade
import com.common.core.im.listener.ImUnreadListener
import com.lib.im.badge.vendor.LauncherBadgeVendorResolver

/**
 * 桌面角标：登录后跟随会话总未读，写入由 [LauncherBadgeVendorResolver] 按厂商完成。
 */
object TimLauncherBadge : IImLauncherBadgeFacade {

    /** 上次写入的数值；-1 表示尚未写入。 */
    @Volatile
    internal var publishedCount = -1
        private set

    @Volatile
    private var observing = false

    private val unreadListener = ImUnreadListener { total -> sync(total) }

    override fun sync(totalUnread: Int) {
        val count = totalUnread.coerceAtLeast(0)
        if (count == publishedCount) return
        publishedCount = count
        LauncherBadgeVendorResolver.publish(count)
    }

    override fun syncFromPush() {
        ImRegistry.unread().refreshTotalUnread(false) { sync(it) }
    }

    override fun onAppForeground() {
        syncFromPush()
    }

    override fun onAppBackground(totalUnread: Int) {
        sync(totalUnread)
    }

    override fun installObservationIfNeeded() {
        if (observing) return
        observing = true
        ImRegistry.unread().addUnreadListener(unreadListener)
        syncFromPush()
    }

    override fun clearObservation() {
        if (observing) {
            ImRegistry.unread().removeUnreadListener(unreadListener)
            observing = false
        }
        publishedCount = -1
        LauncherBadgeVendorResolver.publish(0)
    }

    override fun republishOnAppForeground(onComplete: () -> Unit) {
        // Forces a write even when the count is unchanged, since the launcher may have dropped it.
        publishedCount = -1
        ImRegistry.unread().refreshTotalUnread(false) { total ->
            sync(total)
            onComplete()
        }
    }
}
