/*
 * Runs init steps one at a time in ascending order and blocks the calling thread with runBlocking
 * until each step's deferred completes. Each step's outcome and duration goes into a trace session
 * opened by AppInitTrace.beginPhase. A non-null preCheck result ends the run at once with that
 * result. A Fail from run also ends it, unless continueOnStepFail is set; then failures are
 * counted and one summary warning follows the loop. The session is finished with the final result
 * before it is returned.
 */
package com.common.core.init

import android.os.SystemClock
import com.common.core.L
import kotlinx.coroutines.runBlocking

/**
 * 有序、**失败短路**执行 [MilestoneStep]；并逐步写入 [AppInitTrace] 内测踪迹。
 */
object MilestonePipeline {

    private const val TAG = "MilestonePipeline"

    /**
     * @param continueOnStepFail 协议等可选环节：单步 Fail 后记录失败并继续后续步，整段不判整体失败（会在流水线末尾打 WARN 汇总）。
     */
    @JvmStatic
    @JvmOverloads
    fun run(ctx: MilestoneContext, steps: List<MilestoneStep>, continueOnStepFail: Boolean = false): InitStepResult {
        // An empty list returns Ok before any trace phase is begun or anything is logged.
        if (steps.isEmpty()) return InitStepResult.Ok
        val t0 = SystemClock.elapsedRealtime()
        // sortedBy is stable, so steps with the same order keep their list order.
        val sorted = steps.sortedByOrder()
        val session = AppInitTrace.beginPhase(ctx.tag, sorted.size)
        L.i(
            TAG,
            "milestone start tag=${ctx.tag} steps=${sorted.size} continueOnStepFail=$continueOnStepFail",
        )
        // Counts failures that were skipped under continueOnStepFail and is read only for the
        // summary warning after the loop.
        var softFailures = 0
        val out = runBlocking {
            for (s in sorted) {
                val gate = s.preCheck(ctx)
                if (gate != null) {
                    L.i(TAG, "[${ctx.tag}] preCheck short-circuit name=${s.name}")
                    // A gate is traced with zero duration, as Fail when it returns Fail and Ok otherwise,
                    // and it stops the run whatever continueOnStepFail says.
                    if (gate is InitStepResult.Fail) {
                        session.stepFail(s.name, s.order, s.implHint, 0L, gate.reason)
                    } else {
                        session.stepOk(s.name, s.order, s.implHint, 0L)
                    }
                    return@runBlocking gate
                }
                val stepStart = SystemClock.elapsedRealtime()
                // qualifiedName is null for anonymous or local classes, so the Java class name is
                // used instead.
                AppInitTrace.stepStart(ctx.tag, s.name, s.order, s::class.qualifiedName ?: s.javaClass.name, s.implHint)
                // The pipeline moves on only after the step completes this deferred.
                val r = s.run(ctx).await()
                if (r is InitStepResult.Ok) {
                    val dt = SystemClock.elapsedRealtime() - stepStart
                    session.stepOk(s.name, s.order, s.implHint, dt)
                    L.i(TAG, "[${ctx.tag}] await ok name=${s.name} elapsed=${dt}ms")
                } else if (r is InitStepResult.Fail) {
                    val dt = SystemClock.elapsedRealtime() - stepStart
                    session.stepFail(s.name, s.order, s.implHint, dt, r.reason)
                    AppInitTrace.warn(
                        "初始化失败",
                        "${AppInitTrace.stepCn(s.name)}：${r.reason}",
                    )
                    L.w(
                        TAG,
                        "[${ctx.tag}] await fail name=${s.name} reason=${r.reason} elapsed=${dt}ms " +
                            "continueOnStepFail=$continueOnStepFail",
                    )
                    // The failure is already traced, so the next step runs and the overall result
                    // stays Ok.
                    if (continueOnStepFail) {
                        softFailures++
                        continue
                    }
                    // The remaining steps are skipped and get no trace entries.
                    return@runBlocking r
                }
            }
            InitStepResult.Ok
        }
        // For example, if two of three steps fail with the flag set, out is Ok and this warning
        // reports 2 failed steps.
        if (continueOnStepFail && softFailures > 0) {
            AppInitTrace.warn(
                "协议后初始化",
                "共${softFailures}步失败，已继续启动（详见上文 FAIL 行）",
            )
        }
        // Every exit from runBlocking reaches this line, so short-circuited runs, failed runs and
        // completed runs all close the session.
        session.finish(out)
        L.i(
            TAG,
            "milestone done tag=${ctx.tag} ok=${out is InitStepResult.Ok} elapsed=${SystemClock.elapsedRealtime() - t0}ms",
        )
        return out
    }

    /**
     * This vararg overload always uses continueOnStepFail = false.
     */
    @JvmStatic
    fun run(ctx: MilestoneContext, vararg steps: MilestoneStep): InitStepResult = run(ctx, steps.toList())
}

/** 便捷使用 */
fun MilestoneContext.run(vararg steps: MilestoneStep): InitStepResult = MilestonePipeline.run(this, *steps)

/**
 * Always uses the default continueOnStepFail = false.
 */
fun MilestoneContext.run(steps: Iterable<MilestoneStep>): InitStepResult =
    MilestonePipeline.run(this, steps.toList())

/**
 * This is the only extension that passes continueOnStepFail through.
 */
fun MilestoneContext.run(
    steps: Iterable<MilestoneStep>,
    continueOnStepFail: Boolean,
): InitStepResult =
    MilestonePipeline.run(this, steps.toList(), continueOnStepFail)
