/*
 * Init step at order 1000 that calls init with the Application on the module held by
 * FlutterRegistry. FlutterBootstrap, at order 60, is the step that installs that module.
 */
package com.common.core.flutter

import android.app.Application
import com.common.core.L
import com.common.core.init.InitStep
import com.common.core.init.InitStepResult
import com.common.core.init.deferred
import kotlinx.coroutines.CompletableDeferred

object FlutterInitRegistry : InitStep {
    override val name: String = "Flutter.init"
    override val order: Int = 1000
    private const val TAG = "FlutterInitRegistry"

    override fun install(application: Application): CompletableDeferred<InitStepResult> {
        // With no module installed, this logs a warning and returns Fail with false as the second
        // argument, so module() is never called.
        if (!FlutterRegistry.isInstalled()) {
            L.w(TAG, "install skipped: IFlutterModule not installed")
            return deferred(InitStepResult.Fail("IFlutterModule not installed", false))
        }
        FlutterRegistry.module().init(application)
        L.i(TAG, "install done")
        return deferred(InitStepResult.Ok)
    }
}
