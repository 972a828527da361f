/*
 * Loads notification hub and notification center implementations with the application's class
 * loader and installs each into its own registry, hub first and then center. The step does no
 * other work and always reports Ok, even when neither kind is found.
 */
package com.common.core.notification

import android.app.Application
import com.common.core.ServiceLoaderBootstrap
import com.common.core.init.InitStep
import com.common.core.init.InitStepResult
import com.common.core.init.deferred
import kotlinx.coroutines.CompletableDeferred

object NotificationBootstrap : InitStep {
    private const val TAG = "NotificationBootstrap"

    override val name = "Notification"
    override val order = 45

    override fun install(application: Application): CompletableDeferred<InitStepResult> {
        val cl = application.classLoader
        ServiceLoaderBootstrap.loadEach(
            INotificationHub::class.java,
            cl,
            TAG,
            "is :lib_notification on classpath?",
        ) { NotificationRegistry.install(it) }
        ServiceLoaderBootstrap.loadEach(
            INotificationCenter::class.java,
            cl,
            TAG,
            "is :lib_notification on classpath?",
        ) { NotificationCenterRegistry.install(it) }
        return deferred(InitStepResult.Ok)
    }
}
