package com.lib.im

import android.app.Application
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.Fragment

import com.common.core.L
import com.common.core.application.AppNetworkMonitor
import com.common.core.application.AppTestMode
import com.common.core.application.LifeActCallBack
import com.common.core.im.IImFacade
import com.common.core.im.ImRegistry
import com.common.core.im.facade.IImConversationFacade
import com.common.core.im.facade.IImFriendFacade
import com.common.core.im.facade.IImLauncherBadgeFacade
import com.common.core.im.facade.IImMessagingFacade
import com.common.core.im.facade.IImNavigationFacade
import com.common.core.im.facade.IImPushFacade
import com.common.core.im.facade.IImUnreadFacade
import com.common.core.im.host.IThreeDoctorsEmbeddedChatHost
import com.common.core.im.host.ThreeDoctorsEmbeddedChatHostConfig
import com.common.core.im.listener.ImLoginCallback
import com.common.core.im.listener.ImLoginStateEvent
import com.common.core.im.listener.ImLoginStateListener
import com.common.core.im.readiness.ImReadinessState
import com.common.core.im.session.ImKickedOfflineGate
import com.common.core.init.AppInitTrace
import com.common.core.init.InitStepResult
import com.common.core.permission.PermissionSystemUtil
import com.common.core.push.TimPushDiagTrace
import com.common.core.session.LoginSessionTrace
import com.common.core.session.PlatformSessionHub
import com.lib.im.badge.TimLauncherBadge
import com.lib.im.call.TimCallHelper
import com.lib.im.call.TimCallSessionGuard
import com.lib.im.collection.ChatMessageCollectionExtension
import com.lib.im.debug.ChatMessageDebugInfoExtension
import com.lib.im.legacy.LegacyChatNavigationExtension
import com.lib.im.legacy.LegacyContactPickerBridgeImpl
import com.lib.im.legacy.LegacyForwardPickerBridgeImpl
import com.lib.im.legacy.LegacyGroupPickerBridgeImpl
import com.lib.im.message.NtMessageRegistry
import com.lib.im.nt.NtChatUiInstaller
import com.lib.im.profile.GroupProfileExtension
import com.lib.im.tui.ActiveChatLifecycleInstaller
import com.lib.im.tui.ImOverlayPageDismisser
import com.lib.im.tui.threedoctors.ThreeDoctorsEmbeddedChatHost
import com.lib.im.tui.tools.ChatInputMoreAudioCallActionSheetExtension
import com.lib.im.tui.tools.ChatInputMoreCollectionExtension
import com.lib.im.tui.voice.VoiceAsrBootstrap
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tuicore.TUIConfig
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

import org.json.JSONObject

/**
 * IM 门面 TIM 实现；[initSdk] 注册 TUIKit 扩展与登录监听。
 *
 * 拿票后调用 [login]；网络恢复等场景由 [ensureLoggedIn] 经 [PlatformSessionHub] 静默补登。
 * 签名过期由 TIM 监听触发重取票；强制下线交由宿主处理。
 */
class ImFacadeImpl :
    IImFacade,
    IImNavigationFacade by TimNavigationFacade,
    IImLauncherBadgeFacade by TimLauncherBadge,
    IImPushFacade by TimPushFacade,
    IImFriendFacade by TimFriendFacade,
    IImMessagingFacade by TimMessagingFacade,
    IImUnreadFacade by TimUnreadFacade,
    IImConversationFacade by TimConversationFacade {

    /**
     * These fields are written from SDK callbacks and the main thread, so writes must be visible
     * across threads.
     */
    @Volatile
    private var application: Application? = null

    @Volatile
    private var extensionsInstalled: Boolean = false

    @Volatile
    private var handlingForcedOffline: Boolean = false

    @Volatile
    private var userSigRefreshInFlight: Boolean = false

    /** 当前平台账号 userId，用于静默补登与签名过期重取票。 */
    @Volatile
    internal var currentPlatformUserId: String? = null

    @Volatile
    private var networkRecoveryWired: Boolean = false

    @Volatile
    private var silentLoginInFlight: Boolean = false

    private val silentLoginWaiters = CopyOnWriteArrayList<ImLoginCallback>()

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * A copy-on-write set lets a listener remove itself while being notified.
     */
    private val loginStateListeners = CopyOnWriteArraySet<ImLoginStateListener>()

    /**
     * These conditions are checked again when the runnable fires, because login state may change
     * during the 800 ms delay.
     */
    private val networkRecoverRunnable: Runnable = Runnable {
        if (isLoggedIn) return@Runnable
        if (isSdkReconnecting()) {
            L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=agreement TIM networkRecover skip reason=sdk_reconnecting")
            return@Runnable
        }
        if (handlingForcedOffline || ImKickedOfflineGate.blocksSilentTimRelogin()) return@Runnable
        ensureLoggedIn(null)
    }

    private val networkRecoveryListener: AppNetworkMonitor.Listener = object : AppNetworkMonitor.Listener {
        override fun onNetworkChanged(connected: Boolean) {
            mainHandler.removeCallbacks(networkRecoverRunnable)
            if (!connected) return
            mainHandler.postDelayed(networkRecoverRunnable, 800L)
        }
    }

    private val tuLoginListener: TUILoginListener = object : TUILoginListener() {
        override fun onConnecting() {
            notifyLoginState(ImLoginStateEvent.CONNECTING)
        }

        override fun onConnectSuccess() {
            notifyLoginState(ImLoginStateEvent.CONNECT_SUCCESS)
        }

        override fun onConnectFailed(code: Int, error: String?) {
            L.w(
                LifeActCallBack.IM_LOG_TAG,
                "imInit phase=agreement TIM onConnectFailed code=$code msg=${error.orEmpty()}",
            )
            notifyLoginState(ImLoginStateEvent.CONNECT_FAILED)
        }

        override fun onKickedOffline() {
            // The gate is set before listeners hear KICKED_OFFLINE, so anything they trigger
            // already finds silent relogin blocked.
            ImKickedOfflineGate.markKickedByOtherDevice()
            TimCallSessionGuard.endActiveCallForSessionLoss(resolveApplication(), "kicked_offline")
            notifyLoginState(ImLoginStateEvent.KICKED_OFFLINE)
            handleForcedOffline("你的账号已经在其他手机上登录", kickedByOtherDevice = true)
        }

        override fun onUserSigExpired() {
            notifyLoginState(ImLoginStateEvent.USER_SIG_EXPIRED)
            handleUserSigExpired()
        }
    }

    override fun startAudioCall(targetUserId: String) {
        val app = resolveApplication() ?: return
        TimCallHelper.startAudioCall(app, targetUserId)
    }

    override fun createThreeDoctorsEmbeddedChatHost(
        hostFragment: Fragment,
        config: ThreeDoctorsEmbeddedChatHostConfig,
    ): IThreeDoctorsEmbeddedChatHost = ThreeDoctorsEmbeddedChatHost(hostFragment, config)

    override fun wireTimPushEarlyIfNeeded() {
        AppInitTrace.entry("注册 TIM 离线推送监听", "协议前 early wire")
        TimPushInstaller.setupIfNeeded()
    }

    override fun initSdk(application: Application) {
        AppInitTrace.entry("初始化 TIM SDK 与 TUIKit 扩展")
        this.application = application
        // The application is stored even on repeat calls, but extensions, the login listener and
        // network wiring are installed only once.
        if (extensionsInstalled) return
        L.i(
            LifeActCallBack.IM_LOG_TAG,
            "imInit phase=agreement TIM initSdk start sdkAppId=${ImConfig.SDK_APP_ID}",
        )
        registerImExtensions(application)
        TUILogin.addLoginListener(tuLoginListener)
        wireNetworkRecoveryLogin()
        // Set last, so ensureSdkReady reports ready only after every step above has finished.
        extensionsInstalled = true
    }

    private fun wireNetworkRecoveryLogin() {
        // Guards against registering the same network listener twice.
        if (networkRecoveryWired) return
        networkRecoveryWired = true
        AppNetworkMonitor.addListener(networkRecoveryListener)
        L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=agreement TIM wireNetworkRecoveryLogin ok")
    }

    private fun registerImExtensions(application: Application) {
        L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=agreement TIM registerImExtensions start")
        NtMessageRegistry.install()
        LegacyChatNavigationExtension.register()
        GroupProfileExtension.register()
        ChatMessageCollectionExtension.register()
        ChatMessageDebugInfoExtension.register()
        ChatInputMoreCollectionExtension.register()
        ChatInputMoreAudioCallActionSheetExtension.register()
        VoiceAsrBootstrap.install()
        NtChatUiInstaller.installDefaults(application)
        ActiveChatLifecycleInstaller.install(application)
        ImOverlayPageDismisser.install(application)
        TimPushInstaller.setupIfNeeded()
        TimCallKitInstaller.setupIfNeeded(application)
        // Read receipts are turned off while test mode is enabled.
        TUIChatConfigs.getGeneralConfig().setMsgNeedReadReceipt(!AppTestMode.isEnabled())
        ImRegistry.setLegacyContactPickerBridge(LegacyContactPickerBridgeImpl)
        ImRegistry.setLegacyForwardPickerBridge(LegacyForwardPickerBridgeImpl)
        ImRegistry.setLegacyGroupPickerBridge(LegacyGroupPickerBridgeImpl)
        L.i(
            LifeActCallBack.IM_LOG_TAG,
            "imInit phase=agreement TIM registerImExtensions ok timPush+timCallKit wired",
        )
    }

    override fun login(userId: String, userSig: String, sdkAppId: Int?, callback: ImLoginCallback?) {
        // A null sdkAppId uses the configured default. Values of 0 or below are rejected.
        val appId = sdkAppId ?: ImConfig.SDK_APP_ID
        LoginSessionTrace.note("开始连腾讯 IM：userId=$userId，sdkAppId=$appId（拿票后真正登录）")
        // These failures are reported synchronously on the caller's thread. All later results are
        // delivered on the main thread.
        if (userId.isBlank() || userSig.isBlank()) {
            callback?.onResult(false, "userId/userSig empty")
            return
        }
        if (appId <= 0) {
            callback?.onResult(false, "sdkAppId invalid")
            return
        }
        ImConfig.activateSdkAppId(appId)
        TimPushDiagTrace.noteSdkAppId(appId)
        runOnMain {
            if (!ensureSdkReady()) {
                L.w(
                    LifeActCallBack.IM_LOG_TAG,
                    "imInit phase=agreement TIM login failed userId=$userId msg=IM SDK not initialized",
                )
                callback?.onResult(false, "IM SDK not initialized")
                return@runOnMain
            }
            if (isLoggedInWithUserId(userId, appId)) {
                L.i(
                    LifeActCallBack.IM_LOG_TAG,
                    "imInit phase=agreement TIM login skip reason=alreadyLoggedIn userId=$userId sdkAppId=$appId",
                )
                onLoginSuccessInternal(userId)
                callback?.onResult(true, null)
                return@runOnMain
            }
            // The current user has the same sdkAppId but a different userId, or a different
            // sdkAppId. The old session is logged out first, then login is called again with the
            // resolved appId, so the retry does not fall back to the default.
            if (isLoggedIn) {
                // 已登录其他账号：先登出再以新账号登录
                logout { success, msg ->
                    runOnMain {
                        if (success) {
                            login(userId, userSig, appId, callback)
                        } else {
                            callback?.onResult(false, msg ?: "logout before switch failed")
                        }
                    }
                }
                return@runOnMain
            }
            val app = resolveApplication()
            if (app == null) {
                L.w(
                    LifeActCallBack.IM_LOG_TAG,
                    "imInit phase=agreement TIM login failed userId=$userId msg=application null",
                )
                callback?.onResult(false, "application null")
                return@runOnMain
            }
            // Posted even when already on the main thread, so the SDK login runs in a later
            // message-loop turn.
            mainHandler.post {
                // A sign-in still in flight when the platform session was cleared doesn't sign
                // the user back in.
                if (PlatformSessionHub.cleared) {
                    callback?.onResult(false, "platform session cleared")
                    return@post
                }
                TUILogin.login(
                    app,
                    appId,
                    userId,
                    userSig,
                    object : TUICallback() {
                        override fun onSuccess() {
                            onLoginSuccessInternal(userId)
                            callback?.onResult(true, null)
                        }

                        override fun onError(errorCode: Int, errorMessage: String?) {
                            callback?.onResult(false, errorMessage ?: "login error $errorCode")
                        }
                    },
                )
            }
        }
    }

    override fun ensureLoggedIn(callback: ImLoginCallback?) {
        runOnMain {
            if (isLoggedIn) {
                callback?.onResult(true, null)
                return@runOnMain
            }
            // A forced offline or a kick from another device stops automatic relogin. The user
            // must log in explicitly.
            if (handlingForcedOffline || ImKickedOfflineGate.blocksSilentTimRelogin()) {
                callback?.onResult(false, "silent tim relogin blocked")
                return@runOnMain
            }
            if (isSdkReconnecting()) {
                L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=agreement TIM ensureLoggedIn skip reason=sdk_reconnecting")
                callback?.onResult(false, "sdk_reconnecting")
                return@runOnMain
            }
            val userId = resolvePlatformUserId()
            if (userId.isNullOrBlank()) {
                callback?.onResult(false, "platform session not ready")
                return@runOnMain
            }
            // Only one silent login runs at a time. Later callers are parked in silentLoginWaiters
            // and get the same result as the first caller. A null callback is simply not queued.
            if (silentLoginInFlight) {
                callback?.let { silentLoginWaiters.add(it) }
                return@runOnMain
            }
            silentLoginInFlight = true
            LoginSessionTrace.note("TIM 静默补登：userId=$userId（网络恢复/进页/ensureLoggedIn）")
            requestSessionLogin(userId) { ok, msg ->
                silentLoginInFlight = false
                // Waiters are copied and then cleared before they are notified, so a callback that
                // adds a new waiter is not notified with this older result.
                val waiters = silentLoginWaiters.toList()
                silentLoginWaiters.clear()
                callback?.onResult(ok, msg)
                waiters.forEach { it.onResult(ok, msg) }
            }
        }
    }

    override fun endActiveCallForSessionLoss() {
        TimCallSessionGuard.endActiveCallForSessionLoss(resolveApplication(), "facade")
    }

    override fun dismissOverlayPagesForSessionLoss() {
        ImOverlayPageDismisser.dismissAll()
    }

    override fun logout(callback: ImLoginCallback?) {
        ImRegistry.cancelReadinessRun()
        TimCallSessionGuard.endActiveCallForSessionLoss(resolveApplication(), "logout")
        TimUnreadFacade.stopApplicationObservation()
        TimPushInstaller.unregisterOnLogout()
        // Cleared before the asynchronous SDK logout starts, so a user-sig expiry arriving
        // meanwhile finds no userId and does not request a new ticket.
        currentPlatformUserId = null
        userSigRefreshInFlight = false
        TUILogin.logout(
            object : TUICallback() {
                // Unread and badge cleanup and the LOGGED_OUT event happen only on success. On
                // error, the steps above have already run.
                override fun onSuccess() {
                    TimUnreadFacade.onLogout()
                    TimLauncherBadge.clearObservation()
                    notifyLoginState(ImLoginStateEvent.LOGGED_OUT)
                    callback?.onResult(true, null)
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    callback?.onResult(false, errorMessage ?: "logout error $errorCode")
                }
            },
        )
    }

    override val isLoggedIn: Boolean
        get() = TUILogin.isUserLogined()

    override val loggedInUserId: String?
        get() {
            val userId = V2TIMManager.getInstance().loginUser
            // An empty login user is reported as null.
            return userId?.takeIf { it.isNotEmpty() }
        }

    override fun addLoginStateListener(listener: ImLoginStateListener) {
        loginStateListeners.add(listener)
    }

    override fun removeLoginStateListener(listener: ImLoginStateListener) {
        loginStateListeners.remove(listener)
    }

    /**
     * Only non-blank fields are sent. If both are blank, nothing is sent. The SDK result is not
     * observed.
     */
    override fun syncSelfProfile(nickName: String?, faceUrl: String?) {
        if (!isLoggedIn) return
        val userInfo = V2TIMUserFullInfo()
        var updated = false
        if (!nickName.isNullOrBlank()) {
            userInfo.nickname = nickName
            TUIConfig.setSelfNickName(nickName)
            updated = true
        }
        if (!faceUrl.isNullOrBlank()) {
            userInfo.faceUrl = faceUrl
            TUIConfig.setSelfFaceUrl(faceUrl)
            updated = true
        }
        if (!updated) return
        V2TIMManager.getInstance().setSelfInfo(userInfo, null)
        val app = resolveApplication() ?: return
        TimCallKitInstaller.syncSelfInfo(app, nickName, faceUrl)
    }

    /**
     * Lets login run even if initSdk was never called, as long as an Application can be found
     * through TUILogin. Returns false when none can be found.
     */
    private fun ensureSdkReady(): Boolean {
        val app = resolveApplication() ?: return false
        application = app
        if (!extensionsInstalled) {
            initSdk(app)
        }
        return extensionsInstalled
    }

    private fun resolveApplication(): Application? {
        application?.let { return it }
        val appContext = TUILogin.getAppContext() ?: return null
        // Prefers the context's applicationContext, then the context itself if it is an
        // Application.
        return (appContext.applicationContext as? Application) ?: (appContext as? Application)
    }

    /**
     * Produces {"userId":"u1"} for "u1". With a null userId, org.json drops the key and the
     * payload is {}.
     */
    private fun platformSessionPayload(userId: String?): String =
        JSONObject().put("userId", userId).toString()

    private fun resolvePlatformUserId(): String? {
        // A blank cached userId falls back to the id held by ImRegistry.
        currentPlatformUserId?.takeIf { it.isNotBlank() }?.let { return it }
        return ImRegistry.currentPlatformSelfTimUserId()
    }

    /** 腾讯 SDK 正在登录（重连）中，勿重复触发静默拿票/登录。 */
    private fun isSdkReconnecting(): Boolean {
        val loginUser = V2TIMManager.getInstance().loginUser
        // With no loginUser, the SDK has never logged in. A LOGINING status is then treated as a
        // first login, not a reconnect, and does not block a silent relogin.
        if (loginUser.isNullOrEmpty()) return false
        return V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINING
    }

    private fun isLoggedInWithUserId(userId: String, sdkAppId: Int): Boolean {
        if (!TUILogin.isUserLogined()) return false
        // A session under another sdkAppId does not count as logged in. Switching app ids
        // therefore takes the logout-then-login path.
        if (TUILogin.getSdkAppId() != sdkAppId) return false
        val loginUser = V2TIMManager.getInstance().loginUser ?: return false
        return loginUser.isNotEmpty() && loginUser == userId
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    /**
     * The session hub's result is always delivered to the callback on the main thread.
     */
    private fun requestSessionLogin(userId: String?, callback: ImLoginCallback?) {
        L.i(
            LifeActCallBack.IM_LOG_TAG,
            "imInit phase=agreement TIM ensureLoggedIn → PlatformSessionHub.notifyColdStart userId=$userId",
        )
        PlatformSessionHub.notifyColdStart(platformSessionPayload(userId)) { result ->
            runOnMain {
                when (result) {
                    is InitStepResult.Ok -> callback?.onResult(true, null)
                    is InitStepResult.Fail -> callback?.onResult(false, result.reason)
                }
            }
        }
    }

    /**
     * Clearing the kicked-offline gate re-enables silent relogin. A blank userId keeps the
     * previous currentPlatformUserId. The pending offline-push click is flushed last, after
     * listeners have seen LOGGED_IN.
     */
    private fun onLoginSuccessInternal(userId: String? = loggedInUserId) {
        ImKickedOfflineGate.clear()
        L.i(
            LifeActCallBack.IM_LOG_TAG,
            "imInit phase=agreement TIM onLoginSuccessInternal start userId=${userId.orEmpty()}",
        )
        if (!userId.isNullOrBlank()) {
            currentPlatformUserId = userId
        }
        userSigRefreshInFlight = false
        TimUnreadFacade.onLoginSuccess()
        syncSelfProfileFromHost()
        TimLauncherBadge.installObservationIfNeeded()
        val app = resolveApplication()
        if (app != null) {
            // TIM push is retried only when notification permission is already granted.
            if (PermissionSystemUtil.hasNotificationPermission(app)) {
                retryTimPushAfterNotificationReady()
            }
        }
        notifyLoginState(ImLoginStateEvent.LOGGED_IN)
        TimPushFacade.flushPendingOfflinePushClickIfNeeded()
    }

    private fun syncSelfProfileFromHost() {
        val handler = ImRegistry.hostSessionHandler() ?: return
        val selfProfile = handler.currentSelfProfile() ?: return
        syncSelfProfile(selfProfile.nickName, selfProfile.faceUrl)
    }

    /**
     * At most one ticket refresh is requested at a time. The flag is cleared only by a successful
     * login or by logout. Without a known userId, nothing can be refreshed and the session is
     * treated as forced offline.
     */
    private fun handleUserSigExpired() {
        runOnMain {
            if (handlingForcedOffline) return@runOnMain
            val userId = currentPlatformUserId
            if (userId.isNullOrBlank()) {
                handleForcedOffline("登录已过期，请重新登录")
                return@runOnMain
            }
            if (userSigRefreshInFlight) {
                L.i(
                    LifeActCallBack.IM_LOG_TAG,
                    "imInit phase=agreement TIM userSigExpired skip reason=refreshInFlight userId=$userId",
                )
                return@runOnMain
            }
            userSigRefreshInFlight = true
            TimCallSessionGuard.endActiveCallForSessionLoss(resolveApplication(), "user_sig_expired")
            L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=agreement TIM userSigExpired → relogin userId=$userId")
            PlatformSessionHub.notifyImUserSigExpired(platformSessionPayload(userId))
        }
    }

    /**
     * Only the first call acts. Once handlingForcedOffline is set, ensureLoggedIn, network
     * recovery and user-sig refresh all stop retrying.
     */
    private fun handleForcedOffline(message: String, kickedByOtherDevice: Boolean = false) {
        runOnMain {
            if (handlingForcedOffline) return@runOnMain
            if (kickedByOtherDevice) {
                ImKickedOfflineGate.markKickedByOtherDevice()
            }
            handlingForcedOffline = true
            TimCallSessionGuard.endActiveCallForSessionLoss(resolveApplication(), "forced_offline")
            ImOverlayPageDismisser.dismissAll()
            // The host callback is posted, so it runs after the call is ended, overlays are
            // dismissed and logout has been started.
            mainHandler.post {
                currentPlatformUserId = null
                val handler = ImRegistry.hostSessionHandler()
                if (kickedByOtherDevice) {
                    handler?.onKickedByOtherDevice(message)
                } else {
                    handler?.onForcedOffline(message)
                }
            }
            // Badge observation and the unread total are cleared whether or not logout succeeds.
            // When not logged in, they are cleared at once.
            if (isLoggedIn) {
                logout { _, _ ->
                    TimLauncherBadge.clearObservation()
                    TimUnreadFacade.clearTotalUnread()
                }
            } else {
                TimLauncherBadge.clearObservation()
                TimUnreadFacade.clearTotalUnread()
            }
        }
    }

    /**
     * Readiness state is updated on the calling thread. Listeners are always notified on the main
     * thread.
     */
    private fun notifyLoginState(event: ImLoginStateEvent) {
        ImReadinessState.onLoginStateEvent(event)
        runOnMain {
            loginStateListeners.forEach { it.onLoginStateChanged(event) }
        }
    }
}
