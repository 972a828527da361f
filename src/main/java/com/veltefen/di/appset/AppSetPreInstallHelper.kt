/*
 * Wires the application's start-up in steps that a caller invokes in turn: preferences and the
 * silent-relogin gate, notification presentation, activity tracking and routing, app shell and
 * widget gates, registry handlers, data containers, the login-again listener and background work.
 * Most steps hand lambdas or handler objects to shared registries, so the checks they contain run
 * later, when those registries call back. Preferences set up in wireFoundation are read by the
 * relogin gate and by scheduleBackgroundTasks. The only state held here is the main-thread handler
 * that drives the repeating alarm re-registration.
 */
package com.veltefen.di.appset

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.common.core.application.ActivityLaunchGuard
import com.common.core.appshell.AppShellHost
import com.common.core.eventbus.EventBusRegistry
import com.common.core.flutter.FlutterRegistry
import com.common.core.net.NetApiTrace
import com.common.core.notification.NotificationCenterRegistry
import com.common.core.notification.NotificationRegistry
import com.common.core.router.RouterBootstrap
import com.common.core.session.AgreementReadyColdTrampoline
import com.common.core.session.AgreementReadyState
import com.common.core.session.PlatformSilentReloginGate
import com.common.core.umeng.UmengPushRegistry
import com.common.core.widget.WidgetColdStartGate
import com.common.core.widget.WidgetLaunchGate
import com.common.core.widget.WidgetRegistry
import com.common.core.im.ImRegistry
import com.veltefen.xuser.LogoAnimationActivity
import com.veltefen.xuser.MainTabActivity
import com.veltefen.xuser.common.AppActivityManager
import com.veltefen.xuser.common.AppGlobals
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.Const
import com.veltefen.xuser.common.DataContainer
import com.veltefen.xuser.common.InternalTestDebugPanelAttacher
import com.veltefen.xuser.common.PlatformSessionGate
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.common.ui.HealthActivityCallbacks
import com.veltefen.xuser.common.ui.HttpUiCoordinator
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.eventbus.LoginAgainEvent
import com.veltefen.xuser.flutter.AppNativeRouteHandler
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.notification.VeltefenNotificationPresentation
import com.veltefen.xuser.pushhost.PushClickHandlerImpl
import com.veltefen.xuser.pushhost.PushTokenListenerImpl
import com.veltefen.xuser.utils.MarkWonManager
import com.veltefen.xuser.utils.WorkManagerHelper
import com.veltefen.xuser.widgethost.WidgetActionHandlerImpl
import com.daltenex.utils.LogUtil

/**
 * AppSet 安装阶段装配逻辑。
 */
object AppSetPreInstallHelper {

    /**
     * Bound to the main looper, so the re-registration chain runs on the UI thread for as long as
     * the process lives.
     */
    private val alarmHandler = Handler(Looper.getMainLooper())

    fun wireFoundation(application: Application) {
        LogUtil.isDebug = false
        PreferenceHelper.init(application)
        // The gate allows silent relogin only when both the stored account and the stored password
        // are non-blank and a local platform session exists. For example, a saved account with a
        // blank password gives false.
        PlatformSilentReloginGate.bind {
            val account = PreferenceHelper.getString("account")
            val password = PreferenceHelper.getString("password")
            !account.isNullOrBlank() && !password.isNullOrBlank() && LoginHelper.hasLocalPlatformSession()
        }
    }

    fun wireNotification() {
        NotificationRegistry.setPresentation(VeltefenNotificationPresentation)
        NotificationCenterRegistry.dismissSummary(5523789)
    }

    private fun unreadSummaryText(count: Int): String = "您有 $count 条未读消息"

    fun wireActivityAndRouter(application: Application) {
        AppActivityManager.init(application)
        // The lambda is evaluated at each trace call, so the key reflects whichever activity is
        // current at that moment.
        NetApiTrace.bindActivityKeyProvider { AppActivityManager.currentActivityKey() }
        InternalTestDebugPanelAttacher.init(application)
        HealthActivityCallbacks.init(application)
        HttpUiCoordinator.install()
        DAOFactory.init(application)
        RouterBootstrap.syncRouters(application)
        ActivityLaunchGuard.registerBroughtToFrontFinish(LogoAnimationActivity::class.java.name)
        // Restarts the splash activity as the root of a fresh task, clearing the old task, then
        // finishes the current activity. Passing 0, 0 suppresses the transition so the swap is not
        // visible.
        AgreementReadyColdTrampoline.install(LogoAnimationActivity::class.java.name) { activity: Activity ->
            activity.startActivity(
                Intent(activity, LogoAnimationActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                },
            )
            activity.finish()
            activity.overridePendingTransition(0, 0)
        }
    }

    fun wireAppShellAndWidgets() {
        AppShellHost.configure(
            mainRoutePath = "/xuser/health_user/main",
            onOfflinePushReceived = { ImRegistry.launcherBadge().syncFromPush() },
            onSwitchToMessageTab = { MainTabActivity.switchToMessageTabIfNeeded() },
        )
        // A widget launch proceeds only when all three conditions hold. If any one of them fails,
        // the launch is blocked.
        WidgetLaunchGate.bind {
            AppShellHost.isMainUiReady() &&
                AgreementReadyState.isDone() &&
                !PlatformSessionGate.isSessionLost()
        }
        // 冷启动/登录壳/协议门禁时桌面点击需 BringToFront。
        WidgetColdStartGate.bind {
            // The foreground activity is preferred, with the top activity as a fallback. If
            // neither exists, the class name is null and the gate returns false.
            val activity = AppActivityManager.foregroundActivity()
                ?: AppActivityManager.topActivity()
            when (activity?.javaClass?.name) {
                "com.veltefen.xuser.LogoAnimationActivity",
                "com.veltefen.xuser.IndexActivity",
                "com.veltefen.xuser.account.activity.LoginActivity",
                -> true

                else -> false
            }
        }
        // Reuses the existing top activity instead of creating a new one. If there is no top
        // activity, nothing is started.
        WidgetColdStartGate.bindBringToFront { context ->
            AppActivityManager.topActivity()?.let { top ->
                val bringForeground = Intent(context, top.javaClass).apply {
                    addFlags(
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP,
                    )
                    // Android requires NEW_TASK when an activity is started from a non-Activity
                    // context such as the application.
                    if (context !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                context.startActivity(bringForeground)
            }
        }
    }

    fun wireRegistryHandlers() {
        WidgetRegistry.setActionHandler(WidgetActionHandlerImpl())
        UmengPushRegistry.setClickHandler(PushClickHandlerImpl())
        UmengPushRegistry.setTokenListener(PushTokenListenerImpl())
        FlutterRegistry.setNativeRouteHandler(AppNativeRouteHandler())
    }

    fun wireDataContainer(application: Application) {
        DataContainer.init(application)
        CommonUtils.init(application)
    }

    fun registerCgmLoginAgainListener(eventOwner: Any) {
        // The handler is tied to eventOwner and is delivered on the main thread.
        EventBusRegistry.register<LoginAgainEvent>(
            eventOwner,
            threadMode = EventBusRegistry.ThreadMode.MAIN,
        ) { AppSetCgmHelper.onLoginAgainEvent(it) }
    }

    fun scheduleBackgroundTasks(application: Application) {
        MarkWonManager.getInstance(application)
        // The device serial is copied from preferences at start-up, so later changes to the
        // preference are not reflected here.
        AppGlobals.deviceSn = PreferenceHelper.getString(Const.BH_CGM_SEND_CODE)
        WorkManagerHelper.schedulePeriodicRefresh(application)
        scheduleAlarmReRegister()
        AppSetCrashLogHelper.setupIfEnabled(application)
    }

    private fun scheduleAlarmReRegister() {
        // Each call starts its own independent chain. The first run comes after 6 hours
        // (21,600,000 ms).
        alarmHandler.postDelayed(object : Runnable {
            override fun run() {
                // The next run is posted before the work is done, which keeps the 6-hour cadence
                // going.
                alarmHandler.postDelayed(this, 6 * 60 * 60 * 1000L)
                // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, a 7-day window passed to the alarm
                // re-registration.
                CommonUtils.reRegisterAlarms(7 * 24 * 60 * 60 * 1000L)
            }
        }, 6 * 60 * 60 * 1000L)
    }
}
