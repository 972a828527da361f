/*
 * Defines the signal a step's deferred completes with. It also maps such a deferred onto an
 * InitStepResult deferred and logs any non-empty status string.
 */
package com.common.core.init

import kotlinx.coroutines.CompletableDeferred

/**
 * 启动初始化异步契约的类型信号。
 * install / onAgreeClicked 的返回 promise 统一语义：
 *   Ok = 本步骤完成 → 编排侧继续后续步骤（同时可携带状态串 [str] 供打点）
 */
sealed class InitStepSignal {
    /**
     * 放行。可选携带状态串 [str]：编排侧检测到非空时写入打点条目 name="<步骤名>"、entry="<str>"。
     */
    data class Ok(val str: String = "") : InitStepSignal() {
        /**
         * Returns a deferred already completed with this signal, so await returns at once.
         */
        fun deferred(): CompletableDeferred<InitStepSignal> =
            CompletableDeferred(this)
    }
}

internal fun CompletableDeferred<InitStepSignal>.asMilestoneOk(): CompletableDeferred<InitStepResult> {
    val out = CompletableDeferred<InitStepResult>()
    // This runs once the source completes. A failure is passed through as is; otherwise the signal
    // becomes InitStepResult.Ok.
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
