package com.veltefen.xuser.message.badge

import com.common.core.im.ImRegistry
import com.common.core.im.listener.ImFriendApplicationListener
import com.common.core.im.listener.ImGroupApplicationListener
import com.common.core.im.listener.ImUnreadListener
import com.veltefen.xuser.MainTabActivity
import com.veltefen.xuser.common.CommonUtils

/**
 * 底栏「咨询 / 消息」Tab 的未读红点跟随 IM 会话总未读（医生布局在 Tab 0，患者布局在 Tab 3）。
 */
object ImMainTabBadgeSync {

    private const val PATIENT_MESSAGE_TAB = 3

    @Volatile
    private var attached = false

    private val unreadListener = ImUnreadListener { total -> apply(total) }

    @JvmStatic
    fun attach() {
        if (attached || !ImRegistry.isInstalled()) return
        attached = true
        ImRegistry.unread().addUnreadListener(unreadListener)
        ImRegistry.unread().refreshTotalUnread(false) { apply(it) }
    }

    @JvmStatic
    fun detach() {
        if (!attached) return
        attached = false
        ImRegistry.unread().removeUnreadListener(unreadListener)
    }

    /** 好友申请数变化时回调 [onChange]（在主线程）。 */
    @JvmStatic
    fun createFriendApplicationListener(onChange: (Int) -> Unit): ImFriendApplicationListener =
        ImFriendApplicationListener { count -> onChange(count) }

    /** 入群申请数变化时回调 [onChange]（在主线程）。 */
    @JvmStatic
    fun createGroupApplicationListener(onChange: (Int) -> Unit): ImGroupApplicationListener =
        ImGroupApplicationListener { count -> onChange(count) }

    private fun apply(total: Int) {
        val activity = MainTabActivity.instance() ?: return
        val role = CommonUtils.getSelfInfo()?.userRole ?: return
        val tab = if (role == 5) MainTabActivity.TID_MESSAGE else PATIENT_MESSAGE_TAB
        if (total > 0) activity.showTabRedPoint(tab, total) else activity.hideTabRedPoint(tab)
    }
}
