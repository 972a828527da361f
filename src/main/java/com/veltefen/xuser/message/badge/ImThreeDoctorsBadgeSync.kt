package com.veltefen.xuser.message.badge

import com.common.core.im.ImRegistry
import com.common.core.im.listener.ImThreeDoctorsConversationListener
import com.veltefen.xuser.MainTabActivity

/**
 * 底栏「三师共管」Tab 的未读数跟随三医群会话未读。
 */
object ImThreeDoctorsBadgeSync {

    private var unregister: (() -> Unit)? = null

    private val listener = ImThreeDoctorsConversationListener { _, unread -> apply(unread) }

    @JvmStatic
    fun attach() {
        if (unregister != null || !ImRegistry.isInstalled()) return
        unregister = ImRegistry.unread().addThreeDoctorsConversationListener(listener)
        refreshBadge()
    }

    @JvmStatic
    fun detach() {
        unregister?.invoke()
        unregister = null
    }

    @JvmStatic
    fun refreshBadge() {
        if (!ImRegistry.isInstalled()) return
        val groupId = ImRegistry.resolvedThreeDoctorsGroupId()
        if (groupId.isEmpty()) {
            apply(0)
            return
        }
        ImRegistry.conversations().refreshGroupUnread(groupId) { apply(it) }
    }

    private fun apply(unread: Int) {
        val activity = MainTabActivity.instance() ?: return
        activity.runOnUiThread { activity.applyThreeDoctorsTabBadge(unread) }
    }
}
