/*
 * Init step at order 20 that does no setup work. install only logs that EventBusRegistry is ready,
 * then wraps Ok with deferred and returns it.
 */
package com.common.core.eventbus

import android.app.Application
import com.common.core.L
import com.common.core.init.InitStep
import com.common.core.init.InitStepResult
import com.common.core.init.deferred
import kotlinx.coroutines.CompletableDeferred

internal object EventBusBootstrap : InitStep {
    override val name: String = "EventBus"
    override val order: Int = 20
    private const val TAG = "EventBusBootstrap"

    override fun install(application: Application): CompletableDeferred<InitStepResult> {
        L.i(TAG, "EventBusRegistry ready (built-in MyBus)")
        return deferred(InitStepResult.Ok)
    }
}
