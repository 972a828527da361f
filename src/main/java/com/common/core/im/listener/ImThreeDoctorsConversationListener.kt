package com.common.core.im.listener

/** 三医群会话变化：[unreadCount] 为该群当前未读。 */
fun interface ImThreeDoctorsConversationListener {
    fun onThreeDoctorsConversationChanged(groupId: String, unreadCount: Int)
}
