package com.lib.im

import android.os.Handler
import android.os.Looper
import com.common.core.im.ImRegistry
import com.common.core.im.facade.IImUnreadFacade
import com.common.core.im.listener.ImFriendApplicationListener
import com.common.core.im.listener.ImGroupApplicationListener
import com.common.core.im.listener.ImThreeDoctorsConversationListener
import com.common.core.im.listener.ImUnreadListener
import com.common.core.im.model.ImIdentifier
import com.common.core.notification.NotificationCenterRegistry
import com.lib.im.conversation.FriendAddedPromptInserter
import com.lib.im.push.TimChatNotificationPolicy
import com.lib.im.push.TimChatPushSummaryGuard
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMFriendApplication
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendshipListener
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.util.concurrent.CopyOnWriteArraySet

/**
 * [IImUnreadFacade] 的 TIM 实现：登录后观察会话总未读、好友申请与入群申请，
 * 变化时通知监听方（回调均在主线程）。
 */
object TimUnreadFacade : IImUnreadFacade {

    private val mainHandler = Handler(Looper.getMainLooper())

    private val unreadListeners = CopyOnWriteArraySet<ImUnreadListener>()
    private val friendApplicationListeners = CopyOnWriteArraySet<ImFriendApplicationListener>()
    private val groupApplicationListeners = CopyOnWriteArraySet<ImGroupApplicationListener>()
    private val threeDoctorsListeners = CopyOnWriteArraySet<ImThreeDoctorsConversationListener>()

    @Volatile
    override var totalUnread: Int = 0
        private set

    @Volatile
    override var friendApplicationUnread: Int = 0
        private set

    @Volatile
    override var groupApplicationUnread: Int = 0
        private set

    @Volatile
    private var conversationObserved = false

    @Volatile
    private var applicationObserved = false

    private val conversationListener = object : V2TIMConversationListener() {
        override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {
            publishTotal(totalUnreadCount.toInt(), publishSummary = true)
        }

        override fun onNewConversation(conversationList: List<V2TIMConversation>?) = notifyThreeDoctors(conversationList)

        override fun onConversationChanged(conversationList: List<V2TIMConversation>?) = notifyThreeDoctors(conversationList)
    }

    private val friendshipListener = object : V2TIMFriendshipListener() {
        override fun onFriendApplicationListAdded(applicationList: List<V2TIMFriendApplication>?) {
            refreshFriendApplicationUnread(null)
        }

        override fun onFriendApplicationListDeleted(userIDList: List<String>?) {
            refreshFriendApplicationUnread(null)
        }

        override fun onFriendApplicationListRead() {
            refreshFriendApplicationUnread(null)
        }

        override fun onFriendListAdded(users: List<V2TIMFriendInfo>?) {
            FriendAddedPromptInserter.onFriendListAdded(users)
        }
    }

    private val groupListener = object : V2TIMGroupListener() {
        override fun onReceiveJoinApplication(groupID: String?, member: V2TIMGroupMemberInfo?, opReason: String?) {
            refreshGroupApplicationUnread(null)
        }

        override fun onApplicationProcessed(
            groupID: String?,
            opUser: V2TIMGroupMemberInfo?,
            isAgreeJoin: Boolean,
            opReason: String?,
        ) {
            refreshGroupApplicationUnread(null)
        }
    }

    /** 登录成功：开始观察并拉取各项未读。 */
    fun onLoginSuccess() {
        if (!conversationObserved) {
            V2TIMManager.getConversationManager().addConversationListener(conversationListener)
            conversationObserved = true
        }
        if (!applicationObserved) {
            V2TIMManager.getFriendshipManager().addFriendListener(friendshipListener)
            V2TIMManager.getInstance().addGroupListener(groupListener)
            applicationObserved = true
        }
        refreshTotalUnread(false, null)
        refreshFriendApplicationUnread(null)
        refreshGroupApplicationUnread(null)
    }

    /** 停止观察好友 / 入群申请。 */
    fun stopApplicationObservation() {
        if (!applicationObserved) return
        V2TIMManager.getFriendshipManager().removeFriendListener(friendshipListener)
        V2TIMManager.getInstance().removeGroupListener(groupListener)
        applicationObserved = false
    }

    /** 登出：停止观察并清零。 */
    fun onLogout() {
        stopApplicationObservation()
        if (conversationObserved) {
            V2TIMManager.getConversationManager().removeConversationListener(conversationListener)
            conversationObserved = false
        }
        clearTotalUnread()
        publishFriendApplications(0)
        publishGroupApplications(0)
    }

    fun clearTotalUnread() {
        publishTotal(0, publishSummary = false)
    }

    override fun refreshTotalUnread(publishSummary: Boolean, callback: ((Int) -> Unit)?) {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(object : V2TIMValueCallback<Long> {
            override fun onSuccess(result: Long?) {
                val total = (result ?: 0L).toInt()
                publishTotal(total, publishSummary)
                mainHandler.post { callback?.invoke(total) }
            }

            override fun onError(code: Int, desc: String?) {
                val last = totalUnread
                mainHandler.post { callback?.invoke(last) }
            }
        })
    }

    override fun addUnreadListener(listener: ImUnreadListener) {
        unreadListeners.add(listener)
    }

    override fun removeUnreadListener(listener: ImUnreadListener) {
        unreadListeners.remove(listener)
    }

    override fun refreshFriendApplicationUnread(callback: ((Int) -> Unit)?) {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(
            object : V2TIMValueCallback<V2TIMFriendApplicationResult> {
                override fun onSuccess(result: V2TIMFriendApplicationResult?) {
                    val count = result?.unreadCount ?: 0
                    publishFriendApplications(count)
                    mainHandler.post { callback?.invoke(count) }
                }

                override fun onError(code: Int, desc: String?) {
                    val last = friendApplicationUnread
                    mainHandler.post { callback?.invoke(last) }
                }
            },
        )
    }

    override fun addFriendApplicationListener(listener: ImFriendApplicationListener) {
        friendApplicationListeners.add(listener)
    }

    override fun removeFriendApplicationListener(listener: ImFriendApplicationListener) {
        friendApplicationListeners.remove(listener)
    }

    override fun refreshGroupApplicationUnread(callback: ((Int) -> Unit)?) {
        V2TIMManager.getGroupManager().getGroupApplicationList(
            object : V2TIMValueCallback<V2TIMGroupApplicationResult> {
                override fun onSuccess(result: V2TIMGroupApplicationResult?) {
                    val count = result?.unreadCount ?: 0
                    publishGroupApplications(count)
                    mainHandler.post { callback?.invoke(count) }
                }

                override fun onError(code: Int, desc: String?) {
                    val last = groupApplicationUnread
                    mainHandler.post { callback?.invoke(last) }
                }
            },
        )
    }

    override fun addGroupApplicationListener(listener: ImGroupApplicationListener) {
        groupApplicationListeners.add(listener)
    }

    override fun removeGroupApplicationListener(listener: ImGroupApplicationListener) {
        groupApplicationListeners.remove(listener)
    }

    override fun markGroupApplicationsRead(callback: ((Boolean) -> Unit)?) {
        V2TIMManager.getGroupManager().setGroupApplicationRead(object : com.tencent.imsdk.v2.V2TIMCallback {
            override fun onSuccess() {
                publishGroupApplications(0)
                mainHandler.post { callback?.invoke(true) }
            }

            override fun onError(code: Int, desc: String?) {
                mainHandler.post { callback?.invoke(false) }
            }
        })
    }

    override fun addThreeDoctorsConversationListener(
        listener: ImThreeDoctorsConversationListener,
    ): () -> Unit {
        threeDoctorsListeners.add(listener)
        return { threeDoctorsListeners.remove(listener) }
    }

    private fun notifyThreeDoctors(conversations: List<V2TIMConversation>?) {
        val groupId = ImRegistry.resolvedThreeDoctorsGroupId()
        if (groupId.isEmpty() || threeDoctorsListeners.isEmpty()) return
        val match = conversations?.firstOrNull {
            it.type == V2TIMConversation.V2TIM_GROUP && ImIdentifier.normalizedTimGroupId(it.groupID) == groupId
        } ?: return
        val unread = match.unreadCount.coerceAtLeast(0)
        mainHandler.post { threeDoctorsListeners.forEach { it.onThreeDoctorsConversationChanged(groupId, unread) } }
    }

    private fun publishTotal(total: Int, publishSummary: Boolean) {
        val value = total.coerceAtLeast(0)
        totalUnread = value
        if (publishSummary &&
            TimChatNotificationPolicy.shouldPublishSummaryOnUnreadChange() &&
            !TimChatPushSummaryGuard.shouldSuppressSummaryPublish()
        ) {
            NotificationCenterRegistry.syncUnread(channel = "tim", totalUnread = value, persist = true)
        }
        mainHandler.post { unreadListeners.forEach { it.onTotalUnreadChanged(value) } }
    }

    private fun publishFriendApplications(count: Int) {
        friendApplicationUnread = count.coerceAtLeast(0)
        val value = friendApplicationUnread
        mainHandler.post { friendApplicationListeners.forEach { it.onFriendApplicationUnreadChanged(value) } }
    }

    private fun publishGroupApplications(count: Int) {
        groupApplicationUnread = count.coerceAtLeast(0)
        val value = groupApplicationUnread
        mainHandler.post { groupApplicationListeners.forEach { it.onGroupApplicationUnreadChanged(value) } }
    }
}
