package com.lib.notification

import com.common.core.notification.INotificationCenter
import com.common.core.notification.NotificationRegistry
import com.common.core.notification.NotificationShowSpec
import com.common.core.notification.SummaryGroupSpec
import java.util.concurrent.ConcurrentHashMap

/**
 * [INotificationCenter] over the registry's hub: unread counts per source add up to one summary
 * notification per registered group, shown only while the app is in the background. A summary the
 * user swiped away comes back only when the unread total grows past what it was then.
 */
class NotificationCenterImpl : INotificationCenter {

    private val groups = ConcurrentHashMap<String, SummaryGroupSpec>()
    private val unreadBySource = ConcurrentHashMap<String, Int>()
    private val dismissedAtTotal = ConcurrentHashMap<Int, Int>()

    @Volatile
    private var inForeground = true

    private val hub get() = NotificationRegistry.hub()

    override fun ensureReady(): Boolean = hub.ensureReady()

    override fun registerSummaryGroup(spec: SummaryGroupSpec) {
        groups[spec.groupId] = spec
    }

    override fun ensureChannels() {
        groups.values.forEach { hub.ensureChannel(it.channel) }
    }

    override fun syncUnread(source: String, count: Int, publishSummary: Boolean) {
        unreadBySource[source] = count.coerceAtLeast(0)
        if (publishSummary) publish()
    }

    override fun onAppForeground() {
        inForeground = true
        groups.values.forEach { hub.cancel(it.notificationId) }
    }

    override fun onAppBackground() {
        inForeground = false
        publish()
    }

    override fun onUserDismissedSummary(notificationId: Int, totalUnreadAtDismiss: Int) {
        dismissedAtTotal[notificationId] = totalUnreadAtDismiss
    }

    override fun dismissSummary(notificationId: Int) {
        hub.cancel(notificationId)
    }

    private fun publish() {
        if (inForeground) return
        val total = unreadBySource.values.sum()
        for (group in groups.values) {
            val dismissedAt = dismissedAtTotal[group.notificationId]
            if (total <= 0) {
                hub.cancel(group.notificationId)
                continue
            }
            if (dismissedAt != null && total <= dismissedAt) continue
            dismissedAtTotal.remove(group.notificationId)
            val presentation = NotificationRegistry.presentation()
            hub.show(
                NotificationShowSpec(
                    notificationId = group.notificationId,
                    channelId = group.channel.id,
                    title = group.title,
                    content = "$total 条未读消息",
                    contentIntent = presentation.createSummaryContentIntent(),
                    deleteIntent = presentation.createSummaryDeleteIntent(group.notificationId),
                )
            )
        }
    }
}
