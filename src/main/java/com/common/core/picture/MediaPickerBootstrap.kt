/*
 * Hands the IMediaPicker implementations that ServiceLoaderBootstrap.loadEach finds on the
 * application's class loader to MediaPickerRegistry.install, then returns a deferred built from
 * InitStepResult.Ok.
 */
package com.common.core.picture

import android.app.Application
import com.common.core.ServiceLoaderBootstrap
import com.common.core.init.InitStep
import com.common.core.init.InitStepResult
import com.common.core.init.deferred
import kotlinx.coroutines.CompletableDeferred

/**
 * [InitStep] 实现：从 classpath 接入 [IMediaPicker]。
 *
 * 接入 `:lib_picture` 后，其提供的 [IMediaPicker] 实现会被扫描并安装到 [MediaPickerRegistry]。
 *
 * 加载在 [install] 内同步完成，直接返回携带 [InitStepResult.Ok] 的 [deferred]。
 */
object MediaPickerBootstrap : InitStep {
    override val name: String = "MediaPicker"

    /**
     * Order 75 sits between this document's Widget step at 50 and Web step at 95.
     */
    override val order: Int = 75

    private const val TAG = "MediaPickerBootstrap"

    override fun install(application: Application): CompletableDeferred<InitStepResult> {
        ServiceLoaderBootstrap.loadEach(
            IMediaPicker::class.java,
            application.classLoader,
            TAG,
            "is :lib_picture on classpath?",
        ) { MediaPickerRegistry.install(it) }
        // Ok is returned whether or not loadEach installed any picker.
        return deferred(InitStepResult.Ok)
    }
}
