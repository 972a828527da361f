package com.common.core.init

import kotlinx.coroutines.CompletableDeferred

/**
 * Every normal completion maps to Ok whatever the signal; only an Ok with a non-empty string is
 * traced.
 */
internal fun CompletableDeferred<InitStepSignal>.asMilestoneOk(): CompletableDeferred<InitStepResult> {
    val out = CompletableDeferred<InitStepResult>()
    invokeOnCompletion { cause ->
        if (cause != null) {
            out.completeExceptionally(cause)
        } else {
            val v = getCompleted()
            if (v is InitStepSignal.Ok && v.str.isNotEmpty()) {
                AppInitTrace.entry("InitStep", v.str)
            }
            out.complete(InitStepResult.Ok)
        }
    }
    return out
}
