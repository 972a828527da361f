/*
 * Acts as the statistics facade and as an InitStep. install loads the analytics and push
 * implementations through loadSpi and then calls UmengInitRegistry.init. onAgreeClicked calls
 * UmengInitRegistry.initAfterAgreement. Both steps return an Ok signal without checking whether
 * either implementation was found, so a missing implementation only shows up as warnings from the
 * no-op fallbacks.
 */
package com.common.core.umeng

import android.app.Application
import android.content.Context
import com.common.core.L
import com.common.core.init.InitStep
import com.common.core.init.InitStepSignal
import com.common.core.registry.SpiSlot
import com.common.core.registry.loadSpi
import kotlinx.coroutines.CompletableDeferred

/**
 * Umeng 统计门面，同时作为 [InitStep] 加载 Umeng 统计与推送实现。
 */
object UmengRegistry : InitStep {

    private const val TAG = "UmengRegistry"

    /**
     * Holds the analytics implementation. UmengPushRegistry holds the push implementation
     * separately.
     */
    private val analyticsSlot = SpiSlot<IUmengAnalytics>("UmengRegistry")

    /** 注册统计实现。 */
    @JvmStatic
    fun install(umengAnalytics: IUmengAnalytics) {
        analyticsSlot.install(umengAnalytics)
    }

    /**
     * The slot is read on every call, so callers must not cache the NoOp result and expect it to
     * become real later.
     */
    @JvmStatic
    fun analytics(): IUmengAnalytics = analyticsSlot.getOrNull() ?: NoOpAnalytics

    @JvmStatic
    fun isInstalled(): Boolean = analyticsSlot.isInstalled

    override val name: String = "Umeng"
    override val order: Int = 40
    override val agreeOrder: Int = 20
    override val implHint: String = "友盟协议后完整初始化"

    override fun install(application: Application): CompletableDeferred<InitStepSignal> {
        // Both slots are filled before UmengInitRegistry.init runs. If no implementation is found,
        // the hint string is handed to loadSpi and the facades keep returning their no-op objects.
        loadSpi(application, IUmengAnalytics::class.java, TAG, "is :lib_umeng on classpath?") { UmengRegistry.install(it) }
        loadSpi(application, IUmengPush::class.java, TAG, "is :lib_umeng on classpath?") { UmengPushRegistry.install(it) }
        UmengInitRegistry.init(application)
        // Ok is returned whether or not either loadSpi call succeeded.
        return InitStepSignal.Ok().deferred()
    }

    override fun onAgreeClicked(application: Application): CompletableDeferred<InitStepSignal> {
        // Runs only when onAgreeClicked is invoked, separate from install.
        UmengInitRegistry.initAfterAgreement(application)
        return InitStepSignal.Ok().deferred()
    }

    /**
     * Every method only logs a warning and returns, so analytics calls made before install are
     * dropped, not queued.
     */
    private object NoOpAnalytics : IUmengAnalytics {
        override fun preInit(context: Context, appKey: String, channel: String?) {
            L.w(TAG, "facade not ready, preInit ignored")
        }

        override fun initSdk(context: Context, appKey: String, channel: String, messageSecret: String?) {
            L.w(TAG, "facade not ready, initSdk ignored")
        }

        override fun setLogEnabled(enabled: Boolean) {
            L.w(TAG, "facade not ready, setLogEnabled ignored")
        }

        override fun setPageCollectionModeAuto() {
            L.w(TAG, "facade not ready, setPageCollectionModeAuto ignored")
        }

        override fun onResume(context: Context) {
            L.w(TAG, "facade not ready, onResume ignored")
        }

        override fun onPause(context: Context) {
            L.w(TAG, "facade not ready, onPause ignored")
        }

        override fun onPageStart(pageName: String) {
            L.w(TAG, "facade not ready, onPageStart ignored: $pageName")
        }

        override fun onPageEnd(pageName: String) {
            L.w(TAG, "facade not ready, onPageEnd ignored: $pageName")
        }

        override fun onEvent(context: Context, eventId: String) {
            L.w(TAG, "facade not ready, onEvent ignored: $eventId")
        }

        override fun onEvent(context: Context, eventId: String, params: Map<String, String>) {
            L.w(TAG, "facade not ready, onEvent ignored: $eventId")
        }

        override fun onEventObject(context: Context, eventId: String, params: Map<String, Any>) {
            L.w(TAG, "facade not ready, onEventObject ignored: $eventId")
        }
    }
}
