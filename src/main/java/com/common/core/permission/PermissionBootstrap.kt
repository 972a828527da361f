/*
 * Loads permission helper and permission dialog implementations with the application's class
 * loader and installs each into its own registry, helper first and then dialog. It always reports
 * Ok, so a missing implementation is not reported as a step failure here.
 */
package com.common.core.permission

import android.app.Application
import com.common.core.ServiceLoaderBootstrap
import com.common.core.init.InitStep
import com.common.core.init.InitStepResult
import com.common.core.init.deferred
import com.common.core.permission.dlg.IPermissionDialog
import kotlinx.coroutines.CompletableDeferred

object PermissionBootstrap : InitStep {
    private const val TAG = "PermissionBootstrap"

    override val name = "Permission"
    override val order = 70

    override fun install(application: Application): CompletableDeferred<InitStepResult> {
        val cl = application.classLoader
        ServiceLoaderBootstrap.loadEach(
            IPermissionHelper::class.java,
            cl,
            TAG,
            "is :lib_permission on classpath?",
        ) { PermissionRegistry.install(it) }
        // The dialog lookup carries its own hint text, distinct from the helper lookup, so the two
        // cases can be told apart.
        ServiceLoaderBootstrap.loadEach(
            IPermissionDialog::class.java,
            cl,
            TAG,
            "is :lib_permission IPermissionDialog on classpath?",
        ) { PermissionDialogRegistry.install(it) }
        return deferred(InitStepResult.Ok)
    }
}
