/*
 * Immutable conversation summary: target, group flag, unread count, last message, sender, time.
 */
package com.common.core.im.model

data class TimConversationSnapshot(
    val targetId: String,
    val isGroup: Boolean,
    val unreadCount: Int,
    val lastMessageText: String,
    val senderUserId: Int,
    val messageTimeMs: Long,
)
