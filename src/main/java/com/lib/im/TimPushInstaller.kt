/*
 * Connects Tencent TIM offline push to the app. setupIfNeeded installs a notification-click
 * listener and an in-process broadcast receiver, and does this only once. After IM login, the
 * device registers with TIM in one of two ways: directly through registerTIMPush (method1), or by
 * forwarding a Umeng vendor token through setPushToken (method2). After that it polls for a
 * registrationId, with a limited number of automatic retries. Incoming push broadcasts are split
 * into call pushes, which schedule a TUICallKit offline-call query, and chat pushes, which reach a
 * summary guard and a debounced launcher badge sync. All timers share one main-thread Handler, and
 * two generation counters let a newer attempt or unregisterOnLogout discard stale callbacks and
 * timeouts.
 */
package com.lib.im

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.common.core.L
import com.common.core.application.AppUmengVendorPush
import com.common.core.application.AppVendorPushOwner
import com.common.core.application.LifeActCallBack
import com.common.core.device.VendorPush
import com.common.core.im.ImRegistry
import com.common.core.im.push.TimPushCallExt
import com.common.core.im.push.TimVendorPushConfig
import com.common.core.im.trace.GroupOfflinePushTrace
import com.common.core.im.trace.ImCallIncomingTrace
import com.common.core.init.AppInitTrace
import com.common.core.permission.PermissionSystemUtil
import com.common.core.push.TimPushDiagTrace
import com.common.core.push.VendorPushReceiveTrace
import com.common.core.umeng.UmengPushRegistry
import com.lib.im.badge.TimNotificationChannelHelper
import com.lib.im.badge.vendor.LauncherBadgeVendorResolver
import com.lib.im.push.TimChatNotificationPolicy
import com.lib.im.push.TimChatPushSummaryGuard
import com.lib.im.push.TimPushNotificationPermissionGuard
import com.tencent.qcloud.tim.push.TIMPushCallback
import com.tencent.qcloud.tim.push.TIMPushManager
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.ITUINotification
import com.tencent.qcloud.tuicore.interfaces.TUIServiceCallback
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit

import org.json.JSONObject

/**
 * 腾讯 TIM 离线推送安装与注册调度。
 *
 * <ul>
 *   <li>setupIfNeeded：安装推送点击监听与推送广播接收器</li>
 *   <li>registerAfterImLogin / retryAfterNotificationReady：IM 已登录且通知权限已授予后调用
 *       {@code registerTIMPush}；启用友盟厂商推送时走方式2 {@code setPushToken}</li>
 *   <li>{@link #shareVendorTokenToUmeng}：经 getPushToken 取厂商 token 上报友盟，不影响 TIM 注册结果</li>
 * </ul>
 */
object TimPushInstaller {

    /** 日志标签 */
    private const val TAG = "TimPushInstaller"
    /** setPushToken 参数及 getPushToken 结果中的 token 键名 */
    private const val TIM_PUSH_TOKEN_KEY = "pushTokenKey"

    /** 防止重复向 TUICore 注册推送事件监听 */
    @Volatile
    private var listenerInstalled = false

    /** 当前账号 registerTIMPush / setPushToken 是否已成功 */
    @Volatile
    private var isRegistered = false

    /** 是否已注册 TIM 离线推送 */
    fun isPushRegistered(): Boolean = isRegistered

    /** 注册回调代次，每次注册及 unregister 时递增用于作废旧回调 */
    @Volatile
    private var registerCallbackGeneration = 0

    /**
     * Holds the pending timeout posted by scheduleRegisterTimeout, so cancelRegisterTimeout can
     * remove that exact instance from mainHandler. It is null when no timeout is pending.
     */
    private var registerTimeoutRunnable: Runnable? = null

    /** registrationId 查询代次，每次查询及 unregister 时递增作废旧回调 */
    @Volatile
    private var registrationQueryGeneration = 0

    /**
     * Holds the pending timeout posted by scheduleRegistrationQueryTimeout, so
     * cancelRegistrationQueryTimeout can remove that exact instance. It is null when no query
     * timeout is pending.
     */
    private var registrationQueryTimeoutRunnable: Runnable? = null

    /** registrationId 失败自动重试次数 */
    @Volatile
    private var registrationAutoRetryCount = 0

    /**
     * Retry delays for devices that need no vendor warmup, indexed by the retry count: the first
     * retry waits 2000 ms and the second waits 5000 ms. registrationAutoRetryDelayMs clamps any
     * larger index to the last entry.
     */
    private val REGISTRATION_AUTO_RETRY_DELAYS_MS = longArrayOf(2_000L, 5_000L)
    /** 需预热厂商链路时 registrationId 的重试延时 */
    private val REGISTRATION_AUTO_RETRY_DELAYS_VENDOR_MS = longArrayOf(3_000L, 8_000L, 15_000L)
    /**
     * These caps are compared against registrationAutoRetryCount in handleRegistrationIdFailure.
     * With a cap of 2, one counter reset allows at most three registrationId queries in a row: the
     * first query plus two retries. The vendor cap of 3 allows four.
     */
    private const val MAX_REGISTRATION_AUTO_RETRY = 2
    private const val MAX_REGISTRATION_AUTO_RETRY_VENDOR = 3

    /** 需预热厂商链路时，补注册前的延时（ms） */
    private const val VENDOR_PRE_REGISTER_DELAY_MS = 1_000L

    /** 注册回调超时（ms） */
    private const val REGISTER_CALLBACK_TIMEOUT_MS = 15_000L

    /** 需预热厂商链路时，查询 registrationId 前的延时（ms） */
    private const val VENDOR_REG_ID_QUERY_DELAY_MS = 3_000L

    /** registrationId 查询未返回超时（ms）；需预热厂商链路时更久 */
    private const val REGISTRATION_QUERY_TIMEOUT_MS = 15_000L
    /**
     * Used instead of the 15 s value whenever VendorPush.needsVendorPushRegistrationWarmup() is
     * true. registrationQueryTimeoutMs() reads that flag again each time it is called.
     */
    private const val REGISTRATION_QUERY_TIMEOUT_VENDOR_MS = 30_000L

    /** 推送唤醒后 IM 重新登录：延迟同步角标 */
    private const val WAKEUP_LOGIN_BADGE_SYNC_DELAY_MS = 1_500L

    /** 推送角标同步去抖：合并连续多条推送触发的同步 */
    private const val BADGE_SYNC_DEBOUNCE_MS = 500L

    /** 是否已注册 TIM 推送广播接收器 */
    @Volatile
    private var pushBroadcastInstalled = false

    /**
     * Every delayed step goes through this main-looper Handler: register and query timeouts,
     * registrationId retries, badge syncs and offline-call queries. Those runnables therefore run
     * one at a time on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Receives the two local broadcast actions registered in installPushBroadcastReceiverIfNeeded.
     * A null intent returns at once, and any other action falls through the when with no effect.
     */
    private val pushBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val safe = intent ?: return
            when (safe.action) {
                "com.tencent.TIMPush.BROADCAST_PUSH_RECEIVER" -> {
                    // The ext extra is tested with TimPushCallExt.isCallExt. A missing extra gives
                    // null and is passed on as such.
                    val ext = safe.getStringExtra("ext")
                    // warm is computed once per broadcast. It picks the trace and reason labels,
                    // and it decides whether a chat push reaches the summary guard and the badge
                    // sync.
                    val warm = isProcessAliveImSession()
                    // Builds a diagnostic string from the intent's other non-blank String extras.
                    // It is only used on the chat path, in onChatPushBroadcastReceived.
                    val extrasHint = intentStringExtrasHint(safe)
                    // Call pushes only schedule an offline-call query and skip the chat trace, the
                    // summary guard and the badge sync. Every other ext, including null, is
                    // handled as a chat push.
                    if (TimPushCallExt.isCallExt(ext)) {
                        val reason = if (warm) "push_broadcast_warm" else "push_broadcast"
                        L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming push_received warm=$warm ext=$ext")
                        ImCallIncomingTrace.pushExt(if (warm) "broadcast_warm" else "broadcast", ext)
                        scheduleQueryOfflineCallIfCallExt(ext, reason)
                    } else {
                        onChatPushBroadcastReceived(ext, warm, extrasHint)
                    }
                    L.i(LifeActCallBack.IM_LOG_TAG, "TIM push received ext=${ext ?: ""}")
                }
                "com.tencent.TIMPush.BROADCAST_IM_LOGIN_AFTER_APP_WAKEUP" -> {
                    // Handles the wakeup broadcast the same way as a push arrival, except that the
                    // chat branch records its trace directly here instead of calling
                    // onChatPushBroadcastReceived.
                    val ext = safe.getStringExtra("ext")
                    val warm = isProcessAliveImSession()
                    if (TimPushCallExt.isCallExt(ext)) {
                        val reason = if (warm) "im_login_wakeup_warm" else "im_login_wakeup"
                        L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming im_login_after_app_wakeup warm=$warm ext=$ext")
                        ImCallIncomingTrace.pushExt(if (warm) "im_login_wakeup_warm" else "im_login_wakeup", ext)
                        // Posts an immediate offline-call query. It also removes any pending
                        // delayed query that used queryOfflineCallAfterWakeupRunnable.
                        scheduleQueryOfflineCallIfCallExt(ext, reason)
                    } else {
                        Log.i(TAG, "im_login_after_app_wakeup")
                        // Chat wakeups are traced with the label wakeup or wakeup_warm. The extras
                        // hint is computed here, inside this branch only.
                        GroupOfflinePushTrace.recv(
                            if (warm) "wakeup_warm" else "wakeup",
                            ext,
                            warm,
                            intentStringExtrasHint(safe),
                        )
                        // 仅在带 ext 且进程未存活时交给摘要守卫
                        if (!ext.isNullOrEmpty() && !warm) {
                            TimChatPushSummaryGuard.onVendorChatPushWhileProcessDead()
                        }
                    }
                    L.i(LifeActCallBack.IM_LOG_TAG, "TIM push wakeup im_login_after_app_wakeup")
                    // This line sits outside the if/else, so every wakeup broadcast, whether call
                    // or chat, schedules a launcher badge sync 1500 ms later. A repeat wakeup
                    // within that window replaces the pending sync.
                    scheduleBadgeSyncAfterWakeup()
                }
            }
        }
    }

    /**
     * 安装 TIM 推送点击监听与推送广播接收器。
     *
     * <p>幂等：重复调用只安装一次。
     */
    fun setupIfNeeded() {
        // Guards the one-time setup of the click listener and the broadcast receiver.
        if (listenerInstalled) {
            L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=agreement TIM push setup skip reason=already_installed")
            return
        }
        // The flag is set before any install step. If installPushBroadcastReceiverIfNeeded returns
        // early because no app context exists, a later setupIfNeeded call stops at this check, so
        // the receiver is not tried again from this method.
        listenerInstalled = true
        // Automatic notification-permission requests are turned off in both the guard and the TIM
        // service. The registration paths check permission themselves and skip when it is missing.
        TimPushNotificationPermissionGuard.disableAutoRequest()
        disableAutoNotificationPermissionRequest()
        disablePostNotificationInForeground()
        // The key and subKey passed here must match the check at the top of pushClickNotification.
        // Any other pair would be delivered to the listener but ignored.
        TUICore.registerEvent(
            "TIMPushNotifyEvent",
            "TIMPushNotifyEvent",
            pushClickNotification,
        )
        // Runs after the TUICore listener is registered. The receiver has its own
        // pushBroadcastInstalled flag.
        installPushBroadcastReceiverIfNeeded()
        Log.i(TAG, "setup listener ok")
    }

    /**
     * IM 登录成功后注册 TIM 离线推送（registerTIMPush）；启用友盟厂商推送时改走方式2。
     */
    fun registerAfterImLogin() {
        // Resetting the counter gives each registration call a fresh registrationId retry budget.
        registrationAutoRetryCount = 0

        TimPushDiagTrace.noteSdkAppId(ImConfig.SDK_APP_ID)

        // When Umeng owns vendor push, none of the method1 checks below run. Method2 does its own
        // permission and login checks instead.
        if (AppUmengVendorPush.isEnabled()) {
            registerViaUmengSharedToken(reason = "after_im_login")
            return
        }
        TimPushDiagTrace.noteMode("method1")
        // A device without notification permission is not registered. retryAfterNotificationReady
        // is the entry point that calls back into this method.
        if (!hasNotificationPermission()) {
            Log.w(TAG, "register_skip reason=notification_not_granted")
            L.w(
                LifeActCallBack.IM_LOG_TAG,
                "imInit phase=notification TIM push register skip reason=notification_not_granted",
            )
            TimPushDiagTrace.record(
                "注册跳过",
                "reason=notification_not_granted brand=${Build.BRAND} manufacturer=${Build.MANUFACTURER}",
                asWarn = true,
            )
            return
        }
        // A non-positive SDK app id is treated as not configured, and registration stops before
        // any TIM call.
        if (ImConfig.SDK_APP_ID <= 0) {
            Log.w(TAG, "register_skip reason=invalid_sdk_app_id")
            L.w(
                LifeActCallBack.IM_LOG_TAG,
                "imInit phase=notification TIM push register skip reason=invalid_sdk_app_id",
            )
            TimPushDiagTrace.record("注册跳过", "reason=invalid_sdk_app_id", asWarn = true)
            return
        }
        // Runs after the permission and app-id checks. Because of that order, a logged-out session
        // with missing permission is logged as notification_not_granted.
        if (!ImRegistry.facade().isLoggedIn) {
            L.i(
                LifeActCallBack.IM_LOG_TAG,
                "imInit phase=notification TIM push register skip reason=im_not_logged_in",
            )
            TimPushDiagTrace.record("注册跳过", "reason=im_not_logged_in", asWarn = true)
            return
        }

        // Notification channels are ensured only after every skip check has passed.
        TimNotificationChannelHelper.ensureTimNotificationChannels()

        L.i(
            LifeActCallBack.IM_LOG_TAG,
            "imInit phase=notification TIM push register start sdkAppId=${ImConfig.SDK_APP_ID} mode=method1",
        )
        TimPushDiagTrace.record(
            "registerPush开始",
            "sdkAppId=${ImConfig.SDK_APP_ID} brand=${Build.BRAND} manufacturer=${Build.MANUFACTURER} xiaomiFamily=${VendorPush.isXiaomiFamily()} channel=141481",
        )
        // The SDK app id is the only parameter sent to registerTIMPush.
        val params = HashMap<String, Any>()
        params["paramSdkAppId"] = ImConfig.SDK_APP_ID

        L.i(
            LifeActCallBack.IM_LOG_TAG,
            "imInit phase=notification TIM push register calling sdkAppId=${ImConfig.SDK_APP_ID}",
        )

        // Incrementing before the timeout is scheduled ties both the callback below and the
        // timeout runnable to this attempt. A callback from an earlier attempt sees a newer
        // generation and returns. A later registerAfterImLogin, or unregisterOnLogout, does the
        // same to this attempt.
        registerCallbackGeneration++
        val gen = registerCallbackGeneration
        // If the callback has not arrived after 15000 ms, the runnable marks the device
        // unregistered.
        scheduleRegisterTimeout(gen)

        try {
            TUICore.callService(
                "TIMPushService",
                "registerTIMPush",
                params,
                object : TUIServiceCallback() {
                    override fun onServiceCallback(errorCode: Int, errorMessage: String?, data: Bundle?) {
                        // The timeout does not change the generation. A callback that arrives
                        // after the 15 s timeout still passes this check, so a late success sets
                        // isRegistered back to true.
                        if (gen != registerCallbackGeneration) {
                            return
                        }
                        // Cancels the pending timeout so it cannot override this callback's
                        // result.
                        cancelRegisterTimeout()
                        if (errorCode == 0) {
                            // Set only in method1 success, setPushToken success, or cleared by
                            // failure, timeout or unregister. isPushRegistered reads it.
                            isRegistered = true
                            TimPushDiagTrace.noteRegistered(true)
                            Log.i(TAG, "register_success")
                            L.i(
                                LifeActCallBack.IM_LOG_TAG,
                                "imInit phase=notification TIM push register ok mode=method1",
                            )
                            AppInitTrace.entry(
                                "TIM Push 注册成功",
                                "TIM 独占厂商；token 共享友盟；方案C OPPO=NtOppo*",
                            )
                            TimPushDiagTrace.record(
                                "registerPush成功",
                                "mode=method1 owner=tim",
                            )
                            VendorPushReceiveTrace.record(
                                "TIM注册成功",
                                "TIM独占+方案C桥接就绪 owner=tim",
                            )
                            // Badge handling is refreshed from TIM once registration succeeds.
                            LauncherBadgeVendorResolver.refreshFromTimPush("push_register_ok")
                            // Repeats the foreground-notification setting sent during setup, now
                            // that registration has succeeded.
                            disablePostNotificationInForeground()
                            TimChatNotificationPolicy.onVendorPushActive()
                            // The registrationId query and the token sharing start only after a
                            // successful registration. Sharing still returns early when Umeng is
                            // not installed or the vendor token type is unknown.
                            scheduleQueryRegistrationId(reason = "after_register")
                            shareVendorTokenToUmeng(reason = "after_register")
                        } else {
                            // An error code clears the registered state even if an earlier attempt
                            // in this session succeeded.
                            isRegistered = false
                            TimPushDiagTrace.noteRegistered(false)
                            Log.w(TAG, "register_failed code=$errorCode desc=$errorMessage")
                            val detail = "register fail code=$errorCode desc=${errorMessage.orEmpty()}"
                            L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=notification TIM push $detail")
                            TimPushDiagTrace.record(
                                "registerPush失败",
                                "desc=${errorMessage.orEmpty()} brand=${Build.BRAND} manufacturer=${Build.MANUFACTURER} （控制台常见800006=本机厂商通道失败）",
                                errorCode = errorCode,
                                asWarn = true,
                            )
                            logLoginChainAllComplete(false, detail)
                        }
                    }
                },
            )
        } catch (e: Exception) {
            // An exception thrown synchronously by callService is treated like a failed callback.
            // The timeout is cancelled so it cannot record a second failure for this attempt.
            cancelRegisterTimeout()
            isRegistered = false
            TimPushDiagTrace.noteRegistered(false)
            val detail = "register callService exception msg=${e.message ?: e.javaClass.simpleName}"
            Log.e(TAG, detail, e)
            L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=notification TIM push $detail")
            TimPushDiagTrace.record("registerPush异常", detail, asWarn = true)
            logLoginChainAllComplete(false, detail)
        }
    }

    /**
     * 方式2：IM 登录后等友盟厂商 token 回调，再 setPushToken。
     */
    private fun registerViaUmengSharedToken(reason: String) {
        // Method2 never calls registerTIMPush. Registration completes only when a Umeng vendor
        // token arrives and setPushToken succeeds.
        TimPushDiagTrace.noteMode("method2")
        TimPushDiagTrace.noteSdkAppId(ImConfig.SDK_APP_ID)
        if (!hasNotificationPermission()) {
            Log.w(TAG, "register_via_umeng skip reason=notification_not_granted ($reason)")
            L.w(
                LifeActCallBack.IM_LOG_TAG,
                "imInit phase=notification TIM method2 skip reason=notification_not_granted ($reason)",
            )
            TimPushDiagTrace.record(
                "方式2跳过",
                "reason=notification_not_granted ($reason)",
                asWarn = true,
            )
            return
        }
        // Unlike retryAfterNotificationReady, this method calls facade() without first checking
        // ImRegistry.isInstalled().
        if (!ImRegistry.facade().isLoggedIn) {
            L.i(
                LifeActCallBack.IM_LOG_TAG,
                "imInit phase=notification TIM method2 skip reason=im_not_logged_in ($reason)",
            )
            TimPushDiagTrace.record("方式2跳过", "reason=im_not_logged_in ($reason)", asWarn = true)
            return
        }

        TimNotificationChannelHelper.ensureTimNotificationChannels()

        val owner = AppVendorPushOwner.ownerLabel()
        AppInitTrace.entry("TIM 方式2·等友盟 ThirdToken", "reason=$reason owner=$owner")
        TimPushDiagTrace.record("方式2·等友盟ThirdToken", "reason=$reason owner=$owner")
        L.i(
            LifeActCallBack.IM_LOG_TAG,
            "imInit phase=notification TIM method2 wait Umeng ThirdToken reason=$reason owner=$owner",
        )
        // The generation is captured without being incremented. The Umeng listener therefore stays
        // active until a method1 registerAfterImLogin or unregisterOnLogout bumps the counter,
        // after which tokens it delivers are dropped.
        val listenerGen = registerCallbackGeneration
        UmengPushRegistry.setUmengVendorTokenListener { umengType, token ->
            if (listenerGen == registerCallbackGeneration) {
                setPushTokenFromUmeng(umengType, token, reason)
            }
        }
        // In method2, foreground-notification suppression and the vendor-active policy apply as
        // soon as waiting begins. Method1 applies them only in its success callback.
        disablePostNotificationInForeground()
        TimChatNotificationPolicy.onVendorPushActive()
    }

    /** 友盟 ThirdToken → setPushToken（方式2）。 */
    private fun setPushTokenFromUmeng(umengType: String, token: String, reason: String) {
        // Maps the Umeng token type to a TIM business id. A type with no mapping skips
        // setPushToken and leaves the registered state as it was.
        val businessId = TimVendorPushConfig.pushBusinessIdForUmengTokenType(umengType)
        if (businessId == null) {
            AppInitTrace.warn(
                "TIM setPushToken跳过",
                "reason=unknown_umeng_type type=$umengType ($reason)",
            )
            TimPushDiagTrace.record(
                "setPushToken跳过",
                "unknown_umeng_type type=$umengType ($reason)",
                asWarn = true,
            )
            return
        }
        // Only the token's length appears in the trace messages below; the token itself is passed
        // to noteVendorToken.
        TimPushDiagTrace.noteVendorToken(umengType, token)
        AppInitTrace.entry(
            "TIM setPushToken开始",
            "reason=$reason umengType=$umengType businessId=$businessId tokenLen=${token.length}",
        )
        TimPushDiagTrace.record(
            "setPushToken开始",
            "reason=$reason umengType=$umengType businessId=$businessId tokenLen=${token.length}",
        )
        val params = HashMap<String, Any>()
        params["pushBussinessIdKey"] = businessId
        params[TIM_PUSH_TOKEN_KEY] = token
        // The generation is captured at call time. If logout or a method1 registration bumps it
        // before the callback arrives, the result is ignored.
        val gen = registerCallbackGeneration
        try {
            TUICore.callService(
                "TIMPushService",
                "setPushToken",
                params,
                object : TUIServiceCallback() {
                    override fun onServiceCallback(errorCode: Int, errorMessage: String?, data: Bundle?) {
                        if (gen != registerCallbackGeneration) {
                            return
                        }
                        // A failed setPushToken does not clear isRegistered, so an earlier success
                        // in the same generation stays recorded. Only the diagnostic state is
                        // marked false.
                        if (errorCode == 0) {
                            isRegistered = true
                            TimPushDiagTrace.noteRegistered(true)
                            AppInitTrace.entry(
                                "TIM setPushToken成功",
                                "umengType=$umengType businessId=$businessId tokenLen=${token.length}",
                            )
                            TimPushDiagTrace.record(
                                "setPushToken成功",
                                "umengType=$umengType businessId=$businessId tokenLen=${token.length}",
                            )
                            VendorPushReceiveTrace.record("TIM setPushToken", "方式2 umengType=$umengType")
                            LauncherBadgeVendorResolver.refreshFromTimPush("set_push_token_ok")
                            // As in method1, a successful registration is followed by a
                            // registrationId query, which may be delayed on warmup devices.
                            scheduleQueryRegistrationId(reason = "after_set_push_token")
                            logLoginChainAllComplete(true, "method2 setPushToken ok")
                        } else {
                            TimPushDiagTrace.noteRegistered(false)
                            AppInitTrace.warn(
                                "TIM setPushToken失败",
                                "code=$errorCode desc=${errorMessage.orEmpty()} umengType=$umengType",
                            )
                            TimPushDiagTrace.record(
                                "setPushToken失败",
                                "desc=${errorMessage.orEmpty()} umengType=$umengType",
                                errorCode = errorCode,
                                asWarn = true,
                            )
                            logLoginChainAllComplete(false, "setPushToken fail code=$errorCode")
                        }
                    }
                },
            )
        } catch (e: Exception) {
            // An exception here is only logged. isRegistered and the diagnostic registered state
            // stay as they were, and no retry is scheduled.
            AppInitTrace.warn(
                "TIM setPushToken异常",
                "msg=${e.message ?: e.javaClass.simpleName}",
            )
            TimPushDiagTrace.record(
                "setPushToken异常",
                "msg=${e.message ?: e.javaClass.simpleName}",
                asWarn = true,
            )
            Log.e(TAG, "setPushTokenFromUmeng fail", e)
        }
    }

    /**
     * 通知权限就绪后补注册（registerTIMPush / setPushToken）。
     */
    fun retryAfterNotificationReady() {
        // isInstalled is checked first, so facade() is never reached when IM is not installed.
        if (!ImRegistry.isInstalled() || !ImRegistry.facade().isLoggedIn) {
            L.i(
                LifeActCallBack.IM_LOG_TAG,
                "imInit phase=notification TIM push retry skip reason=im_not_logged_in",
            )
            return
        }
        // Resets the retry budget and drops pending register and query timeouts before starting a
        // new attempt. The generations are not bumped here, so an in-flight callback can still
        // apply its result.
        registrationAutoRetryCount = 0
        cancelRegisterTimeout()
        cancelRegistrationQueryTimeout()
        // Records the brand, the manufacturer, the Umeng registrationId length and the current
        // registered state before anything changes.
        logPushVendorDiag("before_register")
        if (AppUmengVendorPush.isEnabled()) {
            registerViaUmengSharedToken(reason = "notification_permission_ready")
            return
        }
        // If method1 is already registered, only the follow-up steps run, and registerTIMPush is
        // not called again.
        if (isRegistered) {
            scheduleQueryRegistrationId(reason = "notification_permission_ready")
            shareVendorTokenToUmeng(reason = "notification_permission_ready")
            return
        }
        // Devices that need vendor warmup wait 1000 ms before registering. The posted lambda is
        // not generation-guarded, but registerAfterImLogin repeats its permission and login checks
        // when it runs.
        val delayMs = if (VendorPush.needsVendorPushRegistrationWarmup()) VENDOR_PRE_REGISTER_DELAY_MS else 0L
        if (delayMs > 0L) {
            mainHandler.postDelayed({ registerAfterImLogin() }, delayMs)
        } else {
            registerAfterImLogin()
        }
    }

    /**
     * 经 {@code callExperimentalAPI("getPushToken")} 取厂商 token 并上报友盟。
     * 不影响 TIM 注册结果。
     */
    internal fun shareVendorTokenToUmeng(reason: String) {
        val owner = AppVendorPushOwner.ownerLabel()
        // In method2 the token flows from Umeng to TIM, so sending TIM's vendor token back to
        // Umeng is skipped.
        if (AppUmengVendorPush.isEnabled()) {
            AppInitTrace.entry(
                "TIM→友盟厂商token共享跳过",
                "reason=umeng_owns ($reason) owner=$owner",
            )
            return
        }
        // Sharing needs the Umeng push registry. The TIM registration result is unaffected either
        // way.
        if (!UmengPushRegistry.isInstalled()) {
            AppInitTrace.warn(
                "TIM→友盟厂商token共享跳过",
                "reason=umeng_not_installed ($reason)",
            )
            L.i(
                LifeActCallBack.IM_LOG_TAG,
                "imInit phase=notification TIM→Umeng vendor token skip reason=umeng_not_installed ($reason)",
            )
            return
        }
        // A null type means the device vendor has no known Umeng third-token type, so nothing is
        // requested from TIM.
        val umengType = VendorPush.umengThirdTokenType()
        if (umengType == null) {
            AppInitTrace.warn(
                "TIM getPushToken跳过",
                "reason=unknown_vendor brand=${Build.BRAND} manufacturer=${Build.MANUFACTURER}",
            )
            return
        }
        AppInitTrace.entry(
            "TIM→友盟厂商token共享开始",
            "reason=$reason owner=$owner umengType=$umengType brand=${Build.BRAND} manufacturer=${Build.MANUFACTURER}",
        )
        L.i(
            LifeActCallBack.IM_LOG_TAG,
            "imInit phase=notification TIM→Umeng vendor token share start reason=$reason owner=$owner umengType=$umengType",
        )
        AppInitTrace.entry("TIM getPushToken开始", "umengType=$umengType")
        try {
            // getPushToken is called through the experimental API with no parameters. The result's
            // type varies, so parseTimPushToken normalizes it.
            TIMPushManager.getInstance()
                .callExperimentalAPI(
                    "getPushToken",
                    null,
                    object : TIMPushCallback<Any>() {
                        override fun onSuccess(data: Any?) {
                            val token = parseTimPushToken(data)
                            // A null or blank parsed token is logged with the runtime class of
                            // data and is not reported to Umeng.
                            if (token.isNullOrBlank()) {
                                AppInitTrace.warn(
                                    "TIM getPushToken空token",
                                    "umengType=$umengType dataClass=${data?.javaClass?.simpleName ?: "null"}",
                                )
                                TimPushDiagTrace.record(
                                    "getPushToken空token",
                                    "umengType=$umengType dataClass=${data?.javaClass?.simpleName ?: "null"}",
                                    asWarn = true,
                                )
                                return
                            }
                            TimPushDiagTrace.noteVendorToken(umengType, token)
                            // The traces record only the token length and its first 8 characters.
                            AppInitTrace.entry(
                                "TIM getPushToken成功",
                                "umengType=$umengType tokenLen=${token.length} tokenPrefix=${token.take(8)}…",
                            )
                            TimPushDiagTrace.record(
                                "getPushToken成功",
                                "umengType=$umengType tokenLen=${token.length} prefix=${token.take(8)}…",
                            )
                            // Reached only when a non-blank token was parsed.
                            UmengPushRegistry.push().reportVendorPushToken(token, umengType)
                        }

                        // Errors are traced only; no retry of the token share is scheduled.
                        override fun onError(errCode: Int, errMsg: String?, data: Any?) {
                            AppInitTrace.warn(
                                "TIM getPushToken失败",
                                "umengType=$umengType code=$errCode msg=${errMsg.orEmpty()}",
                            )
                            TimPushDiagTrace.record(
                                "getPushToken失败",
                                "umengType=$umengType msg=${errMsg.orEmpty()}",
                                errorCode = errCode,
                                asWarn = true,
                            )
                        }
                    },
                )
        } catch (e: Exception) {
            // Covers exceptions thrown synchronously while calling TIMPushManager. Callback errors
            // are handled in onError.
            Log.e(TAG, "shareVendorTokenToUmeng fail reason=$reason msg=${e.message}", e)
            AppInitTrace.warn(
                "TIM→友盟厂商token共享异常",
                "reason=$reason msg=${e.message ?: e.javaClass.simpleName}",
            )
            L.w(
                LifeActCallBack.IM_LOG_TAG,
                "imInit phase=notification TIM→Umeng vendor token share fail reason=$reason msg=${e.message.orEmpty()}",
            )
        }
    }

    /** 解析 TIM getPushToken 的 data（String | Bundle | JSON | Map） */
    @Suppress("UNCHECKED_CAST")
    private fun parseTimPushToken(data: Any?): String? {
        // Null data gives null, so the token counts as missing.
        if (data == null) return null
        when (data) {
            is String -> {
                // A String is trimmed first. A blank string gives null.
                val raw = data.trim()
                if (raw.isEmpty()) return null
                // A string that looks like JSON is tried as an object. For example,
                // {"pushTokenKey":"abc"} gives abc. {"other":1}, a blank value or malformed JSON
                // falls through, and the whole trimmed string is returned as the token.
                if (raw.startsWith("{")) {
                    runCatching { JSONObject(raw).optString(TIM_PUSH_TOKEN_KEY) }
                        .getOrNull()
                        ?.takeIf { it.isNotBlank() }
                        ?.let { return it }
                }
                return raw
            }
            is Bundle -> {
                // A Bundle is read only under pushTokenKey. There is no fallback to a "token" key.
                return data.getString(TIM_PUSH_TOKEN_KEY)?.takeIf { it.isNotBlank() }
            }
            is Map<*, *> -> {
                // The fallback to "token" happens only when pushTokenKey is absent or null. For
                // example, {"token":"t1"} gives t1, but {"pushTokenKey":"","token":"t1"} gives
                // null, because the blank first value is converted and rejected.
                val map = data as Map<String, Any?>
                val value = map[TIM_PUSH_TOKEN_KEY] ?: map["token"]
                return value?.toString()?.takeIf { it.isNotBlank() }
            }
            is JSONObject -> {
                // optString returns an empty string for a missing key. An empty or blank
                // pushTokenKey value therefore falls through to the "token" key.
                return data.optString(TIM_PUSH_TOKEN_KEY).takeIf { it.isNotBlank() }
                    ?: data.optString("token").takeIf { it.isNotBlank() }
            }
            else -> return data.toString().takeIf { it.isNotBlank() }
        }
    }

    /**
     * 登出时注销 TIM 离线推送注册。
     */
    fun unregisterOnLogout() {
        // Cancelling both timeouts and bumping both generations happens before the isRegistered
        // check. This way, even when nothing was registered, in-flight register, setPushToken and
        // query callbacks, the method2 Umeng listener and a delayed registrationId query all
        // become no-ops.
        cancelRegisterTimeout()
        cancelRegistrationQueryTimeout()
        registerCallbackGeneration++
        registrationQueryGeneration++
        registrationAutoRetryCount = 0
        if (!isRegistered) {
            L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=notification TIM push unregister skip reason=not_registered")
            return
        }
        L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=notification TIM push unregister start")
        try {
            TUICore.callService(
                "TIMPushService",
                "unRegiterTIMPush",
                null,
                object : TUIServiceCallback() {
                    override fun onServiceCallback(errorCode: Int, errorMessage: String?, data: Bundle?) {
                        // The registered flag is cleared whatever the error code, so a failed
                        // unregister still reports the device as unregistered.
                        isRegistered = false
                        if (errorCode == 0) {
                            Log.i(TAG, "unregister_success")
                            L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=notification TIM push unregister ok")
                        } else {
                            Log.w(TAG, "unregister_failed code=$errorCode desc=$errorMessage")
                        }
                    }
                },
            )
        } catch (e: Exception) {
            isRegistered = false
            Log.e(TAG, "unregister callService exception", e)
            L.w(
                LifeActCallBack.IM_LOG_TAG,
                "imInit phase=notification TIM push unregister exception msg=${e.message.orEmpty()}",
            )
        }
    }

    /**
     * 离线推送点击/拉起：按 ext 跳转（委托 {@link TimPushNavigation}）。
     *
     * @param ext 推送 extras 中的 ext JSON 串
     */
    fun handleNotificationExt(ext: String?) {
        // Forwards the ext string unchanged; routing is left to TimPushNavigation.
        TimPushNavigation.handleNotificationExt(ext)
    }

    /**
     * 注册 TIM 推送本地广播接收器（推送到达 / 唤醒后 IM 登录）。
     */
    private fun installPushBroadcastReceiverIfNeeded() {
        // Prevents registering the same receiver twice with LocalBroadcastManager.
        if (pushBroadcastInstalled) return
        val context = resolveAppContext()
        if (context == null) {
            L.w(LifeActCallBack.IM_LOG_TAG, "imInit phase=agreement TIM push broadcast skip reason=no_app_context")
            return
        }
        // Set only after a context has been found, so a call that failed for lack of context can
        // be repeated successfully later.
        pushBroadcastInstalled = true
        val filter = IntentFilter().apply {
            addAction("com.tencent.TIMPush.BROADCAST_PUSH_RECEIVER")
            addAction("com.tencent.TIMPush.BROADCAST_IM_LOGIN_AFTER_APP_WAKEUP")
        }
        // LocalBroadcastManager delivers only intents sent through the same process's
        // LocalBroadcastManager, so this receiver sees in-process broadcasts only.
        LocalBroadcastManager.getInstance(context).registerReceiver(pushBroadcastReceiver, filter)
        Log.i(TAG, "push_broadcast_receiver_installed")
        L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=agreement TIM push broadcast receiver installed")
    }

    /** 推送广播后去抖同步角标 */
    private fun scheduleBadgeSyncAfterPush(reason: String) {
        Log.i(TAG, "schedule_badge_sync reason=$reason")
        // Debounce example: pushes at 0, 200 and 400 ms each remove the pending runnable and post
        // it again, so one sync runs, at about 900 ms.
        mainHandler.removeCallbacks(syncBadgeAfterPushRunnable)
        mainHandler.postDelayed(syncBadgeAfterPushRunnable, BADGE_SYNC_DEBOUNCE_MS)
    }

    /** 唤醒后延迟同步角标 */
    private fun scheduleBadgeSyncAfterWakeup() {
        Log.i(TAG, "schedule_badge_sync reason=im_login_wakeup")
        // Removing before posting keeps at most one wakeup sync pending. The last wakeup restarts
        // the 1500 ms delay.
        mainHandler.removeCallbacks(syncBadgeAfterWakeupRunnable)
        mainHandler.postDelayed(syncBadgeAfterWakeupRunnable, WAKEUP_LOGIN_BADGE_SYNC_DELAY_MS)
    }

    /** 来电唤醒：延迟经 TUICallKit queryOfflineCall 拉取离线通话 */
    private fun scheduleQueryOfflineCallAfterWakeup() {
        L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming schedule_call_query reason=im_login_wakeup")
        mainHandler.removeCallbacks(queryOfflineCallAfterWakeupRunnable)
        mainHandler.postDelayed(queryOfflineCallAfterWakeupRunnable, WAKEUP_LOGIN_BADGE_SYNC_DELAY_MS)
    }

    /** 来电离线 ext：调度拉通话，不改角标与群推 trace */
    private fun scheduleQueryOfflineCallIfCallExt(ext: String?, reason: String) {
        // Callers have already checked isCallExt; this check keeps non-call ext values out if
        // another caller is added.
        if (!TimPushCallExt.isCallExt(ext)) return
        L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming schedule_call_query reason=$reason ext=$ext")
        ImCallIncomingTrace.event("schedule_call_query", "reason=$reason")
        // Drops any pending delayed query, then posts an immediate one. Even a caller already on
        // the main thread gets the query in a later message, not inline.
        mainHandler.removeCallbacks(queryOfflineCallAfterWakeupRunnable)
        // The reason label passed here is kept for the skip and start traces.
        mainHandler.post { queryOfflineCallAfterWakeup(reason) }
    }

    private fun queryOfflineCallAfterWakeup(reason: String) {
        // Each check runs when the posted message executes, not when it was scheduled, so a logout
        // in between causes a skip.
        if (!ImRegistry.isInstalled()) {
            L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming call_query_skip reason=im_not_installed trigger=$reason")
            ImCallIncomingTrace.queryOfflineCallSkip(reason, "im_not_installed")
            return
        }
        if (!ImRegistry.facade().isLoggedIn) {
            L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming call_query_skip reason=im_not_logged_in trigger=$reason")
            ImCallIncomingTrace.queryOfflineCallSkip(reason, "im_not_logged_in")
            return
        }
        val context = resolveAppContext()
        if (context == null) {
            L.w(LifeActCallBack.IM_LOG_TAG, "callIncoming call_query_skip reason=no_app_context trigger=$reason")
            ImCallIncomingTrace.queryOfflineCallSkip(reason, "no_app_context")
            return
        }
        try {
            ImCallIncomingTrace.queryOfflineCall(reason)
            // A TUICallKit instance is created for the app context on every query.
            TUICallKit.createInstance(context).queryOfflineCall()
            L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming call_query_start trigger=$reason")
        } catch (e: Exception) {
            // A failure is logged and traced only; no retry is scheduled.
            L.w(LifeActCallBack.IM_LOG_TAG, "callIncoming call_query_fail trigger=$reason err=${e.message}")
            ImCallIncomingTrace.warn("query_offline_call_fail", "trigger=$reason err=${e.message}")
        }
    }

    /**
     * These are stable Runnable instances, so removeCallbacks can find and replace a pending post.
     * Both badge runnables call the same sync with different reason labels.
     */
    private val syncBadgeAfterPushRunnable = Runnable { syncLauncherBadgeAfterPush("debounced") }
    private val syncBadgeAfterWakeupRunnable = Runnable { syncLauncherBadgeAfterPush("app_wakeup") }
    private val queryOfflineCallAfterWakeupRunnable = Runnable { queryOfflineCallAfterWakeup("app_wakeup") }

    private fun syncLauncherBadgeAfterPush(reason: String) {
        if (!ImRegistry.isInstalled()) {
            Log.i(TAG, "badge_sync_skip reason=im_not_installed trigger=$reason")
            return
        }
        if (!ImRegistry.facade().isLoggedIn) {
            Log.i(TAG, "badge_sync_skip reason=im_not_logged_in trigger=$reason")
            return
        }
        Log.i(TAG, "badge_sync_start trigger=$reason")
        // Badge work is delegated to the offline-push host. When that host is null, the sync does
        // nothing.
        ImRegistry.offlinePushHost()?.onOfflinePushReceived()
    }

    /** 进程内 IM 会话是否存活（热起） */
    private fun isProcessAliveImSession(): Boolean {
        return TimChatNotificationPolicy.isProcessAliveImSession()
    }

    /**
     * 普通会话推送广播：按进程存活分化。
     * 热起只记录；进程未存活时交给摘要守卫并同步角标。
     */
    private fun onChatPushBroadcastReceived(ext: String?, warm: Boolean, extrasHint: String?) {
        // Every chat push broadcast is traced, warm or not, with the label broadcast or
        // broadcast_warm.
        GroupOfflinePushTrace.recv(
            if (warm) "broadcast_warm" else "broadcast",
            ext,
            warm,
            extrasHint,
        )
        // When the IM session is alive in the process, the push is only traced. The summary guard
        // and the badge sync are skipped.
        if (warm) {
            Log.i(TAG, "push_chat_vendor_coexist ext=$ext")
            return
        }
        Log.i(TAG, "push_received ext=$ext")
        // When the process was not alive, the summary guard is notified and a debounced badge sync
        // follows.
        TimChatPushSummaryGuard.onVendorChatPushWhileProcessDead()
        scheduleBadgeSyncAfterPush("push_broadcast")
    }

    /** 诊断：TIM 推送 extras 中除 ext 外的非空字符串字段 */
    private fun Map<String, *>?.stringExtrasHint(): String? {
        // The ext key is excluded because it is traced separately. A null or empty receiver map
        // gives null.
        val source = this?.entries?.filter { it.key != "ext" }
        if (source.isNullOrEmpty()) return null
        // Only non-blank String values are kept, each cut to 80 characters. For example, {ext:"x",
        // a:"hello", b:5, c:" "} gives "a=hello".
        val parts = source.mapNotNull { (k, v) ->
            when (v) {
                is String -> if (v.isBlank()) null else "$k=${v.take(80)}"
                else -> null
            }
        }
        // Gives null instead of an empty string when no usable field remains.
        if (parts.isEmpty()) return null
        return parts.joinToString(", ")
    }

    private fun intentStringExtrasHint(intent: Intent?): String? {
        if (intent == null) return null
        // An intent without extras gives null, with no map built.
        val extras: Bundle = intent.extras ?: return null
        val map = HashMap<String, Any?>()
        // Copies the Bundle into a map so the same hint builder serves both intents and click
        // parameter maps.
        for (key in extras.keySet()) {
            map[key] = extras.get(key)
        }
        return map.stringExtrasHint()
    }

    /** 登录链路收尾；当前仅在 IM 已安装时取一次 facade */
    private fun logLoginChainAllComplete(pushOk: Boolean, pushDetail: String) {
        if (!ImRegistry.isInstalled()) {
            return
        }
        ImRegistry.facade()
    }

    /**
     * 查询 registrationId；需预热厂商链路时延迟查询。
     */
    private fun scheduleQueryRegistrationId(reason: String) {
        // Devices that need vendor warmup query after 3000 ms; all others query at once.
        val delayMs = if (VendorPush.needsVendorPushRegistrationWarmup()) {
            VENDOR_REG_ID_QUERY_DELAY_MS
        } else {
            0L
        }
        if (delayMs > 0L) {
            // The delayed query is guarded by the generation captured when it was scheduled. An
            // unregisterOnLogout or any other queryRegistrationId in between turns it into a
            // no-op.
            val gen = registrationQueryGeneration
            mainHandler.postDelayed({
                if (gen == registrationQueryGeneration) {
                    queryRegistrationId(reason)
                }
            }, delayMs)
        } else {
            queryRegistrationId(reason)
        }
    }

    /**
     * Gives 30000 ms for warmup devices and 15000 ms otherwise.
     */
    private fun registrationQueryTimeoutMs(): Long =
        if (VendorPush.needsVendorPushRegistrationWarmup()) {
            REGISTRATION_QUERY_TIMEOUT_VENDOR_MS
        } else {
            REGISTRATION_QUERY_TIMEOUT_MS
        }

    /**
     * Gives a cap of 3 retries for warmup devices and 2 otherwise. It is compared with the count
     * in handleRegistrationIdFailure.
     */
    private fun maxRegistrationAutoRetry(): Int =
        if (VendorPush.needsVendorPushRegistrationWarmup()) {
            MAX_REGISTRATION_AUTO_RETRY_VENDOR
        } else {
            MAX_REGISTRATION_AUTO_RETRY
        }

    private fun registrationAutoRetryDelayMs(attemptIndex: Int): Long {
        val delays = if (VendorPush.needsVendorPushRegistrationWarmup()) {
            REGISTRATION_AUTO_RETRY_DELAYS_VENDOR_MS
        } else {
            REGISTRATION_AUTO_RETRY_DELAYS_MS
        }
        // The index is clamped so it never runs past the array. For example, with the 2-entry
        // array, index 1 gives 5000, and any larger index would also give 5000.
        return delays[attemptIndex.coerceAtMost(delays.lastIndex)]
    }

    private fun logPushVendorDiag(stage: String) {
        val brand = Build.BRAND.orEmpty()
        val manufacturer = Build.MANUFACTURER.orEmpty()
        // The Umeng registrationId is read only so its length can be traced. It is empty when
        // Umeng is not installed or no context exists.
        val regId = if (UmengPushRegistry.isInstalled()) {
            val ctx = resolveAppContext()
            if (ctx != null) UmengPushRegistry.push().getRegistrationId(ctx).orEmpty() else ""
        } else {
            ""
        }
        TimPushDiagTrace.record(
            "厂商诊断",
            "stage=$stage brand=$brand manufacturer=$manufacturer umengRegIdLen=${regId.length} " +
                "xiaomiFamily=${VendorPush.isXiaomiFamily()} registered=$isRegistered",
        )
    }

    private fun queryRegistrationId(reason: String) {
        // Every query start increments the generation, so only the newest query's callback or
        // timeout is acted on.
        registrationQueryGeneration++
        val gen = registrationQueryGeneration
        // Removes the previous query's timeout before posting this query's own timeout.
        cancelRegistrationQueryTimeout()
        L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=notification TIM push queryRegistrationId start reason=$reason")
        // Scheduled before the call, so a call that never answers still leads to the failure path
        // and a possible retry.
        scheduleRegistrationQueryTimeout(gen, reason)
        try {
            TUICore.callService(
                "TIMPushService",
                "getRegistrationID",
                null,
                object : TUIServiceCallback() {
                    override fun onServiceCallback(errorCode: Int, errorMessage: String?, data: Bundle?) {
                        if (gen != registrationQueryGeneration) {
                            return
                        }
                        cancelRegistrationQueryTimeout()
                        if (errorCode == 0) {
                            // On success the registrationId is read from the errorMessage
                            // argument, not from data. A blank value is treated as a failure and
                            // enters the retry logic.
                            val regId = errorMessage.orEmpty()
                            if (regId.isBlank()) {
                                handleRegistrationIdFailure(
                                    detail = "registrationId empty reason=$reason",
                                    reason = reason,
                                )
                                return
                            }
                            // A successful query resets the retry budget for later failures.
                            registrationAutoRetryCount = 0
                            Log.i(TAG, "registration_id=$regId")
                            L.i(
                                LifeActCallBack.IM_LOG_TAG,
                                "imInit phase=notification TIM push registrationId ok id=$regId reason=$reason",
                            )
                            TimPushDiagTrace.noteRegistrationId(regId)
                            TimPushDiagTrace.record(
                                "registrationId成功",
                                "reason=$reason len=${regId.length} prefix=${regId.take(12)}…",
                            )
                            LauncherBadgeVendorResolver.refreshFromTimPush("registration_id_ok")
                            logLoginChainAllComplete(
                                pushOk = true,
                                pushDetail = "registrationId=$regId reason=$reason",
                            )
                        } else {
                            handleRegistrationIdFailure(
                                detail = "registrationId fail code=$errorCode desc=${errorMessage.orEmpty()} reason=$reason",
                                reason = reason,
                            )
                        }
                    }
                },
            )
        } catch (e: Exception) {
            // A synchronous exception cancels the timeout, so the failure is counted once, not
            // again when the timeout fires.
            cancelRegistrationQueryTimeout()
            handleRegistrationIdFailure(
                detail = "registrationId callService exception msg=${e.message ?: e.javaClass.simpleName} reason=$reason",
                reason = reason,
            )
        }
    }

    private fun handleRegistrationIdFailure(detail: String, reason: String) {
        Log.w(TAG, detail)
        L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=notification TIM push $detail")
        TimPushDiagTrace.record("registrationId失败", detail, asWarn = true)
        // Example for a non-warmup device: a failure at count 0 retries after 2000 ms, a failure
        // at count 1 retries after 5000 ms, and a failure at count 2 is treated as exhausted.
        if (registrationAutoRetryCount < maxRegistrationAutoRetry()) {
            scheduleRegistrationAutoRetry(reason)
        } else {
            // Once retries are used up, diagnostics are recorded with the current registered
            // state.
            logPushVendorDiag("registrationId_exhausted")
            logLoginChainAllComplete(pushOk = false, pushDetail = detail)
        }
    }

    private fun scheduleRegistrationAutoRetry(reason: String) {
        // The delay uses the count before the increment. The auto_retry_N label reads the field
        // when the runnable runs, so the first retry is labelled auto_retry_1.
        val delayMs = registrationAutoRetryDelayMs(registrationAutoRetryCount)
        registrationAutoRetryCount++
        mainHandler.postDelayed({
            // The retry checks only the IM install and login state. It is not stored anywhere, so
            // cancelRegistrationQueryTimeout and unregisterOnLogout do not remove it from the
            // handler.
            if (ImRegistry.isInstalled() && ImRegistry.facade().isLoggedIn) {
                queryRegistrationId(reason = "auto_retry_${registrationAutoRetryCount}")
            }
        }, delayMs)
    }

    /** 注册回调超时：未收到回调时按未注册处理 */
    private fun scheduleRegisterTimeout(gen: Int) {
        // Only one register timeout is ever pending; any previous one is removed first.
        cancelRegisterTimeout()
        registerTimeoutRunnable = Runnable {
            // A newer registration or a logout changes the generation, so this timeout does
            // nothing for an attempt that has been superseded.
            if (gen != registerCallbackGeneration) {
                return@Runnable
            }
            // A missing callback is treated as not registered. A late success callback from the
            // same generation can still set the flag back to true.
            isRegistered = false
            Log.w(TAG, "register timeout no_callback after=${REGISTER_CALLBACK_TIMEOUT_MS}ms")
            L.i(
                LifeActCallBack.IM_LOG_TAG,
                "imInit phase=notification TIM push register timeout no_callback after=${REGISTER_CALLBACK_TIMEOUT_MS}ms",
            )
            TimPushDiagTrace.noteRegistered(false)
            TimPushDiagTrace.record(
                "registerPush超时",
                "register timeout no_callback after=${REGISTER_CALLBACK_TIMEOUT_MS}ms",
                asWarn = true,
            )
            logLoginChainAllComplete(pushOk = false, pushDetail = "register timeout no_callback after=${REGISTER_CALLBACK_TIMEOUT_MS}ms")
        }
        mainHandler.postDelayed(registerTimeoutRunnable!!, REGISTER_CALLBACK_TIMEOUT_MS)
    }

    private fun cancelRegisterTimeout() {
        // Removes the pending timeout from mainHandler and forgets it, so a second cancel does
        // nothing.
        registerTimeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        registerTimeoutRunnable = null
    }

    /** registrationId 查询超时：按失败处理（可触发自动重试） */
    private fun scheduleRegistrationQueryTimeout(gen: Int, reason: String) {
        cancelRegistrationQueryTimeout()
        // A timeout for a superseded query is ignored. A current one goes through the normal
        // failure path and can start an auto-retry.
        registrationQueryTimeoutRunnable = Runnable {
            if (gen != registrationQueryGeneration) {
                return@Runnable
            }
            handleRegistrationIdFailure(
                detail = "registrationId timeout no_callback reason=$reason after=${registrationQueryTimeoutMs()}ms",
                reason = reason,
            )
        }
        // The delay is chosen again here from the warmup flag, the same way as in the text logged
        // by the runnable.
        mainHandler.postDelayed(registrationQueryTimeoutRunnable!!, registrationQueryTimeoutMs())
    }

    private fun cancelRegistrationQueryTimeout() {
        registrationQueryTimeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        registrationQueryTimeoutRunnable = null
    }

    /**
     * 关闭 TIM 自动申请通知权限。
     */
    private fun disableAutoNotificationPermissionRequest() {
        // Sent through callPushMethod with a null callback. The request's outcome is not observed.
        val params = HashMap<String, Any>()
        params["callPushSubMethod"] = "disableRequestPostNotificationPermission"
        params["disable"] = true
        TUICore.callService("TIMPushService", "callPushMethod", params, null)
        Log.i(TAG, "disable_auto_notification_permission_request")
    }

    /**
     * 调用 TIM 推送的 disablePostNotificationInForeground（disable=true）。
     */
    private fun disablePostNotificationInForeground() {
        // Called from setup, after method1 success and when method2 starts. Each call sends the
        // same request again.
        val params = HashMap<String, Any>()
        params["callPushSubMethod"] = "disablePostNotificationInForeground"
        params["disable"] = true
        TUICore.callService("TIMPushService", "callPushMethod", params, null)
        Log.i(TAG, "disable_post_notification_in_foreground")
        L.i(LifeActCallBack.IM_LOG_TAG, "imInit phase=notification TIM push disable post notification in foreground")
    }

    /** 推送通知点击 / 离线拉起：交给 {@link TimPushNavigation} 统一路由 */
    private val pushClickNotification = ITUINotification { key, subKey, param ->
        if (key == "TIMPushNotifyEvent" && subKey == "TIMPushNotifyEvent") {
            // A non-String or missing ext becomes null. Null is then treated as a chat click and
            // still passed to handleNotificationExt.
            val ext = param?.get("ext") as? String
            if (TimPushCallExt.isCallExt(ext)) {
                L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming push_notification_clicked ext=${ext ?: ""}")
                ImCallIncomingTrace.pushExt("notification_clicked", ext)
            } else {
                L.i(LifeActCallBack.IM_LOG_TAG, "TIM push notification clicked ext=${ext ?: ""}")
                // Chat clicks are traced with the current process state and a hint built from the
                // other click parameters.
                GroupOfflinePushTrace.recv(
                    "click",
                    ext,
                    isProcessAliveImSession(),
                    param.stringExtrasHint(),
                )
            }
            // Both call and chat clicks end up in the same navigation handler.
            handleNotificationExt(ext)
        }
    }

    /** 有通知权限才注册离线推送 */
    private fun hasNotificationPermission(): Boolean {
        // With no app context available, permission counts as missing, and the registration paths
        // skip.
        val context = resolveAppContext() ?: return false
        return PermissionSystemUtil.hasNotificationPermission(context)
    }

    private fun resolveAppContext(): Context? {
        return try {
            val appContext = TUILogin.getAppContext() ?: return null
            // Prefers the application context, and falls back to the context TUILogin returned.
            // Any exception while resolving it gives null.
            appContext.applicationContext ?: appContext
        } catch (_: Exception) {
            null
        }
    }
}
