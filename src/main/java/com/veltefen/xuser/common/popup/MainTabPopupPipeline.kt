/*
 * Runs steps one at a time in ascending order. Each step's preCheck chooses whether to skip it,
 * abort, or run it, and a run step's Deferred must complete before the next step is posted to the
 * main looper. onComplete is called once, when the steps are exhausted or a step aborts; it is
 * never called while a Deferred stays incomplete.
 */
package com.veltefen.xuser.common.popup

import android.os.Handler
import android.os.Looper

import com.veltefen.xuser.common.HomeGuidePopupLog

/**
 * 编排式主 Tab 弹窗流水线：顺序执行步骤，下一步在当前步骤完成后经主线程调度（不阻塞主线程）。
 */
object MainTabPopupPipeline {

    private const val TAG = "MainTabPopupPipeline"

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun run(ctx: MainTabPopupContext, steps: List<MainTabPopupStep>, onComplete: Runnable?) {
        // sortedBy is stable: orders [20, 10, 10] run as 10, 10, 20, and steps with equal order
        // keep their list order.
        val sorted = steps.sortedByOrder()
        if (sorted.isEmpty()) {
            // An empty list completes synchronously without logging a start.
            onComplete?.run()
            return
        }
        HomeGuidePopupLog.home(
            "MainTabPopupPipeline start tag=${ctx.tag} scene=${ctx.scene} steps=${sorted.size}",
        )
        runStep(ctx, sorted, index = 0, onComplete)
    }

    private fun runStep(
        ctx: MainTabPopupContext,
        steps: List<MainTabPopupStep>,
        index: Int,
        onComplete: Runnable?,
    ) {
        if (index >= steps.size) {
            HomeGuidePopupLog.home("MainTabPopupPipeline done tag=${ctx.tag} scene=${ctx.scene}")
            onComplete?.run()
            return
        }
        val step = steps[index]
        when (step.preCheck(ctx)) {
            is MainTabPopupPreCheck.Skip -> {
                HomeGuidePopupLog.home("MainTabPopupPipeline skip name=${step.name} order=${step.order}")
                // A skip advances synchronously in the same call stack, without posting.
                runStep(ctx, steps, index + 1, onComplete)
                return
            }

            is MainTabPopupPreCheck.Abort -> {
                HomeGuidePopupLog.home("MainTabPopupPipeline abort name=${step.name} order=${step.order}")
                // An abort leaves the remaining steps unrun but still calls onComplete, so the
                // coordinator clears running.
                onComplete?.run()
                return
            }

            null -> Unit
        }

        HomeGuidePopupLog.home(
            "MainTabPopupPipeline run name=${step.name} order=${step.order} hint=${step.implHint}",
        )
        // The handler fires on normal, exceptional or cancelled completion and ignores the result;
        // posting runs the next step on the main thread, whichever thread completed the Deferred.
        step.run(ctx).invokeOnCompletion {
            mainHandler.post {
                runStep(ctx, steps, index + 1, onComplete)
            }
        }
    }
}
