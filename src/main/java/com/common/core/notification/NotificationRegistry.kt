/*
 * Init step that runs loadSpi at startup, installing the hub into its own SpiSlot and the center
 * into NotificationCenterRegistry. The presentation hook is not discovered and must be set through
 * setPresentation. Each accessor returns the installed object or a private no-op. The no-op hub
 * logs, ignores calls and reports not ready. The no-op presentation throws when asked for intents
 * and reports icon id 0.
 */
package com.common.core.notification

import android.app.Application
import android.app.PendingIntent
import com.common.core.L
import com.common.core.init.InitStep
import com.common.core.init.InitStepSignal
import com.common.core.registry.SpiSlot
import com.common.core.registry.loadSpi
import kotlinx.coroutines.CompletableDeferred

/**
 * 通知基础设施注册表。
 *
 * - [INotificationHub] 与 [INotificationCenter] 通过 SPI 加载
 * - [INotificationPresentation] 需通过 [setPresentation] 显式注入
 *
 * 未注入时返回 NoOp 实现。
 */
object NotificationRegistry : InitStep {
    private const val TAG = "NotificationRegistry"

    @Volatile
    private var presentation: INotificationPresentation? = null

    private val hubSlot = SpiSlot<INotificationHub>("NotificationRegistry")

    @JvmStatic
    fun install(notificationHub: INotificationHub) {
        hubSlot.install(notificationHub)
    }

    override val name = "Notification"
    override val order = 45

    /**
     * The hub and the center are loaded one after the other, and the step returns an Ok signal
     * regardless of which implementations were found.
     */
    override fun install(application: Application): CompletableDeferred<InitStepSignal> {
        loadSpi(
            application, INotificationHub::class.java, TAG,
            "is :lib_notification on classpath?",
        ) { install(it) }
        loadSpi(
            application, INotificationCenter::class.java, TAG,
            "is :lib_notification on classpath?",
        ) { NotificationCenterRegistry.install(it) }
        return InitStepSignal.Ok().deferred()
    }

    @JvmStatic
    fun setPresentation(provider: INotificationPresentation) {
        this.presentation = provider
        L.i(TAG, "setPresentation: ${provider.javaClass.name}")
    }

    @JvmStatic
    fun hub(): INotificationHub = hubSlot.getOrNull() ?: NoOpHub

    @JvmStatic
    fun presentation(): INotificationPresentation =
        presentation ?: NoOpPresentation

    @JvmStatic
    fun isInstalled(): Boolean = hubSlot.isInstalled

    private object NoOpHub : INotificationHub {
        override fun ensureReady(): Boolean {
            L.w(TAG, "hub not ready")
            return false
        }

        override fun ensureChannel(spec: NotificationChannelSpec) {
            L.w(TAG, "ensureChannel ignored channel=${spec.id}")
        }

        override fun show(spec: NotificationShowSpec) {
            L.w(TAG, "show ignored id=${spec.notificationId}")
        }

        override fun cancel(notificationId: Int) {
            L.w(TAG, "cancel ignored id=$notificationId")
        }

        override fun cancelAll() {
            L.w(TAG, "cancelAll ignored")
        }
    }

    /**
     * A presentation must be set before summary intents are built, because both intent methods
     * here throw UnsupportedOperationException even though the interface declares a nullable
     * return.
     */
    private object NoOpPresentation : INotificationPresentation {
        override fun createSummaryContentIntent(): PendingIntent =
            throw UnsupportedOperationException("NotificationPresentation not set")

        override fun createSummaryDeleteIntent(notificationId: Int): PendingIntent =
            throw UnsupportedOperationException("NotificationPresentation not set")

        override fun smallIconResId(): Int = 0
    }
}
