/*
 * Runs startup init steps one after another on the calling thread, waiting for each step's
 * deferred before starting the next. runInstall orders every step by order. runOnAgreeClicked
 * keeps only the steps that join the agree session and orders them by agreeOrder. Both hand the
 * ordered list to runPipeline, which records the phase and each step's timing in AppInitTrace and
 * the log.
 */
package com.common.core.init

import android.app.Application
import android.os.SystemClock
import com.common.core.L
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking

/**
 * 启动初始化管线：把 InitStep 列表按顺序排序后逐步执行并 await，
 * 同时记录逐步起止与耗时。
 */
object InitStepPipeline {

    /** 按 order 排序执行阻塞约束段（install）。 */
    fun runInstall(
        application: Application,
        steps: List<InitStep>,
        logTag: String,
        phaseLabel: String
    ) {
        // sortedBy is stable, so steps with equal order keep their list order.
        runPipeline(
            steps.sortedByOrder(), logTag, phaseLabel,
            { it.order }, { it.install(application) }
        )
    }

    /**
     * 用户点「同意」后按 agreeOrder 顺序执行同意声明会话回调段：
     * 只收集 agreeOrder<NOT_ON_AGREE_CLICKED 的步骤。
     */
    fun runOnAgreeClicked(
        application: Application,
        steps: List<InitStep>,
        logTag: String,
        phaseLabel: String
    ) {
        // A step left at the default agreeOrder of Int.MAX_VALUE is dropped here, so its
        // onAgreeClicked never runs.
        val agreed = steps.filter { it.contributesOnAgreeClicked() }.sortedBy { it.agreeOrder }
        runPipeline(
            agreed, logTag, phaseLabel,
            { it.agreeOrder }, { it.onAgreeClicked(application) }
        )
    }

    private fun runPipeline(
        ordered: List<InitStep>,
        logTag: String,
        phaseLabel: String,
        orderOf: (InitStep) -> Int,
        deferredOf: (InitStep) -> CompletableDeferred<InitStepSignal>
    ) {
        val start = android.os.SystemClock.elapsedRealtime()
        val trace = AppInitTrace.beginPhase(phaseLabel, ordered.size)
        L.i(logTag, "$phaseLabel phase start")
        // This blocks the caller thread. If a deferred completes exceptionally, await rethrows, so
        // the remaining steps, trace.finish and the done log are skipped.
        runBlocking {
            ordered.forEach { step ->
                val stepStart = android.os.SystemClock.elapsedRealtime()
                AppInitTrace.stepStart(phaseLabel, step.name, orderOf(step), step::class.qualifiedName ?: step::class.java.name, step.implHint)
                val signal = deferredOf(step).await()
                // This time starts just before deferredOf is called, so it covers both the step
                // call and the wait.
                val elapsed = android.os.SystemClock.elapsedRealtime() - stepStart
                if (signal is InitStepSignal.Ok) {
                    // Only a non-empty status string is recorded: Ok("x") adds entry x under the
                    // step name, while Ok() adds nothing.
                    if (signal.str.isNotEmpty()) AppInitTrace.entry(step.name, signal.str)
                }
                trace.stepOk(step.name, orderOf(step), step.implHint, elapsed)
                L.i(logTag, "[$phaseLabel] await ok name=${step.name} elapsed=${elapsed}ms")
            }
        }
        trace.finish(InitStepResult.Ok)
        L.i(logTag, "$phaseLabel phase done elapsed=${android.os.SystemClock.elapsedRealtime() - start}ms")
    }
}
