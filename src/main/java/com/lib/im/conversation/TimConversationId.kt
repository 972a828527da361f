package com.lib.im.conversation

/** TIM 会话 id：单聊 `c2c_<userId>`，群聊 `group_<groupId>`。 */
object TimConversationId {
    private const val C2C_PREFIX = "c2c_"
    private const val GROUP_PREFIX = "group_"

    /** 目标 id 为空白时返回 null。 */
    @JvmStatic
    fun of(isGroup: Boolean, targetId: String?): String? {
        val id = targetId?.trim().orEmpty()
        if (id.isEmpty()) return null
        return (if (isGroup) GROUP_PREFIX else C2C_PREFIX) + id
    }

    @JvmStatic
    fun isGroup(conversationId: String): Boolean = conversationId.startsWith(GROUP_PREFIX)
}
