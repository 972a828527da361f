/*
 * Loads ICacheHelper implementations from the application's class loader through
 * ServiceLoaderBootstrap.loadEach, installs each one into CacheRegistry, and returns a deferred
 * built from InitStepResult.Ok.
 */
package com.common.core.utils.preferencehelper

import android.app.Application
import com.common.core.ServiceLoaderBootstrap
import com.common.core.init.InitStep
import com.common.core.init.InitStepResult
import com.common.core.init.deferred
import kotlinx.coroutines.CompletableDeferred

/**
 * [InitStep] 实现：从 classpath 接入 [ICacheHelper]。
 *
 * 接入 `:lib_utils` 后，其提供的 [ICacheHelper] 实现会被扫描并安装到 [CacheRegistry]。
 *
 * 加载在 [install] 内同步完成，直接返回携带 [InitStepResult.Ok] 的 [deferred]。
 */
object CacheBootstrap : InitStep {
    override val name: String = "Cache"

    /**
     * Order 10 is the lowest order value among the steps in this document.
     */
    override val order: Int = 10

    private const val TAG = "CacheBootstrap"

    override fun install(application: Application): CompletableDeferred<InitStepResult> {
        ServiceLoaderBootstrap.loadEach(
            ICacheHelper::class.java,
            application.classLoader,
            TAG,
            "is :lib_utils on classpath?",
        ) { CacheRegistry.install(it) }
        // Ok is returned regardless of how many implementations loadEach found.
        return deferred(InitStepResult.Ok)
    }
}
