package com.veltefen.xuser.message.badge

import com.common.core.im.ImRegistry
import com.common.core.im.listener.ImUnreadListener
import com.veltefen.xuser.MainTabActivity
import com.veltefen.xuser.common.PreferenceHelper

/**
 * 首页与三师共管 Tab 上「我的营养师」的未读数：会话总未读变化时重新读取与营养师的单聊未读。
 */
object ImHomeDietitianBadgeSync {

    @Volatile
    private var attached = false

    private val unreadListener = ImUnreadListener { refresh() }

    @JvmStatic
    fun attach() {
        if (attached || !ImRegistry.isInstalled()) return
        attached = true
        ImRegistry.unread().addUnreadListener(unreadListener)
        refresh()
    }

    @JvmStatic
    fun detach() {
        if (!attached) return
        attached = false
        ImRegistry.unread().removeUnreadListener(unreadListener)
    }

    private fun refresh() {
        val dietitianId = PreferenceHelper.getString("my.dietitian.userid")
        if (dietitianId.isNullOrEmpty()) return
        ImRegistry.conversations().refreshC2CUnread(dietitianId) { unread ->
            val activity = MainTabActivity.instance() ?: return@refreshC2CUnread
            activity.runOnUiThread { activity.applyHomeDietitianUnread(unread) }
        }
    }
}
