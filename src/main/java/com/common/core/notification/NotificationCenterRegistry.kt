/*
 * Keeps an INotificationCenter in an SpiSlot and hands it out through center(), which falls back
 * to a private no-op center when none is installed. The static facade methods do not all forward
 * to center(). registerSummaryGroup only logs, and ensureChannels, syncUnread, onAppForeground and
 * onAppBackground return immediately. Only the two dismissal methods reach center().
 */
package com.common.core.notification

import com.common.core.L
import com.common.core.registry.SpiSlot

/** 融合通知服务统一入口。 */
object NotificationCenterRegistry {
    private const val TAG = "NotificationCenterRegistry"
    private val centerSlot = SpiSlot<INotificationCenter>("NotificationCenterRegistry")

    @JvmStatic
    fun install(notificationCenter: INotificationCenter) {
        centerSlot.install(notificationCenter)
    }

    @JvmStatic
    fun isInstalled(): Boolean = centerSlot.isInstalled

    /**
     * Fallback returned by center(), so callers need no null checks. ensureReady returns false so
     * a missing implementation can be detected, and every other call is dropped after a warning.
     */
    private object NoOpCenter : INotificationCenter {
        override fun ensureReady(): Boolean {
            L.w(TAG, "center not ready")
            return false
        }

        override fun registerSummaryGroup(spec: SummaryGroupSpec) {
            L.w(TAG, "registerSummaryGroup ignored group=${spec.groupId}")
        }

        override fun ensureChannels() {
            L.w(TAG, "ensureChannels ignored")
        }

        override fun syncUnread(source: String, count: Int, publishSummary: Boolean) {
            L.w(TAG, "syncUnread ignored source=$source count=$count publish=$publishSummary")
        }

        override fun onAppForeground() {
            L.w(TAG, "onAppForeground ignored")
        }

        override fun onAppBackground() {
            L.w(TAG, "onAppBackground ignored")
        }

        override fun onUserDismissedSummary(notificationId: Int, totalUnreadAtDismiss: Int) {
            L.w(TAG, "onUserDismissedSummary ignored id=$notificationId")
        }

        override fun dismissSummary(notificationId: Int) {
            L.w(TAG, "dismissSummary ignored id=$notificationId")
        }
    }

    /**
     * The slot is read on each call, so a center installed later is picked up by later calls.
     */
    @JvmStatic
    fun center(): INotificationCenter = centerSlot.getOrNull() ?: NoOpCenter

    @JvmStatic
    fun registerSummaryGroup(spec: SummaryGroupSpec) {
        L.i(TAG, "registerSummaryGroup skipped (A summary off) group=${spec.groupId}")
    }

    @JvmStatic
    fun ensureChannels() = Unit

    @JvmStatic
    @JvmOverloads
    fun syncUnread(channel: String, totalUnread: Int, persist: Boolean = true) = Unit

    @JvmStatic
    fun onAppForeground() = Unit

    @JvmStatic
    fun onAppBackground() = Unit

    @JvmStatic
    fun onUserDismissedSummary(notificationId: Int, totalUnreadAtDismiss: Int) {
        center().onUserDismissedSummary(notificationId, totalUnreadAtDismiss)
    }

    @JvmStatic
    fun dismissSummary(notificationId: Int) {
        center().dismissSummary(notificationId)
    }
}
