/*
 * Loads IWebFacade implementations from the application's class loader through
 * ServiceLoaderBootstrap.loadEach, installs each into WebRegistry, and returns a deferred built
 * from InitStepResult.Ok.
 */
package com.common.core.web

import android.app.Application
import com.common.core.ServiceLoaderBootstrap
import com.common.core.init.InitStep
import com.common.core.init.InitStepResult
import com.common.core.init.deferred
import kotlinx.coroutines.CompletableDeferred

/**
 * [InitStep] 实现：从 classpath 接入 [IWebFacade]。
 *
 * 接入 `:lib_web` 后，其提供的 [IWebFacade] 实现会被扫描并安装到 [WebRegistry]。
 *
 * 加载在 [install] 内同步完成，直接返回携带 [InitStepResult.Ok] 的 [deferred]。
 */
object WebBootstrap : InitStep {
    override val name: String = "Web"

    /**
     * Order 95 is the highest order value among this document's steps.
     */
    override val order: Int = 95

    private const val TAG = "WebBootstrap"

    override fun install(application: Application): CompletableDeferred<InitStepResult> {
        ServiceLoaderBootstrap.loadEach(
            IWebFacade::class.java,
            application.classLoader,
            TAG,
            "is :lib_web on classpath?",
        ) { WebRegistry.install(it) }
        // Returned unconditionally once loadEach returns, whether or not an IWebFacade was
        // installed.
        return deferred(InitStepResult.Ok)
    }
}
