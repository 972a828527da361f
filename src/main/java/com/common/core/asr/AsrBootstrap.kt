/*
 * Init step at order 80 that binds the Application into AsrRegistry first. It then passes each
 * IAsrFacade found by ServiceLoaderBootstrap.loadEach on the application's class loader to
 * AsrRegistry.install.
 */
package com.common.core.asr

import android.app.Application
import com.common.core.ServiceLoaderBootstrap
import com.common.core.init.InitStep
import com.common.core.init.InitStepResult
import com.common.core.init.deferred
import kotlinx.coroutines.CompletableDeferred

object AsrBootstrap : InitStep {
    override val name: String = "Asr"
    override val order: Int = 80
    private const val TAG = "AsrBootstrap"

    override fun install(application: Application): CompletableDeferred<InitStepResult> {
        AsrRegistry.bindApplication(application)
        ServiceLoaderBootstrap.loadEach(
            IAsrFacade::class.java,
            application.classLoader,
            TAG,
            "is :lib_asr on classpath?",
        ) { AsrRegistry.install(it) }
        // The result is Ok whether or not any facade was found, because the count from loadEach is
        // ignored.
        return deferred(InitStepResult.Ok)
    }
}
