package com.common.core.utils.preferencehelper

import android.app.Application
import com.common.core.init.InitStep
import com.common.core.init.InitStepSignal
import com.common.core.registry.SpiSlot
import com.common.core.registry.loadSpi
import kotlinx.coroutines.CompletableDeferred

/**
 * Cache helper DI（key-value store）。
 *
 * 作为初始化步骤时通过 SPI 加载 [ICacheHelper] 实现并 install；也可由调用方直接调 `install`。
 *
 * 影响后续 `CacheRegistry.get().put / getString / remove` 调用。
 */
object CacheRegistry: InitStep {
    private val helperSlot = SpiSlot<ICacheHelper>("CacheRegistry")
    private const val TAG = "CacheRegistry"

    /**
     * Installs [cacheHelper] as the canonical cache store.
     *
     * @param cacheHelper caller's cache impl instance.
     */
    @JvmStatic
    fun install(cacheHelper: ICacheHelper) {
        helperSlot.install(cacheHelper)
    }

    @JvmStatic
    fun isInstalled(): Boolean = helperSlot.isInstalled

    @JvmStatic
    fun get(): ICacheHelper = helperSlot.getOrNull() ?: error("CacheRegistry not installed. Call CacheRegistry.install(application) in Application.onCreate before use.")

    @JvmStatic
    fun isAgreementAccepted(): Boolean = helperSlot.getOrNull()?.let {
        // Only the exact string "true" counts; an unset value or a missing helper yields false.
        it.getString("is.agree.agreement") == "true"
    } ?: false

    override val name: String = "Cache"

    override val order: Int
        get() = 10

    override fun install(application: Application): CompletableDeferred<InitStepSignal> {
        // Ok is returned whether or not an implementation was found, so a missing one only
        // surfaces when get() throws.
        loadSpi(application, ICacheHelper::class.java, TAG, "is :lib_utils on classpath?") { install(it) }
        return InitStepSignal.Ok().deferred()
    }
}
