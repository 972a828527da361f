/*
 * NoOpImFacade implements IImFacade as a stateless singleton that answers every call with a fixed
 * neutral result and does no messaging work. Most methods first log through warn under one tag,
 * then give a result. Methods with callbacks invoke them synchronously with failure, zero, null or
 * empty values before returning, so callers waiting on them never hang. Factories return blank
 * Fragments or inert objects, and subscription methods keep no listener and return empty
 * unsubscribe lambdas. Property reads and a few conversion helpers return constants without
 * logging.
 */
package com.common.core.im

import android.app.Application
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.common.core.L
import com.common.core.im.host.IThreeDoctorsEmbeddedChatHost
import com.common.core.im.host.ThreeDoctorsEmbeddedChatHostConfig
import com.common.core.im.listener.ImFriendApplicationListener
import com.common.core.im.listener.ImGroupApplicationListener
import com.common.core.im.listener.ImLoginCallback
import com.common.core.im.listener.ImLoginStateListener
import com.common.core.im.listener.ImThreeDoctorsConversationListener
import com.common.core.im.listener.ImUnreadListener
import com.common.core.im.model.ImAddFriendResult
import com.common.core.im.model.ImConsultTabAudience
import com.common.core.im.model.TimCollectionPayload
import com.common.core.im.model.TimConversationSnapshot
import com.common.core.im.model.TimHomeBubble
import com.common.core.im.model.TimOutgoingMessage
import com.common.core.im.model.TimSendMode
import com.common.core.im.model.TimSendResult
import com.common.core.im.model.TimSessionTarget
import com.common.core.im.provider.TimGroupNoticeSnapshot
import com.common.core.im.ui.IImHomeMessagePreview
import com.common.core.im.ui.OnHomeMessagePreviewTapListener
import com.common.core.im.ui.OnHomeMessagePreviewVisibilityListener

/**
 * Holds no mutable state, so the one instance can be shared across threads and calls in any order.
 */
object NoOpImFacade : IImFacade {

    /**
     * Every warning from this object uses this tag, so filtering the log by it lists each ignored
     * call.
     */
    private const val TAG = "ImRegistry"

    /**
     * Logs at warn level through L.w with the given name inside the message. Some callers pass a
     * name that differs from their own method name, such as the launcher-badge methods near the
     * end, so search the log by the logged name.
     */
    private fun warn(method: String) {
        L.w(TAG, "facade not ready, $method ignored")
    }

    /**
     * Constant false, read without logging, unlike isConsultConversationSyncFinished further down.
     */
    override val isLoggedIn: Boolean = false

    override fun initSdk(application: Application) = warn("initSdk")

    override fun wireTimPushEarlyIfNeeded() = warn("wireTimPushEarlyIfNeeded")

    /**
     * The credentials and sdkAppId are not read. A non-null callback gets (false, message) before
     * login returns; with a null callback the call only logs.
     */
    override fun login(userId: String, userSig: String, sdkAppId: Int?, callback: ImLoginCallback?) {
        warn("login")
        callback?.onResult(false, "IM facade not installed")
    }

    override fun ensureLoggedIn(callback: ImLoginCallback?) {
        warn("ensureLoggedIn")
        callback?.onResult(false, "IM facade not installed")
    }

    /**
     * Reports failure even though there is no session to end.
     */
    override fun logout(callback: ImLoginCallback?) {
        warn("logout")
        callback?.onResult(false, "IM facade not installed")
    }

    override fun endActiveCallForSessionLoss() = warn("endActiveCallForSessionLoss")

    override fun dismissOverlayPagesForSessionLoss() = warn("dismissOverlayPagesForSessionLoss")

    /**
     * Null rather than empty, so callers that branch on a missing user id take that path.
     */
    override val loggedInUserId: String? = null

    override val totalUnread: Int = 0

    /**
     * publishSummary is ignored and no listener is notified; the callback, if given, receives 0 at
     * once.
     */
    override fun refreshTotalUnread(publishSummary: Boolean, callback: ((Int) -> Unit)?) {
        warn("refreshTotalUnread")
        callback?.invoke(0)
    }

    override fun reportPushAppForeground() = warn("reportPushAppForeground")

    override fun reportPushAppBackground(unreadCount: Int) = warn("reportPushAppBackground")

    override fun retryTimPushAfterNotificationReady() = warn("retryTimPushAfterNotificationReady")

    /**
     * The listener is not stored, so it never fires, and the matching remove call has nothing to
     * drop.
     */
    override fun addUnreadListener(listener: ImUnreadListener) = warn("addUnreadListener")

    override fun removeUnreadListener(listener: ImUnreadListener) = warn("removeUnreadListener")

    override val friendApplicationUnread: Int = 0
    override val groupApplicationUnread: Int = 0

    override fun refreshFriendApplicationUnread(callback: ((Int) -> Unit)?) {
        warn("refreshFriendApplicationUnread")
        callback?.invoke(0)
    }

    override fun addFriendApplicationListener(listener: ImFriendApplicationListener) =
        warn("addFriendApplicationListener")

    override fun removeFriendApplicationListener(listener: ImFriendApplicationListener) =
        warn("removeFriendApplicationListener")

    override fun refreshGroupApplicationUnread(callback: ((Int) -> Unit)?) {
        warn("refreshGroupApplicationUnread")
        callback?.invoke(0)
    }

    override fun addGroupApplicationListener(listener: ImGroupApplicationListener) =
        warn("addGroupApplicationListener")

    override fun removeGroupApplicationListener(listener: ImGroupApplicationListener) =
        warn("removeGroupApplicationListener")

    /**
     * Passes false so callers see that nothing was marked read.
     */
    override fun markGroupApplicationsRead(callback: ((Boolean) -> Unit)?) {
        warn("markGroupApplicationsRead")
        callback?.invoke(false)
    }

    override fun addLoginStateListener(listener: ImLoginStateListener) = warn("addLoginStateListener")

    override fun removeLoginStateListener(listener: ImLoginStateListener) = warn("removeLoginStateListener")

    override fun syncSelfProfile(nickName: String?, faceUrl: String?) = warn("syncSelfProfile")

    /**
     * Returns a new plain Fragment without logging. Fragment's default onCreateView returns null,
     * so the page shows no content.
     */
    override fun createConversationFragment(): Fragment = emptyFragment()

    override fun createConsultTabConversationFragment(audience: ImConsultTabAudience): Fragment =
        emptyFragment()

    override fun createContactFragment(): Fragment = emptyFragment()

    override fun createC2CChatFragment(userId: String, title: String?): Fragment = emptyFragment()

    override fun createGroupChatFragment(groupId: String, title: String?): Fragment = emptyFragment()

    /**
     * Builds a new inert host on each call. Neither hostFragment nor config is kept.
     */
    override fun createThreeDoctorsEmbeddedChatHost(
        hostFragment: Fragment,
        config: ThreeDoctorsEmbeddedChatHostConfig,
    ): IThreeDoctorsEmbeddedChatHost {
        warn("createThreeDoctorsEmbeddedChatHost")
        return object : IThreeDoctorsEmbeddedChatHost {
            // Fixed tag string, returned even though isChatEmbedded is false.
            override val embeddedChatTag: String = "tim_three_doctors_chat"
            override val isChatEmbedded: Boolean = false

            override fun syncGroupChat(groupId: String, title: String?, force: Boolean) = Unit

            override fun onTabVisible() = Unit

            override fun onTabHidden() = Unit

            override fun setHostTabVisible(visible: Boolean) = Unit

            // Returns an empty string rather than null, so callers comparing it with a real group
            // id find no match.
            override fun currentEmbeddedGroupId(): String = ""

            // False lets the caller run its own back handling.
            override fun tryHandleBackPress(): Boolean = false

            override fun onDestroyView() = Unit

            // Fixed text that contains no message data.
            override fun buildLoadedMessagesDebugReport(): String = "【聊天消息】IM 未安装"
        }
    }

    /**
     * target, message and mode are not read; the callback receives false.
     */
    override fun sendMessage(
        target: TimSessionTarget,
        message: TimOutgoingMessage,
        mode: TimSendMode,
        callback: ((Boolean) -> Unit)?,
    ) {
        warn("sendMessage")
        callback?.invoke(false)
    }

    /**
     * Null tells callers the content is not a collection payload, whatever the input.
     */
    override fun parseCollectionPayloadFromContent(content: String): TimCollectionPayload? {
        warn("parseCollectionPayloadFromContent")
        return null
    }

    override fun legacyMsgTypeToCollectionPayload(msgType: Int, content: String): TimCollectionPayload? {
        warn("legacyMsgTypeToCollectionPayload")
        return null
    }

    /**
     * Returns an empty string without logging; the next method likewise returns 0 without logging.
     */
    override fun getCollectionDisplayBodyJson(payload: TimCollectionPayload): String = ""

    override fun getCollectionDisplayLegacyMsgType(payload: TimCollectionPayload): Int = 0

    /**
     * Unlike its neighbours, this does real work: it wraps the given payload in
     * TimOutgoingMessage.TimSnapshot and does not log.
     */
    override fun mapCollectionPayloadToOutgoing(payload: TimCollectionPayload): TimOutgoingMessage =
        TimOutgoingMessage.TimSnapshot(payload)

    /**
     * None of the routing or body arguments are read. The callback receives a TimSendResult with
     * success false and a fixed errorDesc, and every other field keeps its constructor default.
     */
    override fun sendOutboundForLegacyBridge(
        isGroup: Boolean,
        targetId: String,
        msgType: Int,
        body: String,
        atListJson: String?,
        timPayload: TimCollectionPayload?,
        callback: ((TimSendResult) -> Unit)?,
    ) {
        warn("sendOutboundForLegacyBridge")
        callback?.invoke(
            TimSendResult(
                success = false,
                errorDesc = "IM facade not installed",
            ),
        )
    }

    override fun refreshGroupUnread(groupId: String, callback: ((Int) -> Unit)?) {
        warn("refreshGroupUnread")
        callback?.invoke(0)
    }

    override fun refreshC2CUnread(userId: String, callback: ((Int) -> Unit)?) {
        warn("refreshC2CUnread")
        callback?.invoke(0)
    }

    override fun markGroupConversationRead(groupId: String, callback: ((Boolean) -> Unit)?) {
        warn("markGroupConversationRead")
        callback?.invoke(false)
    }

    /**
     * Takes no callback, so the only effect is the log line.
     */
    override fun markConversationReadOptimistic(conversationId: String) {
        warn("markConversationReadOptimistic")
    }

    override fun pinConversation(
        isGroup: Boolean,
        targetId: String,
        isPinned: Boolean,
        callback: ((Boolean) -> Unit)?,
    ) {
        warn("pinConversation")
        callback?.invoke(false)
    }

    /**
     * The callback here is non-null, so it is always invoked, with false.
     */
    override fun queryConversationPinned(
        isGroup: Boolean,
        targetId: String,
        callback: (Boolean) -> Unit,
    ) {
        warn("queryConversationPinned")
        callback(false)
    }

    override fun queryReceiveMuted(isGroup: Boolean, targetId: String, callback: (Boolean) -> Unit) {
        warn("queryReceiveMuted")
        callback(false)
    }

    override fun setReceiveMuted(
        isGroup: Boolean,
        targetId: String,
        muted: Boolean,
        callback: ((Boolean) -> Unit)?,
    ) {
        warn("setReceiveMuted")
        callback?.invoke(false)
    }

    override fun quitTimGroup(groupId: String, callback: ((Boolean) -> Unit)?) {
        warn("quitTimGroup")
        callback?.invoke(false)
    }

    /**
     * A null bubble means the caller has nothing to show.
     */
    override fun fetchHomeGroupBubble(groupId: String, callback: (TimHomeBubble?) -> Unit) {
        warn("fetchHomeGroupBubble")
        callback(null)
    }

    /**
     * Each call creates a new preview whose view is an empty View built from the given context.
     * Its bind, refresh and listener setters do nothing, so taps and visibility changes are never
     * reported.
     */
    override fun createHomeMessagePreview(context: Context): IImHomeMessagePreview {
        warn("createHomeMessagePreview")
        return object : IImHomeMessagePreview {
            override val view: View = View(context)
            override fun bindThreeDoctorsGroup(groupId: String) = Unit
            override fun refresh() = Unit
            override fun unbind() = Unit
            override fun setOnPreviewTapListener(listener: OnHomeMessagePreviewTapListener?) = Unit
            override fun setOnVisibilityChangedListener(
                listener: OnHomeMessagePreviewVisibilityListener?,
            ) = Unit
        }
    }

    /**
     * The returned lambda is the unsubscribe handle. It does nothing, so calling it once, several
     * times or never has the same effect.
     */
    override fun addThreeDoctorsConversationListener(
        listener: ImThreeDoctorsConversationListener,
    ): () -> Unit {
        warn("addThreeDoctorsConversationListener")
        return {}
    }

    /**
     * Delivers null at once; listenGroupNotification below never calls its listener.
     */
    override fun fetchGroupNotification(groupId: String, callback: (TimGroupNoticeSnapshot?) -> Unit) {
        warn("fetchGroupNotification")
        callback(null)
    }

    override fun listenGroupNotification(
        groupId: String,
        listener: (TimGroupNoticeSnapshot?) -> Unit,
    ): () -> Unit {
        warn("listenGroupNotification")
        return {}
    }

    /**
     * Returns an empty list whatever the size of targets, so callers get no snapshot for any
     * target.
     */
    override fun patchGuideMessageSessions(
        targets: List<TimSessionTarget>,
        callback: (List<TimConversationSnapshot>) -> Unit,
    ) {
        warn("patchGuideMessageSessions")
        callback(emptyList())
    }

    /**
     * Both category counts are 0.
     */
    override fun refreshCategoryUnread(callback: (Int, Int) -> Unit) {
        warn("refreshCategoryUnread")
        callback(0, 0)
    }

    /**
     * Passes -1 whatever lastLocatedIndex is, so callers get an index outside any list position.
     */
    override fun locateNextUnreadConversation(
        listRoot: View?,
        lastLocatedIndex: Int,
        callback: (Int) -> Unit,
    ) {
        warn("locateNextUnreadConversation")
        callback(-1)
    }

    /**
     * onFinished receives (false, 0): the refresh did not succeed and no conversations were
     * counted.
     */
    override fun refreshConsultTabConversations(
        listRoot: View?,
        onFinished: ((Boolean, Int) -> Unit)?,
    ) {
        warn("refreshConsultTabConversations")
        onFinished?.invoke(false, 0)
    }

    override fun loadConsultTabConversationsIfNeeded(listRoot: View?) =
        warn("loadConsultTabConversationsIfNeeded")

    /**
     * A computed getter, so unlike the constant properties above it logs on every read.
     */
    override val isConsultConversationSyncFinished: Boolean
        get() {
            warn("isConsultConversationSyncFinished")
            return false
        }

    override fun countConsultTabConversations(listRoot: View?): Int {
        warn("countConsultTabConversations")
        return 0
    }

    /**
     * Returns an empty array, while fetchConsultTabConversationCounts below passes null. Callers
     * that index the snapshot must check its size first.
     */
    override fun snapshotConsultTabConversationCounts(listRoot: View?): IntArray {
        warn("snapshotConsultTabConversationCounts")
        return IntArray(0)
    }

    override fun fetchConsultTabConversationCounts(listRoot: View?, onResult: (IntArray?) -> Unit) {
        warn("fetchConsultTabConversationCounts")
        onResult(null)
    }

    /**
     * The open methods from here down only log. No screen is started and the context is not used.
     */
    override fun openChat(context: Context, targetId: Int, msgCategory: Int) =
        warn("openChat")

    override fun openC2CChat(context: Context, userId: String, title: String?) =
        warn("openC2CChat")

    override fun openGroupChat(context: Context, groupId: String, title: String?) =
        warn("openGroupChat")

    override fun openContacts(context: Context) = warn("openContacts")

    override fun openAddFriend(context: Context) = warn("openAddFriend")

    override fun openSearchGroup(context: Context) = warn("openSearchGroup")

    override fun openStartGroupChat(context: Context) = warn("openStartGroupChat")

    override fun openSearch(context: Context) = warn("openSearch")

    override fun openGroupInfo(context: Context, groupId: String) = warn("openGroupInfo")

    override fun openC2CFriendProfile(context: Context, userId: String) =
        warn("openC2CFriendProfile")

    /**
     * The fallback group details are not read.
     */
    override fun openGroupJoinFromQRCode(
        context: Context,
        timGroupId: String,
        fallbackGroupName: String?,
        fallbackFaceUrl: String?,
        fallbackIntroduction: String?,
    ) = warn("openGroupJoinFromQRCode")

    override fun openC2CChatWhenReady(
        context: Context,
        userId: String,
        title: String?,
        consultEntry: Boolean,
    ) = warn("openC2CChatWhenReady")

    override fun openGroupChatWhenReady(
        context: Context,
        groupId: String,
        title: String?,
    ) = warn("openGroupChatWhenReady")

    override fun openGroupInfoWhenReady(context: Context, groupId: String) =
        warn("openGroupInfoWhenReady")

    /**
     * Null means there is no remark to show.
     */
    override fun fetchFriendRemark(userId: String, callback: (String?) -> Unit) {
        warn("fetchFriendRemark")
        callback(null)
    }

    /**
     * Like deleteFriend and setUserBlacklisted, this passes false plus the same fixed error text.
     */
    override fun setFriendRemark(
        userId: String,
        remark: String,
        callback: ((Boolean, String?) -> Unit)?,
    ) {
        warn("setFriendRemark")
        callback?.invoke(false, "IM facade not installed")
    }

    override fun deleteFriend(
        userId: String,
        callback: ((Boolean, String?) -> Unit)?,
    ) {
        warn("deleteFriend")
        callback?.invoke(false, "IM facade not installed")
    }

    /**
     * The result carries legacyCode 101 and a fixed message, a different failure text from the
     * other methods here.
     */
    override fun addFriend(userId: Int, request: String, callback: (ImAddFriendResult) -> Unit) {
        warn("addFriend")
        callback(ImAddFriendResult(success = false, legacyCode = 101, message = "腾讯 IM 未登录"))
    }

    override fun fetchUserBlacklisted(userId: String, callback: (Boolean) -> Unit) {
        warn("fetchUserBlacklisted")
        callback(false)
    }

    /**
     * All three values are negative or empty: false, false and a null string.
     */
    override fun fetchUserRelation(userId: String, callback: (Boolean, Boolean, String?) -> Unit) {
        warn("fetchUserRelation")
        callback(false, false, null)
    }

    override fun setUserBlacklisted(userId: String, blacklisted: Boolean, callback: ((Boolean, String?) -> Unit)?) {
        warn("setUserBlacklisted")
        callback?.invoke(false, "IM facade not installed")
    }

    override fun onMainUiReadyForOfflinePush() = warn("onMainUiReadyForOfflinePush")

    override fun flushPendingOfflinePushClickIfNeeded() = warn("flushPendingOfflinePushClickIfNeeded")

    override fun onOfflineIncomingCallClick(accept: Boolean) = warn("onOfflineIncomingCallClick")

    /**
     * The launcher-badge methods log names prefixed for the badge feature rather than their own
     * method names, for example installObservationIfNeeded logs
     * installLauncherBadgeObservationIfNeeded.
     */
    override fun installObservationIfNeeded() = warn("installLauncherBadgeObservationIfNeeded")

    override fun clearObservation() = warn("clearLauncherBadgeObservation")

    override fun syncFromPush() = warn("syncLauncherBadgeFromPush")

    /**
     * totalUnread is ignored, as is the count passed to onAppBackground.
     */
    override fun sync(totalUnread: Int) = warn("syncLauncherBadge")

    override fun onAppForeground() = warn("launcherBadgeOnAppForeground")

    override fun onAppBackground(totalUnread: Int) = warn("launcherBadgeOnAppBackground")

    /**
     * onComplete runs before this returns, so work the caller chains after the republish still
     * proceeds.
     */
    override fun republishOnAppForeground(onComplete: () -> Unit) {
        warn("republishLauncherBadgeOnAppForeground")
        onComplete()
    }

    /**
     * Shared by all five fragment factories; each call returns a distinct instance, so no fragment
     * object is reused.
     */
    private fun emptyFragment(): Fragment = Fragment()
}
