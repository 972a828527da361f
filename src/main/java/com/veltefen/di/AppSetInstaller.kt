/*
 * Sets up the app in two phases for the host's init framework: business wiring that runs before
 * the user agrees to the privacy terms, and SDK setup that runs after. Both methods record a trace
 * entry before each step and run their steps in a fixed order on the calling thread. The
 * pre-agreement phase returns an already-completed success signal. The post-agreement phase blocks
 * until OAID setup finishes and then passes its signal on. IM host wiring runs in both phases, and
 * the trace labels mark it as idempotent.
 */
package com.veltefen.di

import android.app.Application
import com.common.core.appset.IAppSetInstaller
import com.common.core.im.ImRegistry
import com.common.core.init.AppInitTrace
import com.common.core.init.InitStepSignal
import com.common.core.init.MilestoneStep
import com.common.core.usage.AppUsageTracker
import com.veltefen.di.appset.AppSetCgmHelper
import com.veltefen.di.appset.AppSetOaidHelper
import com.veltefen.di.appset.AppSetPreInstallHelper
import com.veltefen.di.appset.AppSetWebNavigationHelper
import com.veltefen.di.appset.PlatformTokenExpiredStep
import com.veltefen.xuser.common.AppLaunchRouteTraceSupport
import com.veltefen.xuser.common.LoginSessionTraceSupport
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.im.host.VeltefenImHostBinding
import com.veltefen.xuser.network.session.PlatformSessionPayload
import com.veltefen.xuser.push.PushManager
import com.veltefen.xuser.utils.NotificationHelper
import com.veltefen.xuser.utils.initWeiTaiSdk
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CancellationException

/**
 * health_user 的 [IAppSetInstaller] 实现：协议前业务接线，协议后 SDK 初始化。
 */
class AppSetInstaller : IAppSetInstaller {

    /**
     * Fixed ordering value that this installer reports to the host.
     */
    override fun order(): Int = 0

    override val implHint: String =
        "health_user 业务接线（协议前 IM bindHost）+ 协议后 SDK（微泰 CGM、OAID）"

    override fun platformTokenExpiredStep(): MilestoneStep = PlatformTokenExpiredStep

    /**
     * Each helper call depends on state set by the ones before it, so keep the order. The returned
     * deferred is already completed with Ok, so callers never wait on this phase.
     */
    override fun install(application: Application): CompletableDeferred<InitStepSignal> {
        AppInitTrace.entry("health_user 协议前初始化", "开始")
        AppInitTrace.entry("基础", "Preference + 静默重登守卫")
        AppSetPreInstallHelper.wireFoundation(application)
        LoginSessionTraceSupport.installLiveSnapshot()
        AppLaunchRouteTraceSupport.installLiveSnapshot()
        AppInitTrace.entry("在线时长", "AppUsageTracker + Room app_usage_session")
        // The lambda reads the stored user id as an Int each time it is called and widens it to
        // Long.
        AppUsageTracker.install(application) {
            PreferenceHelper.getInt("com.veltefen.xuser.userid").toLong()
        }
        AppInitTrace.entry("通知", "Presentation + TIM 未读汇总 Channel")
        AppSetPreInstallHelper.wireNotification()
        AppInitTrace.entry("Activity / 路由", "ActivityManager + DAO + Router 同步")
        AppSetPreInstallHelper.wireActivityAndRouter(application)
        AppInitTrace.entry("AppShell / 桌面组件", "冷启动 Gate + Widget 跳转守卫")
        AppSetPreInstallHelper.wireAppShellAndWidgets()
        AppInitTrace.entry("Registry 注入", "Widget / 友盟推送 / Flutter NativeRoute")
        AppSetPreInstallHelper.wireRegistryHandlers()
        AppInitTrace.entry("Web", "WebNavigationRegistry（H5 ntwm / 分享共用）")
        AppSetWebNavigationHelper.wire()
        AppInitTrace.entry("IM", "VeltefenImHostBinding.wire（协议前 bindHost）")
        VeltefenImHostBinding.wire()
        AppInitTrace.entry("数据容器", "DataContainer + CommonUtils")
        AppSetPreInstallHelper.wireDataContainer(application)
        AppInitTrace.entry("CGM EventBus", "LoginAgainEvent → 重绑微泰监听")
        // Passes this installer so the login-again listener can rebind the CGM listeners through
        // it.
        AppSetPreInstallHelper.registerCgmLoginAgainListener(this)
        AppInitTrace.entry("后台任务", "MarkWon + WorkManager + 日程闹钟 + 崩溃日志")
        AppSetPreInstallHelper.scheduleBackgroundTasks(application)
        AppInitTrace.entry("health_user 协议前初始化", "完成")
        return InitStepSignal.Ok().deferred()
    }

    /**
     * Runs only after agreement and blocks the caller while the OAID step is awaited.
     */
    override fun onAgreeClicked(application: Application): CompletableDeferred<InitStepSignal> {
        AppInitTrace.entry("health_user 协议后初始化", "开始")
        AppInitTrace.entry("OAID", "加载 cert")
        AppSetOaidHelper.prepareCert(application)
        AppInitTrace.entry("微泰 CGM", "init SDK")
        initWeiTaiSdk(application)
        AppInitTrace.entry("IM", "wire 幂等 + TIM 通知 Channel")
        VeltefenImHostBinding.wire()
        NotificationHelper.ensureTimNotificationChannels()
        AppInitTrace.entry("OAID", "异步 InitSdk")
        val oaidDeferred = AppSetOaidHelper.install(application)
        val oaidSignal = try {
            // runBlocking holds the current thread until the OAID deferred completes. A signal
            // that is not Ok fails the cast and goes to the Throwable branch.
            runBlocking { oaidDeferred.await() as InitStepSignal.Ok }
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than turned into a success.
            throw e
        } catch (e: Throwable) {
            AppInitTrace.warn("OAID", "等待异常，仍继续协议后：${e.message}")
            // Any other failure is logged and replaced by an Ok that carries the error text, so
            // this phase always goes on.
            InitStepSignal.Ok(e.message ?: "OAID 等待异常")
        }
        AppInitTrace.entry("CGM", "协议后微泰监听与设备列表")
        AppSetCgmHelper.onAgreementReady()
        AppInitTrace.entry("推送", "PushManager.init")
        PushManager.init(null)
        // Session readiness is started only when a session payload is stored locally, meaning a
        // user was logged in before.
        if (PlatformSessionPayload.fromLocalPrefs() != null) {
            AppInitTrace.entry("Session", "冷启动 runSessionReadiness（与 MainTab / 咨询 Tab 同一扇门）")
            // A failed outcome is only logged here. This method does not retry it.
            ImRegistry.runSessionReadiness { outcome ->
                if (!outcome.ok) {
                    AppInitTrace.warn(
                        "Session",
                        "冷启动 TIM 就绪未成功 phase=${outcome.phase}（可能无网，等网络恢复再补）",
                    )
                }
            }
        }
        // Returns the OAID result, or the fallback Ok, as the completed signal.
        return oaidSignal.deferred()
    }
}
