package com.common.core.im.facade

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.common.core.im.model.ImConsultTabAudience
import com.common.core.im.model.TimConversationSnapshot
import com.common.core.im.model.TimHomeBubble
import com.common.core.im.model.TimSessionTarget
import com.common.core.im.provider.TimGroupNoticeSnapshot
import com.common.core.im.ui.IImHomeMessagePreview

/** 会话域：会话页面创建、未读统计、置顶/免打扰、本地已读、群公告。 */
interface IImConversationFacade {
    /**
     * 创建会话列表 [Fragment]。
     */
    fun createConversationFragment(): Fragment

    /**
     * 创建联系人 [Fragment]。
     */
    fun createContactFragment(): Fragment

    /**
     * 会话 Tab 的会话同步是否已完成。
     */
    val isConsultConversationSyncFinished: Boolean

    /**
     * 统计 [listRoot] 下会话 Tab 的会话数。
     */
    fun countConsultTabConversations(listRoot: View?): Int

    /**
     * 异步获取会话 Tab 的会话计数，结果经 [onResult] 回调。
     */
    fun fetchConsultTabConversationCounts(listRoot: View?, onResult: (IntArray?) -> Unit)

    /**
     * 需要时加载会话 Tab 的会话。
     */
    fun loadConsultTabConversationsIfNeeded(listRoot: View?)

    /**
     * 同步返回会话 Tab 会话计数的快照。
     */
    fun snapshotConsultTabConversationCounts(listRoot: View?): IntArray

    /**
     * 刷新会话 Tab 的会话，完成后回调。
     */
    fun refreshConsultTabConversations(listRoot: View?, onFinished: ((anyVisible: Boolean, total: Int) -> Unit)? = null)

    /**
     * 刷新单聊未读数。
     */
    fun refreshC2CUnread(userId: String, callback: ((Int) -> Unit)? = null)

    /**
     * 刷新群聊未读数。
     */
    fun refreshGroupUnread(groupId: String, callback: ((Int) -> Unit)? = null)

    /**
     * 刷新分类未读数。
     */
    fun refreshCategoryUnread(callback: (Int, Int) -> Unit)

    /**
     * 置顶或取消置顶会话。
     */
    fun pinConversation(
        isGroup: Boolean,
        targetId: String,
        isPinned: Boolean,
        callback: ((Boolean) -> Unit)? = null,
    )

    /**
     * 查询会话是否置顶。
     */
    fun queryConversationPinned(isGroup: Boolean, targetId: String, callback: (Boolean) -> Unit)

    /**
     * 设置会话免打扰。
     */
    fun setReceiveMuted(
        isGroup: Boolean,
        targetId: String,
        muted: Boolean,
        callback: ((Boolean) -> Unit)? = null,
    )

    /**
     * 查询会话是否免打扰。
     */
    fun queryReceiveMuted(isGroup: Boolean, targetId: String, callback: (Boolean) -> Unit)

    /**
     * 在本地把会话标为已读。
     */
    fun markConversationReadOptimistic(conversationId: String)

    /**
     * 退出群聊。
     */
    fun quitTimGroup(groupId: String, callback: ((Boolean) -> Unit)? = null)

    /**
     * 创建首页消息预览。
     */
    fun createHomeMessagePreview(context: Context): IImHomeMessagePreview

    /** 按目标拉取会话快照。 */
    fun patchGuideMessageSessions(
        targets: List<TimSessionTarget>,
        callback: (List<TimConversationSnapshot>) -> Unit,
    )

    /** 拉取首页群聊气泡。 */
    fun fetchHomeGroupBubble(groupId: String, callback: (TimHomeBubble?) -> Unit)

    /** 拉取群公告。 */
    fun fetchGroupNotification(groupId: String, callback: (TimGroupNoticeSnapshot?) -> Unit)

    /**
     * 监听群公告；返回取消监听的函数。
     */
    fun listenGroupNotification(
        groupId: String,
        listener: (TimGroupNoticeSnapshot?) -> Unit,
    ): () -> Unit

    /** 把群会话标为已读。 */
    fun markGroupConversationRead(groupId: String, callback: ((Boolean) -> Unit)? = null)

    /** 定位下一个未读会话。 */
    fun locateNextUnreadConversation(
        listRoot: View?,
        lastLocatedIndex: Int,
        callback: (Int) -> Unit,
    )

    /**
     * 按 [audience] 创建会话 Tab 的会话列表 [Fragment]。
     */
    fun createConsultTabConversationFragment(audience: ImConsultTabAudience): Fragment

    /**
     * 创建单聊页 [Fragment]。
     */
    fun createC2CChatFragment(userId: String, title: String? = null): Fragment

    /**
     * 创建群聊页 [Fragment]。
     */
    fun createGroupChatFragment(groupId: String, title: String? = null): Fragment
}
