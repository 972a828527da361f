package com.common.core.widget

import android.app.Application
import com.common.core.ServiceLoaderBootstrap
import com.common.core.application.ActivityLaunchGuard
import com.common.core.init.InitStep
import com.common.core.init.InitStepResult
import com.common.core.init.deferred
import kotlinx.coroutines.CompletableDeferred

/**
 * [InitStep] 实现：从 classpath 接入 [IWidgetFacade]。
 *
 * 接入 `:lib_widget` 后，其提供的 [IWidgetFacade] 实现会被扫描并安装到 [WidgetRegistry]。
 *
 * 加载在 [install] 内同步完成，直接返回携带 [InitStepResult.Ok] 的 [deferred]。
 *
 * 同时把 `com.lib.widgets.WidgetClickTrampolineActivity` 注册到 [ActivityLaunchGuard]，
 * 使其在被 BROUGHT_TO_FRONT 拉起时直接 finish。
 */
object WidgetBootstrap : InitStep {
    override val name: String = "Widget"

    override val order: Int = 50

    private const val TAG = "WidgetBootstrap"

    override fun install(application: Application): CompletableDeferred<InitStepResult> {
        ServiceLoaderBootstrap.loadEach(
            IWidgetFacade::class.java,
            application.classLoader,
            TAG,
            "is :lib_widget on classpath?",
        ) { WidgetRegistry.install(it) }
        // Naming the activity by string means this module needs no compile-time dependency on the
        // widget library. The call does not depend on whether loadEach found any IWidgetFacade.
        ActivityLaunchGuard.registerBroughtToFrontFinish(
            "com.lib.widgets.WidgetClickTrampolineActivity",
        )
        return deferred(InitStepResult.Ok)
    }
}
