package com.lib.im

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.common.core.im.facade.IImConversationFacade
import com.common.core.im.model.ImConsultTabAudience
import com.common.core.im.model.ImIdentifier
import com.common.core.im.model.ImMsgCategory
import com.common.core.im.model.TimConversationSnapshot
import com.common.core.im.model.TimHomeBubble
import com.common.core.im.model.TimSessionTarget
import com.common.core.im.provider.TimGroupNoticeSnapshot
import com.common.core.im.ui.IImHomeMessagePreview
import com.lib.im.conversation.CategoryConversationFragment
import com.lib.im.conversation.ConsultTabConversationCountProbe
import com.lib.im.conversation.ConversationCategoryUnreadTracker
import com.lib.im.conversation.ConversationOptimisticRead
import com.lib.im.conversation.GroupNotificationMonitor
import com.lib.im.conversation.TimConversationId
import com.lib.im.conversation.TimHomeMessagePreview
import com.lib.im.conversation.TimReceiveOptions
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.bean.GroupChatInfo
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIGroupChatFragment
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIConversationFragmentContainer

/**
 * [IImConversationFacade] 的 TIM 实现：会话页、会话 Tab 计数与刷新、未读、置顶 / 免打扰、
 * 本地已读、群公告、首页预览。
 */
object TimConversationFacade : IImConversationFacade {

    @Volatile
    private var syncFinished = false

    private val syncListener = object : V2TIMConversationListener() {
        override fun onNewConversation(conversationList: List<V2TIMConversation>?) {
            syncFinished = true
        }
    }

    init {
        V2TIMManager.getConversationManager().addConversationListener(syncListener)
    }

    override fun createConversationFragment(): Fragment = TUIConversationFragmentContainer()

    override fun createContactFragment(): Fragment = ImNavHelper.createContactFragment()

    /** 已拿到过一次会话列表（或有新会话到达）即视为同步完成。 */
    override val isConsultConversationSyncFinished: Boolean
        get() {
            if (!syncFinished && V2TIMManager.getInstance().loginUser?.isNotEmpty() == true) {
                V2TIMManager.getConversationManager().getConversationList(0L, 1, object :
                    V2TIMValueCallback<com.tencent.imsdk.v2.V2TIMConversationResult> {
                    override fun onSuccess(result: com.tencent.imsdk.v2.V2TIMConversationResult?) {
                        syncFinished = true
                    }

                    override fun onError(code: Int, desc: String?) = Unit
                })
            }
            return syncFinished
        }

    override fun countConsultTabConversations(listRoot: View?): Int =
        ConversationListNavigator.countLoadedConversations(listRoot)

    override fun fetchConsultTabConversationCounts(listRoot: View?, onResult: (IntArray?) -> Unit) =
        ConsultTabConversationCountProbe.fetchRemoteCounts(listRoot, onResult)

    override fun loadConsultTabConversationsIfNeeded(listRoot: View?) =
        ConversationListNavigator.loadMoreAll(listRoot)

    override fun snapshotConsultTabConversationCounts(listRoot: View?): IntArray =
        ConsultTabConversationCountProbe.snapshotLoadedCounts(listRoot)

    override fun refreshConsultTabConversations(listRoot: View?, onFinished: ((anyVisible: Boolean, total: Int) -> Unit)?) =
        ConversationListNavigator.reloadAll(listRoot, onFinished)

    override fun refreshC2CUnread(userId: String, callback: ((Int) -> Unit)?) =
        fetchUnread(TimConversationId.of(false, userId), callback)

    override fun refreshGroupUnread(groupId: String, callback: ((Int) -> Unit)?) =
        fetchUnread(TimConversationId.of(true, ImIdentifier.normalizedTimGroupId(groupId)), callback)

    private fun fetchUnread(conversationId: String?, callback: ((Int) -> Unit)?) {
        if (conversationId == null) {
            callback?.invoke(0)
            return
        }
        getConversation(conversationId) { conversation -> callback?.invoke(conversation?.unreadCount?.coerceAtLeast(0) ?: 0) }
    }

    override fun refreshCategoryUnread(callback: (Int, Int) -> Unit) =
        ConversationCategoryUnreadTracker.refresh(callback)

    override fun pinConversation(isGroup: Boolean, targetId: String, isPinned: Boolean, callback: ((Boolean) -> Unit)?) {
        val conversationId = TimConversationId.of(isGroup, targetId)
        if (conversationId == null) {
            callback?.invoke(false)
            return
        }
        V2TIMManager.getConversationManager().pinConversation(conversationId, isPinned, resultCallback(callback))
    }

    override fun queryConversationPinned(isGroup: Boolean, targetId: String, callback: (Boolean) -> Unit) {
        val conversationId = TimConversationId.of(isGroup, targetId)
        if (conversationId == null) {
            callback(false)
            return
        }
        getConversation(conversationId) { callback(it?.isPinned == true) }
    }

    override fun setReceiveMuted(isGroup: Boolean, targetId: String, muted: Boolean, callback: ((Boolean) -> Unit)?) =
        TimReceiveOptions.setReceiveMuted(isGroup, targetId, muted, callback)

    override fun queryReceiveMuted(isGroup: Boolean, targetId: String, callback: (Boolean) -> Unit) =
        TimReceiveOptions.queryReceiveMuted(isGroup, targetId, callback)

    override fun markConversationReadOptimistic(conversationId: String) =
        ConversationOptimisticRead.markConversationRead(conversationId)

    override fun quitTimGroup(groupId: String, callback: ((Boolean) -> Unit)?) =
        TimReceiveOptions.quitTimGroup(ImIdentifier.normalizedTimGroupId(groupId), callback)

    override fun createHomeMessagePreview(context: Context): IImHomeMessagePreview = TimHomeMessagePreview(context)

    override fun patchGuideMessageSessions(
        targets: List<TimSessionTarget>,
        callback: (List<TimConversationSnapshot>) -> Unit,
    ) {
        if (targets.isEmpty()) {
            callback(emptyList())
            return
        }
        val snapshots = ArrayList<TimConversationSnapshot>()
        var remaining = targets.size
        for (target in targets) {
            val conversationId = TimConversationId.of(target.isGroup, target.targetId)
            val done: (V2TIMConversation?) -> Unit = { conversation ->
                synchronized(snapshots) {
                    conversation?.lastMessage?.let { last ->
                        snapshots.add(
                            TimConversationSnapshot(
                                targetId = target.targetId,
                                isGroup = target.isGroup,
                                unreadCount = conversation.unreadCount.coerceAtLeast(0),
                                lastMessageText = summaryOf(last),
                                senderUserId = last.sender?.toIntOrNull() ?: 0,
                                messageTimeMs = last.timestamp * 1000L,
                            ),
                        )
                    }
                    remaining--
                    if (remaining == 0) callback(snapshots.toList())
                }
            }
            if (conversationId == null) done(null) else getConversation(conversationId, done)
        }
    }

    override fun fetchHomeGroupBubble(groupId: String, callback: (TimHomeBubble?) -> Unit) {
        val conversationId = TimConversationId.of(true, ImIdentifier.normalizedTimGroupId(groupId))
        if (conversationId == null) {
            callback(null)
            return
        }
        getConversation(conversationId) { conversation ->
            val last = conversation?.lastMessage
            if (conversation == null || last == null) {
                callback(null)
                return@getConversation
            }
            callback(
                TimHomeBubble(
                    unreadCount = conversation.unreadCount.coerceAtLeast(0),
                    summaryText = summaryOf(last),
                    senderUserId = last.sender?.toIntOrNull() ?: 0,
                    senderName = last.nickName?.takeIf { it.isNotBlank() } ?: last.sender.orEmpty(),
                    senderAvatar = last.faceUrl.orEmpty(),
                    msgType = ImMsgCategory.GROUP,
                    rawBody = last.customElem?.data?.let { String(it, Charsets.UTF_8) } ?: last.textElem?.text,
                ),
            )
        }
    }

    override fun fetchGroupNotification(groupId: String, callback: (TimGroupNoticeSnapshot?) -> Unit) =
        GroupNotificationMonitor.fetch(groupId, callback)

    override fun listenGroupNotification(groupId: String, listener: (TimGroupNoticeSnapshot?) -> Unit): () -> Unit =
        GroupNotificationMonitor.listen(groupId, listener)

    override fun markGroupConversationRead(groupId: String, callback: ((Boolean) -> Unit)?) {
        val conversationId = TimConversationId.of(true, ImIdentifier.normalizedTimGroupId(groupId))
        if (conversationId == null) {
            callback?.invoke(false)
            return
        }
        ConversationOptimisticRead.markConversationRead(conversationId)
        V2TIMManager.getMessageManager().markGroupMessageAsRead(
            ImIdentifier.normalizedTimGroupId(groupId),
            resultCallback(callback),
        )
    }

    override fun locateNextUnreadConversation(listRoot: View?, lastLocatedIndex: Int, callback: (Int) -> Unit) =
        ConversationListNavigator.locateNextUnread(listRoot, lastLocatedIndex, callback)

    /** 患者：一个列表；工作人员：群聊、单聊两个列表（顺序与 [ConsultTabConversationCountProbe] 的 [群, 单] 一致）。 */
    override fun createConsultTabConversationFragment(audience: ImConsultTabAudience): Fragment = when (audience) {
        ImConsultTabAudience.PATIENT -> TUIConversationFragmentContainer()
        ImConsultTabAudience.STAFF -> StaffConsultConversationFragment()
    }

    override fun createC2CChatFragment(userId: String, title: String?): Fragment =
        TUIC2CChatFragment().apply {
            chatInfo = ChatInfo().apply {
                type = ChatInfo.TYPE_C2C
                id = userId
                chatName = title ?: userId
            }
        }

    override fun createGroupChatFragment(groupId: String, title: String?): Fragment =
        TUIGroupChatFragment().apply {
            chatInfo = GroupChatInfo().apply {
                type = ChatInfo.TYPE_GROUP
                id = ImIdentifier.normalizedTimGroupId(groupId)
                chatName = title ?: groupId
            }
        }

    /** 工作人员咨询 Tab：上为群聊列表，下为单聊列表。 */
    class StaffConsultConversationFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
            for (groupOnly in listOf(true, false)) {
                val slot = android.widget.FrameLayout(requireContext()).apply { id = View.generateViewId() }
                root.addView(slot, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
                childFragmentManager.beginTransaction()
                    .replace(slot.id, CategoryConversationFragment.newInstance(groupOnly))
                    .commitNowAllowingStateLoss()
            }
            return root
        }
    }

    internal fun summaryOf(message: V2TIMMessage): String = when (message.elemType) {
        V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> message.textElem?.text.orEmpty()
        V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> "[图片]"
        V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> "[语音]"
        V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> "[视频]"
        V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> "[文件]"
        V2TIMMessage.V2TIM_ELEM_TYPE_FACE -> "[表情]"
        else -> message.customElem?.description?.takeIf { it.isNotBlank() } ?: "[消息]"
    }

    private fun getConversation(conversationId: String, callback: (V2TIMConversation?) -> Unit) {
        V2TIMManager.getConversationManager().getConversation(conversationId, object : V2TIMValueCallback<V2TIMConversation> {
            override fun onSuccess(conversation: V2TIMConversation?) = callback(conversation)

            override fun onError(code: Int, desc: String?) = callback(null)
        })
    }

    private fun resultCallback(callback: ((Boolean) -> Unit)?) = object : V2TIMCallback {
        override fun onSuccess() {
            callback?.invoke(true)
        }

        override fun onError(code: Int, desc: String?) {
            callback?.invoke(false)
        }
    }
}
