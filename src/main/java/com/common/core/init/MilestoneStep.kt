package com.common.core.init

import kotlinx.coroutines.CompletableDeferred

/**
 * 应用冷启动里程碑中的**单个可替换步**。
 *
 * 实现侧须**异步**返回 [CompletableDeferred]。
 *
 * @see MilestonePipeline
 */
interface MilestoneStep {

    /** 用于日志的稳定短名 */
    val name: String

    /** 建议全局唯一，数值小先跑 */
    val order: Int

    /**
     * 非契约信息，随步骤写入踪迹日志。可留空。
     */
    val implHint: String? get() = null

    /**
     * 返回非空结果时流水线在此短路，并以该结果结束；
     * 返回 null 则由 [run] 执行。
     */
    fun preCheck(ctx: MilestoneContext): InitStepResult? = null

    /**
     * 执行步内逻辑；返回的 [CompletableDeferred] 完成后流水线继续。
     */
    fun run(ctx: MilestoneContext): CompletableDeferred<InitStepResult>
}

/** 流水线遍历前对 order 升序。 */
fun List<MilestoneStep>.sortedByOrder(): List<MilestoneStep> = sortedBy { it.order }
