package com.common.core.im.model

/**
 * 首页会话气泡数据。
 */
data class TimHomeBubble(
    val unreadCount: Int,
    val summaryText: String,
    val senderUserId: Int,
    val senderName: String,
    val senderAvatar: String,
    /** 见 [ImMsgCategory] */
    val msgType: Int,
    val rawBody: String?,
)
