/*
 * Marks a conversation as read locally at once, then asks the IM SDK to clear its unread count and
 * unread mark. Every entry point ends in performConversationRead: a conversation-row click
 * supplies its own count, markConversationRead looks the count up through the SDK first, and
 * markOnChatLeave resolves the ID from the chat page. Each read stores a deadline in
 * optimisticUntil. Until that deadline passes, applyStaleUnreadSuppression zeroes the unread state
 * on conversation objects that still carry old data.
 */
package com.lib.im.conversation

import com.lib.im.tui.EmbeddedGroupChatFragment
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatUtils
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object ConversationOptimisticRead {

    /**
     * Length of the suppression window, in milliseconds, that starts at each optimistic read.
     */
    private const val STALE_SUPPRESSION_MS = 4_000L

    /**
     * Maps each conversation ID to the wall-clock time (System.currentTimeMillis) when its
     * suppression ends. Entries are removed lazily, either once expired or once fresh data shows
     * no unread.
     */
    private val optimisticUntil = ConcurrentHashMap<String, Long>()

    /**
     * Copy-on-write, so listeners can be added or removed while performConversationRead is
     * iterating over them.
     */
    private val listeners = CopyOnWriteArrayList<(String) -> Unit>()

    fun addListener(listener: (String) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (String) -> Unit) {
        listeners.remove(listener)
    }

    /**
     * 点击会话行：立即本地已读红点，再异步通知服务端
     */
    fun markOnConversationClick(info: ConversationInfo) {
        // A row without a conversation ID is ignored.
        val conversationId = info.conversationId ?: return
        markConversationReadInternal(conversationId, clearedUnreadCount(info))
    }

    /**
     * 进入、退出会话或其他路径：清本地未读缓存 + 乐观已读状态，再异步通知服务端
     */
    fun markConversationRead(conversationId: String) {
        markConversationReadInternal(conversationId, clearedUnread = null)
    }

    private fun clearedUnreadCount(info: ConversationInfo): Int {
        // Negative counts clamp to 0. A row with no unread messages but an unread mark counts as
        // one, so unRead=0 with isMarkUnread=true gives 1, while unRead=3 gives 3 whatever the
        // mark.
        val unread = info.unRead.coerceAtLeast(0)
        return if (unread == 0 && info.isMarkUnread) {
            1
        } else {
            unread
        }
    }

    private fun markConversationReadInternal(conversationId: String, clearedUnread: Int?) {
        // Blank IDs produce no local state and no SDK calls.
        if (conversationId.isBlank()) {
            return
        }
        // When the caller already knows the count, the SDK lookup is skipped and the local update
        // happens synchronously.
        if (clearedUnread != null) {
            performConversationRead(conversationId, clearedUnread)
            return
        }
        // Otherwise the optimistic update waits until this asynchronous lookup calls back.
        V2TIMManager.getConversationManager().getConversation(
            conversationId,
            object : V2TIMValueCallback<V2TIMConversation> {
                override fun onSuccess(conversation: V2TIMConversation?) {
                    val baseCount = conversation?.unreadCount?.coerceAtLeast(0) ?: 0
                    val hasUnreadMark = conversation?.markList?.contains(
                        V2TIMConversation.V2TIM_CONVERSATION_MARK_TYPE_UNREAD
                    ) == true
                    // A positive unread count wins; an unread mark alone counts as 1.
                    val effective = when {
                        baseCount > 0 -> baseCount
                        hasUnreadMark -> 1
                        else -> 0
                    }
                    performConversationRead(conversationId, effective)
                }

                override fun onError(code: Int, desc: String?) {
                    // A failed lookup still marks the conversation read, reporting 0 as the
                    // cleared count.
                    performConversationRead(conversationId, 0)
                }
            }
        )
    }

    internal fun performConversationRead(conversationId: String, clearedUnread: Int) {
        // The deadline is stored before listeners run, so any applyStaleUnreadSuppression call
        // they trigger already suppresses.
        registerOptimisticRead(conversationId)
        listeners.forEach { it.invoke(conversationId) }
        ConversationCategoryUnreadTracker.applyOptimisticRead(conversationId, clearedUnread)

        // Both server calls pass null callbacks, so their outcome is never observed and the local
        // read state stays in place even if they fail.
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(
            conversationId,
            0L,
            0L,
            null
        )
        V2TIMManager.getConversationManager().markConversation(
            listOf(conversationId),
            V2TIMConversation.V2TIM_CONVERSATION_MARK_TYPE_UNREAD,
            false,
            null
        )
    }

    /**
     * 离开聊天页时标记会话已读（嵌入式群聊页除外）
     */
    fun markOnChatLeave(fragment: TUIBaseChatFragment) {
        // Embedded group chat pages never mark their conversation read on leave.
        if (fragment is EmbeddedGroupChatFragment) {
            return
        }
        val chatInfo = fragment.chatInfo ?: return
        // If no conversation ID can be built, nothing is marked.
        val conversationId = resolvedConversationId(chatInfo) ?: return
        markConversationRead(conversationId)
    }

    /**
     * 乐观已读后，若仍持有旧 unRead 数据，则抹平未读
     */
    fun applyStaleUnreadSuppression(info: ConversationInfo) {
        val conversationId = info.conversationId ?: return
        // Fresh data already shows the conversation as read, so the deadline is dropped early and
        // a genuinely new unread inside the window is not hidden.
        if (info.unRead == 0 && !info.isMarkUnread) {
            optimisticUntil.remove(conversationId)
            return
        }
        // Inside the window, the passed object is mutated in place to read as fully read.
        if (shouldSuppressStaleUnread(conversationId)) {
            info.unRead = 0
            info.isMarkUnread = false
        }
    }

    fun applyStaleUnreadSuppression(conversations: List<ConversationInfo>?) {
        // A null list is ignored.
        conversations?.forEach { applyStaleUnreadSuppression(it) }
    }

    private fun resolvedConversationId(chatInfo: ChatInfo): String? {
        val targetId = chatInfo.id ?: return null
        // Group chats and one-to-one chats build different conversation IDs from the same target
        // ID.
        return if (TUIChatUtils.isGroupChat(chatInfo.type)) {
            TimConversationId.of(isGroup = true, targetId = targetId)
        } else {
            TimConversationId.of(isGroup = false, targetId = targetId)
        }
    }

    private fun registerOptimisticRead(conversationId: String) {
        // Marking the same conversation again restarts its window.
        optimisticUntil[conversationId] = System.currentTimeMillis() + STALE_SUPPRESSION_MS
    }

    private fun shouldSuppressStaleUnread(conversationId: String): Boolean {
        val until = optimisticUntil[conversationId] ?: return false
        // The comparison is strict, so the deadline millisecond itself is still suppressed. For
        // example, a read at 1000 gives a deadline of 5000: a check at 5000 suppresses, while a
        // check at 5001 removes the entry and returns false.
        if (System.currentTimeMillis() > until) {
            optimisticUntil.remove(conversationId)
            return false
        }
        return true
    }
}
