/*
 * Installs the network factory for the init step and registers the default AppSets from
 * NetAppSetConfig.defaults(). install(application) loads the factory through loadSpi, which hands
 * it to install(netFactory) and so fills factorySlot. It then registers the defaults, and register
 * throws if the slot is still empty. The step returns an Ok signal whatever default registration
 * reports, and that outcome appears only in the log and in AppInitTrace.
 */
package com.common.core.net

import android.app.Application
import com.common.core.L
import com.common.core.appset.AppSetRegistry
import com.common.core.init.AppInitTrace
import com.common.core.init.InitStep
import com.common.core.init.InitStepResult
import com.common.core.init.InitStepSignal
import com.common.core.net.def.NetAppSetConfig
import com.common.core.registry.SpiSlot
import com.common.core.registry.loadSpi
import kotlinx.coroutines.CompletableDeferred

/**
 * 网络层统一注册入口。
 *
 * 职责：
 * - 安装 [INetFactory]（由 :lib_net 模块提供）
 * - 注册默认 APPSet：LEGACY、CGM
 *
 * 注意：NetRegistry 只做注册，**不**调用 syncFromStores。
 */
object NetRegistry : InitStep {

    private const val TAG = "NetRegistry"

    /**
     * Holds the single INetFactory read by register and isInstalled; either install overload fills
     * it.
     */
    private val factorySlot = SpiSlot<INetFactory>(TAG)

    override val name: String = "Net"

    override val order: Int = 30

    /** 手动安装，仅安装工厂，不注册 App。 */
    @JvmStatic
    fun install(netFactory: INetFactory) {
        factorySlot.install(netFactory)
    }

    override fun install(application: Application): CompletableDeferred<InitStepSignal> {
        // The loaded factory goes through install(netFactory), so the slot is filled before the
        // default registration below checks isInstalled.
        loadSpi(application, INetFactory::class.java, TAG, "is :lib_net on classpath?") { install(it) }
        // The InitStepResult returned here is not used, so a failure is visible only through L.e
        // and AppInitTrace.warn.
        registerDefaultAppSetsIfNeeded()
        return InitStepSignal.Ok().deferred()
    }

    @JvmStatic
    fun isInstalled(): Boolean = factorySlot.isInstalled

    /**
     * 按描述创建 AppSet 并登记；工厂未安装时抛出 [IllegalStateException]。
     */
    @JvmStatic
    fun register(descriptor: NetAppSetDescriptor) {
        // getOrNull lets a missing factory surface as an IllegalStateException that says to
        // install first.
        val factory = factorySlot.getOrNull()
            ?: throw IllegalStateException(
                "NetRegistry not installed. Call NetRegistry.install(application) in Application.onCreate before register."
            )
        AppSetRegistry.register(factory.createAppSet(descriptor))
        L.i(TAG, "register key=${descriptor.key}")
    }

    /** 逐个注册。 */
    @JvmStatic
    fun registerAll(descriptors: Collection<NetAppSetDescriptor>) {
        // A descriptor that throws stops the loop, and the descriptors registered before it stay
        // in AppSetRegistry.
        descriptors.forEach { register(it) }
    }

    /** InitStep install 默认登记：统一走 InitStepResult 收口。 */
    internal fun registerDefaultAppSetsIfNeeded(): InitStepResult {
        if (!isInstalled()) {
            L.e(TAG, "INetFactory not installed")
            AppInitTrace.warn("Net登记", "INetFactory 未安装")
            return InitStepResult.Fail("INetFactory not installed", false)
        }
        // 已外部注册则跳过，避免重复
        if (AppSetRegistry.contains("LegacyAppSet")) {
            AppInitTrace.entry("Net登记", "已登记，跳过")
            return InitStepResult.Ok
        }
        registerAll(NetAppSetConfig.defaults())
        L.i(TAG, "default AppSets registered")
        AppInitTrace.entry("Net登记", "LEGACY+CGM 已登记")
        return InitStepResult.Ok
    }
}
