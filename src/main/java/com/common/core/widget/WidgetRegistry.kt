/*
 * Runs as the widget init step, with order 50: it loads the IWidgetFacade implementation through
 * SPI and registers the click trampoline activity with ActivityLaunchGuard. facade() falls back to
 * a no-op that only warns while no implementation is installed. The click handler is kept
 * separately in a volatile field.
 */
package com.common.core.widget

import android.app.Activity
import android.app.Application
import android.content.Context
import android.widget.Toast

import com.common.core.L
import com.common.core.application.ActivityLaunchGuard
import com.common.core.init.InitStep
import com.common.core.init.InitStepSignal
import com.common.core.registry.SpiSlot
import com.common.core.registry.loadSpi

import kotlinx.coroutines.CompletableDeferred

/**
 * 桌面小组件能力注册中心。
 *
 * - 能力入口：[facade]（更新 / 锁屏 / 置顶申请）
 * - 动作分发：[actionHandler]（点击动作业务处理）
 */
object WidgetRegistry : InitStep {

    private const val TAG = "WidgetRegistry"

    private val facadeSlot = SpiSlot<IWidgetFacade>(TAG)

    @Volatile
    private var actionHandler: IWidgetActionHandler? = null

    override val name: String = "Widget"
    override val order: Int = 50

    override fun install(application: Application): CompletableDeferred<InitStepSignal> {
        // facade 实现由 :lib_widget 的 SPI 提供
        application.loadSpi(IWidgetFacade::class.java, TAG, "is :lib_widget on classpath?") { install(it) }
        // This is the same trampoline class name that WidgetNav targets in its click
        // PendingIntent.
        ActivityLaunchGuard.registerBroughtToFrontFinish(
            "com.lib.widgets.WidgetClickTrampolineActivity"
        )
        // Reports Ok whether or not a facade was found. Until install(widgetFacade) runs, facade()
        // hands out NoOpFacade.
        return InitStepSignal.Ok().deferred()
    }

    /** Installs the [IWidgetFacade] implementation. */
    @JvmStatic
    fun install(widgetFacade: IWidgetFacade) {
        facadeSlot.install(widgetFacade)
    }

    /** Returns the installed facade, or a no-op one when none is installed. */
    @JvmStatic
    fun facade(): IWidgetFacade = facadeSlot.getOrNull() ?: NoOpFacade

    @JvmStatic
    fun isInstalled(): Boolean = facadeSlot.isInstalled

    /**
     * 注册小组件动作处理器。
     */
    @JvmStatic
    fun setActionHandler(handler: IWidgetActionHandler) {
        // Replaces any earlier handler; the last call wins.
        this.actionHandler = handler
    }

    /**
     * 获取当前注册的处理器。
     */
    @JvmStatic
    fun actionHandler(): IWidgetActionHandler? = actionHandler

    /**
     * Each method only logs a warning, except requestPinWidget, which also shows a short toast
     * asking the user to retry later.
     */
    private object NoOpFacade : IWidgetFacade {
        override fun refreshAllWidgets(context: Context) {
            L.w(TAG, "facade not ready, refreshAllWidgets ignored")
        }

        override fun startForegroundService(context: Context) {
            L.w(TAG, "facade not ready, startForegroundService ignored")
        }

        override fun refreshLockScreenNotification(context: Context) {
            L.w(TAG, "facade not ready, refreshLockScreenNotification ignored")
        }

        override fun requestPinWidget(activity: Activity) {
            // 未就绪时短 Toast 提示稍后重试
            L.w(TAG, "facade not ready, requestPinWidget ignored")
            // Any exception from creating or showing the toast is swallowed, so the pin request
            // still returns normally.
            try {
                Toast.makeText(activity, "小组件功能未就绪，请稍后重试", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                // 忽略 Toast 失败
            }
        }
    }
}
