/*
 * Init step at order 60 that installs each IFlutterModule found by ServiceLoaderBootstrap.loadEach
 * into FlutterRegistry. It only registers modules; FlutterInitRegistry, at order 1000, later
 * checks FlutterRegistry.isInstalled and calls the module's init.
 */
package com.common.core.flutter

import android.app.Application
import com.common.core.ServiceLoaderBootstrap
import com.common.core.init.InitStep
import com.common.core.init.InitStepResult
import com.common.core.init.deferred
import kotlinx.coroutines.CompletableDeferred

object FlutterBootstrap : InitStep {
    override val name: String = "Flutter"
    override val order: Int = 60
    private const val TAG = "FlutterBootstrap"

    override fun install(application: Application): CompletableDeferred<InitStepResult> {
        ServiceLoaderBootstrap.loadEach(
            IFlutterModule::class.java,
            application.classLoader,
            TAG,
            "is :lib_flutter on classpath?",
        ) { FlutterRegistry.install(it) }
        return deferred(InitStepResult.Ok)
    }
}
