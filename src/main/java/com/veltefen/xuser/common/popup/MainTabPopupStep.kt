package com.veltefen.xuser.common.popup

import com.common.core.init.InitStepResult

import kotlinx.coroutines.CompletableDeferred

/**
 * 主 Tab 弹窗步骤。
 *
 * [run] 返回的 [CompletableDeferred] 由**步骤实现方**在业务异步结束时完成。若未完成，流水线将停在当前步。
 */
interface MainTabPopupStep {
    /**
     * Used only in pipeline log lines.
     */
    val name: String
    /**
     * Lower values run first. sortedBy is stable, so equal orders keep list order.
     */
    val order: Int

    /** 流水线日志中输出的实现提示 */
    val implHint: String? get() = null

    /** 返回 null 表示执行本步 */
    fun preCheck(ctx: MainTabPopupContext): MainTabPopupPreCheck? = null

    /**
     * 执行本步；须在业务回调完结后完成返回的 Deferred。
     */
    fun run(ctx: MainTabPopupContext): CompletableDeferred<InitStepResult>
}

/** 按 [MainTabPopupStep.order] 升序排列步骤 */
fun List<MainTabPopupStep>.sortedByOrder(): List<MainTabPopupStep> = sortedBy { it.order }
