package com.lib.im.conversation

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * 群聊 / 单聊两类会话的未读合计；本地已读时立即扣减，下次 [refresh] 以 SDK 为准。
 */
object ConversationCategoryUnreadTracker {

    private const val PAGE_SIZE = 100

    @Volatile
    var groupUnread: Int = 0
        private set

    @Volatile
    var c2cUnread: Int = 0
        private set

    /** 拉取全部会话并按类合计未读；回调 (群聊, 单聊)。 */
    fun refresh(callback: (Int, Int) -> Unit) {
        loadPage(0L, 0, 0, callback)
    }

    private fun loadPage(nextSeq: Long, group: Int, c2c: Int, callback: (Int, Int) -> Unit) {
        V2TIMManager.getConversationManager().getConversationList(
            nextSeq,
            PAGE_SIZE,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult?) {
                    var g = group
                    var c = c2c
                    result?.conversationList.orEmpty().forEach {
                        val unread = it.unreadCount.coerceAtLeast(0)
                        if (it.type == V2TIMConversation.V2TIM_GROUP) g += unread else c += unread
                    }
                    if (result != null && !result.isFinished) {
                        loadPage(result.nextSeq, g, c, callback)
                        return
                    }
                    groupUnread = g
                    c2cUnread = c
                    callback(g, c)
                }

                override fun onError(code: Int, desc: String?) {
                    callback(groupUnread, c2cUnread)
                }
            },
        )
    }

    /** 本地标记 [conversationId] 已读时扣减其所属类别的 [clearedUnread]。 */
    fun applyOptimisticRead(conversationId: String, clearedUnread: Int) {
        val cleared = clearedUnread.coerceAtLeast(0)
        if (cleared == 0) return
        if (TimConversationId.isGroup(conversationId)) {
            groupUnread = (groupUnread - cleared).coerceAtLeast(0)
        } else {
            c2cUnread = (c2cUnread - cleared).coerceAtLeast(0)
        }
    }
}
