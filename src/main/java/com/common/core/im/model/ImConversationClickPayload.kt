package com.common.core.im.model

/**
 * 会话列表行点击回调载荷。
 *
 * @param isGroup 是否群聊
 * @param chatId 群 groupId 或 C2C 对方 userId
 * @param title 展示标题
 * @param groupType 群类型
 */
data class ImConversationClickPayload(
    val isGroup: Boolean,
    val chatId: String,
    val title: String?,
    val groupType: String? = null,
)
