/*
 * Central registry for the IM feature: it holds the IM facade loaded through SPI and a set of
 * host-supplied handlers, and routes calls from IM code to whichever handler the host has
 * registered. The facade goes into facadeSlot during install(Application). The SDK is initialized
 * only through installSdk, which runs after the user agrees or when ensureSdkReady is called.
 * bindHost copies handlers from an ImHostBinding into volatile fields, and the public helpers read
 * those fields, returning false, null, -1 or an empty string when a handler is absent. Dispatch
 * helpers call ensureHostBound first, so a host that has not bound yet gets a chance to do so
 * before a click is dropped.
 */
package com.common.core.im

import android.app.Application
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.common.core.L
import com.common.core.application.appContext
import com.common.core.application.appNetworkConnected
import com.common.core.im.facade.IImAuthFacade
import com.common.core.im.facade.IImConversationFacade
import com.common.core.im.facade.IImEmbeddedChatFacade
import com.common.core.im.facade.IImFriendFacade
import com.common.core.im.facade.IImLauncherBadgeFacade
import com.common.core.im.facade.IImMessagingFacade
import com.common.core.im.facade.IImNavigationFacade
import com.common.core.im.facade.IImPushFacade
import com.common.core.im.facade.IImSdkFacade
import com.common.core.im.facade.IImUnreadFacade
import com.common.core.im.host.ImFriendGroupRecallCallback
import com.common.core.im.host.ImHostBinding
import com.common.core.im.host.ImThreeDoctorsCreateCallback
import com.common.core.im.host.ImThreeDoctorsCreateParams
import com.common.core.im.legacy.IImLegacyContactPickerBridge
import com.common.core.im.legacy.IImLegacyForwardPickerBridge
import com.common.core.im.legacy.IImLegacyGroupPickerBridge
import com.common.core.im.milestone.ImAppBackgroundMilestoneStep
import com.common.core.im.milestone.ImAppForegroundMilestoneStep
import com.common.core.im.milestone.ImLauncherBadgeBackgroundMilestoneStep
import com.common.core.im.milestone.ImLauncherBadgeForegroundMilestoneStep
import com.common.core.im.milestone.ImLogoutMilestoneStep
import com.common.core.im.milestone.ImSessionLoginMilestoneStep
import com.common.core.im.model.ImConversationClickPayload
import com.common.core.im.model.ImIdentifier
import com.common.core.im.nav.ImConversationOpenHandler
import com.common.core.im.provider.IImAsrCredentialProvider
import com.common.core.im.provider.IImCollectionWriter
import com.common.core.im.provider.IImGroupNoticeProvider
import com.common.core.im.provider.IImHostSessionHandler
import com.common.core.im.provider.IImLegacyMessageRouter
import com.common.core.im.provider.IImMarkdownRenderer
import com.common.core.im.provider.IImOfflinePushHost
import com.common.core.im.provider.IImTextLinkRouter
import com.common.core.im.provider.IVoiceAsrCoordinator
import com.common.core.im.readiness.ImReadiness
import com.common.core.im.readiness.ImReadinessOutcome
import com.common.core.im.readiness.ImReadinessPhase
import com.common.core.im.readiness.ImReadinessRequest
import com.common.core.im.readiness.ImReadinessRunner
import com.common.core.im.readiness.ImReadinessScope
import com.common.core.im.readiness.ImReadinessSnapshot
import com.common.core.im.readiness.ImReadinessState
import com.common.core.im.session.ImKickedOfflineGate
import com.common.core.init.InitStep
import com.common.core.init.InitStepSignal
import com.common.core.init.MilestoneStep
import com.common.core.registry.loadSpi
import com.common.core.registry.SpiSlot
import com.common.core.utils.preferencehelper.CacheRegistry
import kotlinx.coroutines.CompletableDeferred

/**
 * IM 域单例：经 SPI 装配 [IImFacade]，并持有宿主经 [bindHost] 注入的各类句柄。
 *
 * 类型化句柄：[sdk] / [auth] / [messaging] 等。
 */
object ImRegistry : InitStep {
    private const val TAG = "ImRegistry"

    /**
     * Holds the SPI-loaded facade. When the slot is empty, facade() falls back to NoOpImFacade, so
     * typed accessors never return null.
     */
    private val facadeSlot = SpiSlot<IImFacade>("ImRegistry")

    /**
     * Filled either by installDefaultMarkdownRendererIfAbsent, which only sets it while it is
     * still null, or by bindHost, which overwrites it whenever the binding carries a renderer.
     */
    @Volatile
    private var markdownRenderer: IImMarkdownRenderer? = null

    /**
     * Same rule as markdownRenderer: the default installer fills it only when empty, and bindHost
     * replaces it when the binding carries a coordinator.
     */
    @Volatile
    private var voiceAsrCoordinator: IVoiceAsrCoordinator? = null

    /**
     * Unlike the other handlers, bindHost assigns this unconditionally, so a later binding without
     * a push host resets it to null.
     */
    @Volatile
    private var offlinePushHost: IImOfflinePushHost? = null

    @Volatile
    private var collectionWriter: IImCollectionWriter? = null

    @Volatile
    private var asrCredentialProvider: IImAsrCredentialProvider? = null

    @Volatile
    private var groupNoticeProvider: IImGroupNoticeProvider? = null

    @Volatile
    private var legacyContactPickerBridge: IImLegacyContactPickerBridge? = null

    @Volatile
    private var legacyForwardPickerBridge: IImLegacyForwardPickerBridge? = null

    @Volatile
    private var legacyGroupPickerBridge: IImLegacyGroupPickerBridge? = null

    /**
     * Source of the self profile. currentPlatformSelfTimUserId turns a positive userId into a
     * string, for example 123 becomes "123", and turns 0 or a missing profile into null. When this
     * field is null, the self-role and patient checks also fall back to -1 and false.
     */
    @Volatile
    private var hostSessionHandler: IImHostSessionHandler? = null

    /**
     * Preferred over legacyMessageClickHandler when dispatching legacy message clicks. If this
     * field or textLinkRouter is null, ensureHostBound invokes hostEnsureBound.
     */
    @Volatile
    private var legacyMessageRouter: IImLegacyMessageRouter? = null

    @Volatile
    private var textLinkRouter: IImTextLinkRouter? = null

    @Volatile
    private var conversationOpenHandler: ImConversationOpenHandler? = null

    /**
     * Fallback consulted only when legacyMessageRouter is still null at dispatch time.
     */
    @Volatile
    private var legacyMessageClickHandler: ((android.content.Context, Int, String?) -> Unit)? = null

    /**
     * Callback that re-runs the host binding on demand. It is expected to end in bindHost, which
     * fills the router fields.
     */
    @Volatile
    private var hostEnsureBound: (() -> Unit)? = null

    /**
     * Stored separately from bindHost; bindHost never touches conversationOpenHandler.
     */
    @JvmStatic
    fun setConversationOpenHandler(handler: ImConversationOpenHandler) {
        conversationOpenHandler = handler
    }

    @JvmStatic
    fun conversationOpenHandler(): ImConversationOpenHandler? = conversationOpenHandler

    /**
     * Invoked at the end of bindHost, after every field has been assigned, so the listener sees
     * the updated getters.
     */
    @Volatile
    private var bindHostListener: ((ImHostBinding) -> Unit)? = null

    @JvmStatic
    fun setBindHostListener(listener: (ImHostBinding) -> Unit) {
        bindHostListener = listener
    }

    /**
     * Passing null clears the callback, after which ensureHostBound only logs and returns.
     */
    @JvmStatic
    fun setHostEnsureBound(ensure: (() -> Unit)?) {
        hostEnsureBound = ensure
    }

    /** 宿主是否已 [bindHost] 注册 legacy 路由。 */
    @JvmStatic
    fun isLegacyMessageRouterBound(): Boolean = legacyMessageRouter != null

    /**
     * legacy 路由或 textLink 路由尚未绑定时，调用宿主注册的 [hostEnsureBound] 补跑宿主绑定。
     */
    @JvmStatic
    fun ensureHostBound() {
        // Returns early only when both routers are present. While either one is missing, every
        // dispatch call invokes the host callback again.
        if (legacyMessageRouter != null && textLinkRouter != null) return
        // Read into a local so that a concurrent setHostEnsureBound(null) cannot race the null
        // check.
        val ensure = hostEnsureBound
        if (ensure == null) {
            L.w(TAG, "ensureHostBound skip: no hostEnsureBound, legacyBound=${legacyMessageRouter != null}")
            return
        }
        L.w(TAG, "ensureHostBound: legacyBound=${legacyMessageRouter != null} textLinkBound=${textLinkRouter != null}")
        // The fields are not checked again here; callers re-read legacyMessageRouter and
        // textLinkRouter after this returns.
        ensure()
    }

    /**
     * Kept as a fallback; it is used only when no legacyMessageRouter has been bound.
     */
    @Deprecated("Use ImHostBinding.legacyRouter via bindHost")
    @JvmStatic
    fun setLegacyMessageClickHandler(handler: (android.content.Context, Int, String?) -> Unit) {
        legacyMessageClickHandler = handler
    }

    /**
     * Routes a legacy message click to the bound router, otherwise to the deprecated handler,
     * otherwise logs and drops it.
     */
    @JvmStatic
    fun dispatchLegacyMessageClick(context: android.content.Context, mt: Int, bodyJson: String?) {
        // ensureHostBound runs only when neither route exists. A registered deprecated handler
        // therefore suppresses the attempt to bind the router.
        if (legacyMessageRouter == null && legacyMessageClickHandler == null) {
            ensureHostBound()
        }
        // Read after ensureHostBound, so a binding made inside that call is picked up. Locals
        // allow smart casts on the volatile fields.
        val router = legacyMessageRouter
        val handler = legacyMessageClickHandler
        when {
            router != null -> router.openLegacyMessage(context, mt, bodyJson)
            handler != null -> handler.invoke(context, mt, bodyJson)
            else -> L.w(TAG, "dispatchLegacyMessageClick drop: no router after ensureHostBound mt=$mt")
        }
    }

    /** 自定义消息 textLink 点击；宿主未绑定时返回 false。 */
    @JvmStatic
    fun dispatchTextLinkClick(context: android.content.Context, url: String?): Boolean {
        // A null or blank url returns false before any binding attempt.
        if (url.isNullOrBlank()) return false
        if (textLinkRouter == null) {
            ensureHostBound()
        }
        // == true maps a still-missing router, and a null-safe call result, to false.
        return textLinkRouter?.openTextLink(context, url) == true
    }

    /**
     * Set only through bindHost; read by resolvedThreeDoctorsGroupId.
     */
    @Volatile
    private var threeDoctorsGroupIdProvider: (() -> String?)? = null

    /** 三医群 groupId 提供者（宿主经 [bindHost] 注入）。 */
    @JvmStatic
    fun threeDoctorsGroupIdProvider(): (() -> String?)? = threeDoctorsGroupIdProvider

    @Volatile
    private var isNutritionistProvider: (() -> Boolean)? = null

    @Volatile
    private var isUserNutritionistChecker: ((String) -> Boolean)? = null

    @Volatile
    private var friendPlatformRoleResolver: ((String) -> Int)? = null

    @Volatile
    private var syncFriendsBeforeContactPicker: ((android.app.Activity?, Runnable) -> Unit)? = null

    @Volatile
    private var isCoManagementGroupChecker: ((String) -> Boolean)? = null

    @Volatile
    private var threeDoctorsAiBridgeSender: ((String, Int, String) -> Unit)? = null

    @Volatile
    private var conversationClickInterceptor: ((android.content.Context, ImConversationClickPayload) -> Boolean)? = null

    @Volatile
    private var problemRegisterLauncher: ((FragmentActivity) -> Unit)? = null

    @Volatile
    private var chatPhoneDialLauncher: ((FragmentActivity, String) -> Unit)? = null

    @Volatile
    private var groupPatientPhoneDialLauncher: ((FragmentActivity, String) -> Unit)? = null

    @Volatile
    private var groupPatientUserIdResolver: ((String) -> String?)? = null

    @Volatile
    private var patientQuitGroupVisibilityResolver: ((String, (Boolean) -> Unit) -> Unit)? = null

    @Volatile
    private var interventionRecordResolver: ((Int, String, (String?) -> Unit) -> Unit)? = null

    @Volatile
    private var interventionRecordLauncher: ((android.content.Context, String) -> Unit)? = null

    @Volatile
    private var createThreeDoctorsGroupHandler: ((ImThreeDoctorsCreateParams, ImThreeDoctorsCreateCallback) -> Unit)? = null

    @Volatile
    private var recallFriendGroupMessageHandler: ((String, String, ImFriendGroupRecallCallback) -> Unit)? = null

    @Volatile
    private var groupAvatarSyncHandler: ((String, String) -> Unit)? = null

    /** 当前三医群 TIM groupId；未配置或为 "0" 时返回空串。 */
    @JvmStatic
    fun resolvedThreeDoctorsGroupId(): String {
        // A missing provider or null result becomes "" after orEmpty. For example, a provider
        // returning " 0 " trims to "0", so the function returns "" instead of a normalized id.
        val raw = threeDoctorsGroupIdProvider?.invoke().orEmpty().trim()
        if (raw.isEmpty() || raw == "0") return ""
        return ImIdentifier.normalizedTimGroupId(raw)
    }

    /** 会话点击拦截器（宿主经 [bindHost] 注入）。 */
    @JvmStatic
    fun conversationClickInterceptor(): ((android.content.Context, ImConversationClickPayload) -> Boolean)? =
        conversationClickInterceptor

    /** 当前用户是否为营养师；宿主未注入时返回 false。 */
    @JvmStatic
    fun isNutritionist(): Boolean = isNutritionistProvider?.invoke() == true

    /** 指定 TIM 用户是否为营养师；空 ID 或宿主未注入时返回 false。 */
    @JvmStatic
    fun isUserNutritionist(timUserId: String): Boolean {
        // The id is trimmed before the empty check, so "  " counts as empty and the checker is
        // never called.
        val id = timUserId.trim()
        if (id.isEmpty()) return false
        return isUserNutritionistChecker?.invoke(id) == true
    }

    /** 解析好友的平台角色；空 ID 或宿主未提供解析器时返回 -1。 */
    @JvmStatic
    fun resolveFriendPlatformRole(timUserId: String): Int {
        val id = timUserId.trim()
        if (id.isEmpty()) return -1
        // -1 is the sentinel for "no role known" and is shared by resolveSelfPlatformRole.
        return friendPlatformRoleResolver?.invoke(id) ?: -1
    }

    /** 当前登录用户在本端平台角色 roleID（未登录/未配置返回 -1）。 */
    @JvmStatic
    fun resolveSelfPlatformRole(): Int {
        // First tries the friend resolver with the caller's own platform id. For example, self id
        // "123" resolving to 2 returns 2, while -1 falls through to the session profile.
        currentPlatformSelfTimUserId()?.takeIf { it.isNotBlank() }?.let { selfId ->
            val fromFriend = resolveFriendPlatformRole(selfId)
            if (fromFriend >= 0) return fromFriend
        }
        // A missing handler or profile counts as roleId 0. Only a positive roleId is returned; 0
        // or less becomes -1.
        val fromSession = hostSessionHandler()?.currentSelfProfile()?.roleId ?: 0
        return fromSession.takeIf { it > 0 } ?: -1
    }

    /** 选人前同步平台好友（宿主实现）；未注入时返回 false。 */
    @JvmStatic
    fun syncFriendsBeforeContactPicker(host: android.app.Activity?, onComplete: Runnable): Boolean {
        // true only means the host sync was started. onComplete runs only when the host
        // implementation calls it, and it is never run when this returns false.
        val sync = syncFriendsBeforeContactPicker ?: return false
        sync(host, onComplete)
        return true
    }

    /** 创建三医群（宿主经 [bindHost] 注入平台实现）；未注入时返回 false。 */
    @JvmStatic
    fun createThreeDoctorsGroup(
        params: ImThreeDoctorsCreateParams,
        callback: ImThreeDoctorsCreateCallback,
    ): Boolean {
        // true only means the request reached the host; the result arrives through callback. On
        // false the callback is never invoked.
        val handler = createThreeDoctorsGroupHandler ?: return false
        handler(params, callback)
        return true
    }

    /** 通知平台撤回好友群消息（宿主经 [bindHost] 注入）；未注入时返回 false。 */
    @JvmStatic
    fun recallFriendGroupMessage(
        tencentGroupId: String,
        msgSeq: String,
        callback: ImFriendGroupRecallCallback,
    ): Boolean {
        // Same contract as createThreeDoctorsGroup: false means no handler, and in that case
        // callback is not invoked.
        val handler = recallFriendGroupMessageHandler ?: return false
        handler(tencentGroupId, msgSeq, callback)
        return true
    }

    /** 是否共管群；空群号或无配置源时返回 false。 */
    @JvmStatic
    fun isCoManagementGroup(groupId: String): Boolean {
        // Blank ids are rejected before the checker runs. A null checker result or a missing
        // checker yields false.
        if (groupId.isBlank()) return false
        return isCoManagementGroupChecker?.invoke(groupId) == true
    }

    /** 当前登录用户是否为患者。 */
    @JvmStatic
    fun isCurrentUserPatient(): Boolean =
        hostSessionHandler()?.currentSelfProfile()?.isPatient == true

    /**
     * 异步解析患者退群入口的可见性。
     * - 当前登录者非患者：false
     * - 规范化群号为空：false
     * - 宿主注入了解析器：交由解析器回调
     * - 否则：群号与当前三医群一致时为 true
     */
    @JvmStatic
    fun resolvePatientQuitGroupHidden(
        groupId: String,
        callback: ImBooleanCallback,
    ) {
        // Adapts the Kotlin lambda to the Java-friendly ImBooleanCallback and forwards the
        // internal boolean unchanged.
        resolvePatientQuitGroupHiddenInternal(groupId) { shouldShow ->
            callback.onResult(shouldShow)
        }
    }

    /**
     * The checks run in a fixed order: the self-is-patient test, then group id normalization, then
     * the host resolver, then a comparison with the three-doctors group. Each early exit completes
     * with false.
     */
    private fun resolvePatientQuitGroupHiddenInternal(
        groupId: String,
        onComplete: (Boolean) -> Unit,
    ) {
        if (!isCurrentUserPatient()) {
            onComplete(false)
            return
        }
        // Both this id and resolvedThreeDoctorsGroupId go through
        // ImIdentifier.normalizedTimGroupId, so the fallback comparison is between like-formatted
        // ids.
        val normalizedGroupId = ImIdentifier.normalizedTimGroupId(groupId)
        if (normalizedGroupId.isEmpty()) {
            onComplete(false)
            return
        }
        val resolver = patientQuitGroupVisibilityResolver
        if (resolver != null) {
            // The resolver is responsible for completion; onComplete fires only when the resolver
            // calls it.
            resolver(normalizedGroupId, onComplete)
            return
        }
        // For example, with no provider this is "", so shouldShow is false even when
        // normalizedGroupId is non-empty.
        val threeDoctorsGroupId = resolvedThreeDoctorsGroupId()
        val shouldShow = threeDoctorsGroupId.isNotEmpty() &&
            threeDoctorsGroupId == normalizedGroupId
        onComplete(shouldShow)
    }

    /** 发件 hook：三医群 outgoing 转交 AI 桥接发送器。 */
    @JvmStatic
    fun bridgeThreeDoctorsOutgoingToAi(groupId: String, mt: Int, payload: String) {
        // The group id is normalized first. An empty result, a blank payload or no registered
        // sender makes the call a silent no-op.
        val normalized = ImIdentifier.normalizedTimGroupId(groupId)
        if (normalized.isEmpty() || payload.isBlank()) return
        threeDoctorsAiBridgeSender?.invoke(normalized, mt, payload)
    }

    /** 打开问题登记；返回 false 表示非 FragmentActivity 或宿主未注册打开能力。 */
    @JvmStatic
    fun tryOpenProblemRegister(context: android.content.Context): Boolean {
        // The Context must itself be a FragmentActivity; a wrapped context or the Application
        // fails this cast and returns false.
        val fragmentActivity = context as? FragmentActivity ?: return false
        val launcher = problemRegisterLauncher ?: return false
        launcher(fragmentActivity)
        return true
    }

    /** 单聊「拨打电话」；返回 false 表示宿主未注册拨号能力或参数不合法。 */
    @JvmStatic
    fun tryOpenChatPhoneDial(context: android.content.Context, peerUserId: String): Boolean {
        val fragmentActivity = context as? FragmentActivity ?: return false
        val launcher = chatPhoneDialLauncher ?: return false
        // The blank-id check comes after the launcher lookup, so both a missing launcher and an
        // empty peer id return false.
        if (peerUserId.isBlank()) return false
        launcher(fragmentActivity, peerUserId)
        return true
    }

    /** 群内「拨打患者电话」；返回 false 表示宿主未注册拨号能力或参数不合法。 */
    @JvmStatic
    fun tryOpenGroupPatientPhoneDial(
        context: android.content.Context,
        groupId: String,
    ): Boolean {
        // Same check order as tryOpenChatPhoneDial, but keyed by group id.
        val fragmentActivity = context as? FragmentActivity ?: return false
        val launcher = groupPatientPhoneDialLauncher ?: return false
        if (groupId.isBlank()) return false
        launcher(fragmentActivity, groupId)
        return true
    }

    /** 解析群内患者平台 userId；空群号、未注入或结果为空白时返回 null。 */
    @JvmStatic
    fun resolveGroupPatientUserId(groupId: String): String? {
        if (groupId.isBlank()) return null
        // A blank resolver result is normalized to null, so callers only have to test for null.
        return groupPatientUserIdResolver?.invoke(groupId)?.takeIf { it.isNotBlank() }
    }

    /**
     * Java-friendly callback; the url may be null when no resolver is bound or when the resolver
     * yields none.
     */
    interface InterventionRecordUrlCallback {
        fun onResult(url: String?)
    }

    /** 自定义消息「干预记录」：经宿主解析得到业务 URL；未注入解析器时回调 null。 */
    @JvmStatic
    fun resolveInterventionRecord(

        imType: Int,
        id: String,
        callback: InterventionRecordUrlCallback,
    ) {
        // With no resolver, the callback fires synchronously with null before this method returns.
        val resolver = interventionRecordResolver
        if (resolver == null) {
            callback.onResult(null)
            return
        }
        // Wraps the Kotlin lambda result into the interface callback; timing follows the resolver.
        resolver(imType, id) { url -> callback.onResult(url) }
    }

    /** 打开干预记录；URL 为空或未注册启动器时返回 false。 */
    @JvmStatic
    fun openInterventionRecord(context: android.content.Context, url: String?): Boolean {
        // A null or blank url returns false without checking the launcher.
        if (url.isNullOrBlank()) return false
        val launcher = interventionRecordLauncher ?: return false
        launcher(context, url)
        return true
    }

    /** 是否阻止 TIM 静默重登（见 [ImKickedOfflineGate]）。 */
    @JvmStatic
    fun blocksSilentTimRelogin(): Boolean = ImKickedOfflineGate.blocksSilentTimRelogin()

    /**
     * Convenience overload that drops the failure reason string.
     */
    @JvmStatic
    fun ensureLoggedIn(onReady: (Boolean) -> Unit) {
        ensureLoggedIn { success, _ -> onReady(success) }
    }

    @JvmStatic
    fun ensureLoggedIn(onReady: (Boolean, String?) -> Unit) {
        // When no facade is installed, the callback receives false and "im_not_installed"
        // immediately, instead of going through the no-op facade.
        if (!isInstalled()) {
            onReady(false, "im_not_installed")
            return
        }
        facade().ensureLoggedIn(onReady)
    }

    /** 运行就绪状态机。 */
    @JvmStatic
    fun runReadiness(
        request: ImReadinessRequest = ImReadinessRequest.session(),
        onOutcome: (ImReadinessOutcome) -> Unit,
    ) {
        // Delegates to ImReadinessRunner; cancelReadinessRun cancels the run it is currently
        // tracking.
        ImReadinessRunner.run(request, onOutcome)
    }

    @JvmStatic
    fun runSessionReadiness(onOutcome: (ImReadinessOutcome) -> Unit) {
        runReadiness(ImReadinessRequest.session(), onOutcome)
    }

    @JvmStatic
    fun cancelReadinessRun() {
        ImReadinessRunner.cancelActiveRun()
    }

    /** IM SDK 是否已初始化。 */
    @JvmStatic
    fun isSdkInitialized(): Boolean = sdkInitialized

    /**
     * 按需补初始化 IM SDK。
     *
     * @return SDK 是否已就绪
     */
    @JvmStatic
    fun ensureSdkReady(): Boolean {
        // Returns false without a facade. Otherwise installSdk is a no-op after the first success,
        // and the flag reports whether initialization has completed.
        if (!isInstalled()) return false
        installSdk(appContext)
        return sdkInitialized
    }

    /**
     * 读取 TIM 就绪快照。
     * 网络与被踢：取 [appNetworkConnected] 与 [ImKickedOfflineGate]。
     * [listRoot] 非空时统计其中的咨询 Tab 会话数。
     */
    @JvmStatic
    fun readinessSnapshot(listRoot: View? = null): ImReadinessSnapshot {
        // Without a facade, conversationFacade is null and the list counts as absent.
        val conversationFacade = if (isInstalled()) conversations() else null
        // The list counts as present only with a root view, a facade and at least one consult-tab
        // conversation.
        val listPresent = listRoot != null && conversationFacade != null && conversationFacade.countConsultTabConversations(listRoot) > 0
        // The arguments are positional, so their order must match the ImReadinessSnapshot
        // constructor. The third argument is the negation of network connectivity, and the login
        // flag is forced false when no facade is installed.
        return ImReadinessSnapshot(
            isInstalled(),
            sdkInitialized,
            !appNetworkConnected,
            blocksSilentTimRelogin(),
            isInstalled() && auth().isLoggedIn,
            ImReadinessState.timConnecting,
            ImReadinessState.userSigRefreshing,
            listPresent,
            // 未装 IM 时无侧边栏同步，不可永久卡 syncing
            if (!isInstalled()) true else conversations().isConsultConversationSyncFinished,
        )
    }

    /** 按 [scope] 评估当前就绪阶段。 */
    @JvmStatic
    fun currentReadinessPhase(
        scope: ImReadinessScope = ImReadinessScope.SESSION,
        listRoot: View? = null,
    ): ImReadinessPhase = ImReadiness.evaluate(readinessSnapshot(listRoot), scope)

    /**
     * Places the facade into the slot; after this, isInstalled() is true and facade() returns it.
     */
    @JvmStatic
    fun install(imFacade: IImFacade) {
        facadeSlot.install(imFacade)
    }

    @JvmStatic
    fun isInstalled(): Boolean = facadeSlot.isInstalled

    /**
     * Each milestone accessor returns a fixed object. The user-sig-expired step reuses the session
     * login step.
     */
    @JvmStatic
    fun sessionClearStep(): MilestoneStep = ImLogoutMilestoneStep

    @JvmStatic
    fun sessionLoginStep(): MilestoneStep = ImSessionLoginMilestoneStep

    @JvmStatic
    fun sessionUserSigExpiredStep(): MilestoneStep = ImSessionLoginMilestoneStep

    @JvmStatic
    fun sessionAppForegroundStep(): MilestoneStep = ImAppForegroundMilestoneStep

    @JvmStatic
    fun sessionAppBackgroundStep(): MilestoneStep = ImAppBackgroundMilestoneStep

    @JvmStatic
    fun launcherBadgeForegroundStep(): MilestoneStep = ImLauncherBadgeForegroundMilestoneStep

    @JvmStatic
    fun launcherBadgeBackgroundStep(): MilestoneStep = ImLauncherBadgeBackgroundMilestoneStep

    // ── 无 install 时回落空实现：调用方写 ImRegistry.messaging().xx(...) 始终不 NPE ──

    @JvmStatic
    fun facade(): IImFacade = facadeSlot.getOrNull() ?: NoOpImFacade

    /**
     * Each typed accessor returns the same facade() object viewed through a narrower interface, so
     * the NoOp fallback also applies here.
     */
    @JvmStatic
    fun sdk(): IImSdkFacade = facade()

    @JvmStatic
    fun auth(): IImAuthFacade = facade()

    @JvmStatic
    fun unread(): IImUnreadFacade = facade()

    @JvmStatic
    fun push(): IImPushFacade = facade()

    @JvmStatic
    fun embeddedChat(): IImEmbeddedChatFacade = facade()

    @JvmStatic
    fun messaging(): IImMessagingFacade = facade()

    @JvmStatic
    fun conversations(): IImConversationFacade = facade()

    @JvmStatic
    fun navigation(): IImNavigationFacade = facade()

    @JvmStatic
    fun friends(): IImFriendFacade = facade()

    @JvmStatic
    fun launcherBadge(): IImLauncherBadgeFacade = facade()

    @JvmStatic
    fun hostSessionHandler(): IImHostSessionHandler? = hostSessionHandler

    /** 当前登录用户在平台侧的 userId（未登录/源未配置返回 null）。 */
    @JvmStatic
    fun currentPlatformSelfTimUserId(): String? = hostSessionHandler()?.currentSelfProfile()?.userId
        ?.takeIf { it > 0 }?.toString()

    /**
     * Null until bindHost receives a binding with a collection writer.
     */
    @JvmStatic
    fun collectionWriter(): IImCollectionWriter? = collectionWriter

    @JvmStatic
    fun markdownRenderer(): IImMarkdownRenderer? = markdownRenderer

    /**
     * 资源装配：兜底 Markdown 渲染；已设置时跳过，宿主 [bindHost] 注入时覆盖。
     */
    @JvmStatic
    fun installDefaultMarkdownRendererIfAbsent(renderer: IImMarkdownRenderer) {
        // Skips when any renderer is already set. A renderer from bindHost still overwrites it
        // later, whatever the call order.
        if (markdownRenderer != null) {
            L.i(TAG, "installDefaultMarkdownRendererIfAbsent skip: already set")
            return
        }
        markdownRenderer = renderer
    }

    /**
     * 资源装配：兜底语音 ASR；已设置时跳过，宿主 [bindHost] 注入时覆盖。
     */
    @JvmStatic
    fun installDefaultVoiceAsrCoordinatorIfAbsent(coordinator: IVoiceAsrCoordinator) {
        // Same rule as the Markdown default: it only fills an empty slot, and bindHost can replace
        // it later.
        if (voiceAsrCoordinator != null) {
            L.i(TAG, "installDefaultVoiceAsrCoordinatorIfAbsent skip: already set")
            return
        }
        voiceAsrCoordinator = coordinator
        L.i(TAG, "installDefaultVoiceAsrCoordinator: ${coordinator.javaClass.name}")
    }

    @JvmStatic
    fun offlinePushHost(): IImOfflinePushHost? = offlinePushHost

    @JvmStatic
    fun asrCredentialProvider(): IImAsrCredentialProvider? = asrCredentialProvider

    @JvmStatic
    fun voiceAsrCoordinator(): IVoiceAsrCoordinator? = voiceAsrCoordinator

    @JvmStatic
    fun groupNoticeProvider(): IImGroupNoticeProvider? = groupNoticeProvider

    /**
     * Set only through this setter, not through bindHost; each call replaces the previous bridge.
     */
    @JvmStatic
    fun setLegacyContactPickerBridge(bridge: IImLegacyContactPickerBridge) {
        legacyContactPickerBridge = bridge
    }

    @JvmStatic
    fun legacyContactPickerBridge(): IImLegacyContactPickerBridge? = legacyContactPickerBridge

    @JvmStatic
    fun setLegacyForwardPickerBridge(bridge: IImLegacyForwardPickerBridge) {
        legacyForwardPickerBridge = bridge
    }

    @JvmStatic
    fun legacyForwardPickerBridge(): IImLegacyForwardPickerBridge? = legacyForwardPickerBridge

    @JvmStatic
    fun setLegacyGroupPickerBridge(bridge: IImLegacyGroupPickerBridge) {
        legacyGroupPickerBridge = bridge
    }

    @JvmStatic
    fun legacyGroupPickerBridge(): IImLegacyGroupPickerBridge? = legacyGroupPickerBridge

    /**
     * Silent no-op when the host has not bound a group avatar sync handler.
     */
    @JvmStatic
    fun syncGroupAvatarToPlatform(timGroupId: String, faceUrl: String) {
        groupAvatarSyncHandler?.invoke(timGroupId, faceUrl)
    }

    /**
     * 接入侧装配：收藏写入、Markdown、群公告、ASR、离线推送、插件回调、会话与路由等。
     * 重复 bindHost 时后续调用覆盖同名句柄；offlinePushHost 总是覆盖，其余仅注册非 null 字段。
     */
    @JvmStatic
    fun bindHost(binding: ImHostBinding) {
        // Assigned even when null, unlike the fields below.
        offlinePushHost = binding.offlinePushHost
        // Each of the following fields is overwritten only when the binding supplies a non-null
        // value, so a later partial binding cannot clear earlier handlers.
        binding.business.collectionWriter?.let { collectionWriter = it }
        binding.business.markdownRenderer?.let { markdownRenderer = it }
        binding.business.groupAvatarSyncHandler?.let { groupAvatarSyncHandler = it }
        binding.business.groupNoticeProvider?.let { groupNoticeProvider = it }
        binding.asr.credentialProvider?.let { asrCredentialProvider = it }
        binding.asr.voiceCoordinator?.let {
            voiceAsrCoordinator = it
            L.i(TAG, "bindHost voiceAsrCoordinator: ${it.javaClass.name}")
        }
        binding.plugins.threeDoctorsGroupIdProvider?.let { threeDoctorsGroupIdProvider = it }
        binding.plugins.isNutritionistProvider?.let { isNutritionistProvider = it }
        binding.plugins.isUserNutritionistChecker?.let { isUserNutritionistChecker = it }
        binding.plugins.friendPlatformRoleResolver?.let { friendPlatformRoleResolver = it }
        binding.plugins.syncFriendsBeforeContactPicker?.let { syncFriendsBeforeContactPicker = it }
        binding.plugins.isCoManagementGroupChecker?.let { isCoManagementGroupChecker = it }
        binding.plugins.threeDoctorsAiBridgeSender?.let { threeDoctorsAiBridgeSender = it }
        binding.plugins.conversationClickInterceptor?.let { conversationClickInterceptor = it }
        binding.plugins.problemRegisterLauncher?.let { problemRegisterLauncher = it }
        binding.plugins.chatPhoneDialLauncher?.let { chatPhoneDialLauncher = it }
        binding.plugins.groupPatientPhoneDialLauncher?.let { groupPatientPhoneDialLauncher = it }
        binding.plugins.groupPatientUserIdResolver?.let { groupPatientUserIdResolver = it }
        binding.plugins.patientQuitGroupVisibilityResolver?.let {
            patientQuitGroupVisibilityResolver = it
        }
        binding.plugins.interventionRecordResolver?.let { interventionRecordResolver = it }
        binding.plugins.interventionRecordLauncher?.let { interventionRecordLauncher = it }
        binding.plugins.createThreeDoctorsGroup?.let { createThreeDoctorsGroupHandler = it }
        binding.plugins.recallFriendGroupMessage?.let { recallFriendGroupMessageHandler = it }
        // Setting hostSessionHandler and the routers here is what lets ensureHostBound's callback
        // satisfy its early-return check.
        binding.sessionHandler?.let { hostSessionHandler = it }
        binding.legacyMessageRouter?.let { legacyMessageRouter = it }
        binding.textLinkRouter?.let { textLinkRouter = it }
        // Notified after all fields are assigned, so the listener observes the full new state.
        bindHostListener?.invoke(binding)
        // A pending offline push click is flushed only when a real facade is installed, which
        // means after the handlers it may need have been set.
        if (isInstalled()) {
            facade().flushPendingOfflinePushClickIfNeeded()
        }
        L.i(TAG, "bindHost ok")
    }

    /**
     * InitStep entry point. loadSpi looks up an IImFacade implementation and hands it to
     * install(IImFacade); the last string argument is a hint for when none is found.
     */
    override fun install(application: Application): CompletableDeferred<InitStepSignal> {
        loadSpi(
            application,
            IImFacade::class.java,
            "ImRegistry",
            "is :lib_im on classpath?",
        ) { facade -> install(facade) }
        // Early wiring of TIM push clicks happens only when a facade was found and the agreement
        // has already been accepted; the SDK itself is not initialized here.
        if (isInstalled() && CacheRegistry.isAgreementAccepted()) {
            facade().wireTimPushEarlyIfNeeded()
        }
        // Signals Ok whether or not a facade was loaded, so a missing IM module does not fail the
        // init sequence.
        return InitStepSignal.Ok().deferred()
    }
    override val name = "Im.spi"
    override val order = 100
    override val agreeOrder = 30

    override val implHint = "安装 ImFacade；已同意协议时协议前 early wire TIM 推送点击（不 initSdk、不登录）"

    /**
     * Runs after the user agrees, and that is the point where the IM SDK gets initialized.
     */
    override fun onAgreeClicked(application: Application): CompletableDeferred<InitStepSignal> {
        installSdk(application)
        return InitStepSignal.Ok().deferred()
    }

    /**
     * The sdkInitialized guard runs first, so repeat calls return early. The flag is set only
     * after initSdk returns, so a throwing initSdk leaves it false.
     */
    private fun installSdk(application: Application) {
        if (sdkInitialized) return
        if (!isInstalled()) {
            L.w(TAG, "Im.sdk skipped: IImFacade not installed")
            return
        }
        facade().initSdk(application)
        sdkInitialized = true
        L.i(TAG, "Im.sdk done")
    }

    /**
     * Read by isSdkInitialized, ensureSdkReady and readinessSnapshot, and written only by
     * installSdk.
     */
    @Volatile
    private var sdkInitialized = false

}
