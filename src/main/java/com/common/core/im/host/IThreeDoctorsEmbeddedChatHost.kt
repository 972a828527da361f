package com.common.core.im.host

/**
 * 三医群聊天嵌入宿主 Fragment 的句柄。
 */
interface IThreeDoctorsEmbeddedChatHost {
    /** 嵌入 Fragment 的 tag。 */
    val embeddedChatTag: String

    /** 当前是否已嵌入群聊。 */
    val isChatEmbedded: Boolean

    /** 嵌入（或切换到）[groupId] 的群聊；空 id 时移除；[force] 为 true 时重建。 */
    fun syncGroupChat(groupId: String, title: String?, force: Boolean)

    fun onTabVisible()

    fun onTabHidden()

    fun setHostTabVisible(visible: Boolean)

    /** 当前嵌入的群 id；未嵌入时为空串。 */
    fun currentEmbeddedGroupId(): String

    /** 由嵌入聊天处理返回键时返回 true。 */
    fun tryHandleBackPress(): Boolean

    fun onDestroyView()

    fun buildLoadedMessagesDebugReport(): String
}
