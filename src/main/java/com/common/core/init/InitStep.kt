package com.common.core.init

import android.app.Application
import kotlinx.coroutines.CompletableDeferred

/**
 * 启动初始化步骤的统一契约。
 *
 * [install] 是唯一必需的**阻塞约束段**：执行步骤的启动操作，
 * 以 [CompletableDeferred] 返回结果（[InitStepSignal]），
 * 供编排侧用 `runBlocking` 逐步 await。
 * [onAgreeClicked] 为可选的**会话回调段**，仅关心同意声明会话的步骤重写；
 * 不参与的步骤保持默认 agreeOrder [InitStepOrder.NOT_ON_AGREE_CLICKED]。
 * [order] 为阶段排序键。
 */
interface InitStep {

    /** 步骤名，用于启动日志诊断 */
    val name: String

    /** 执行顺序；值越小越先执行。 */
    val order: Int

    /**
     * 实现区分提示，用于启动日志诊断；无实现差异的步骤返回 null。
     */
    val implHint: String?
        get() = null

    /**
     * 同意声明会话回调段的排序键（用户点「同意」后触发）。
     * 默认 [InitStepOrder.NOT_ON_AGREE_CLICKED]（不参与会话），
     * 是否参与由 [contributesOnAgreeClicked] 判定。
     */
    val agreeOrder: Int
        get() = InitStepOrder.NOT_ON_AGREE_CLICKED

    /**
     * 阻塞约束段：执行本步骤的启动工作。
     * 返回 [CompletableDeferred]：编排侧经 [InitStepSignal] 获知结果。
     */
    fun install(application: android.app.Application): CompletableDeferred<InitStepSignal>

    /**
     * 会话回调段：用户点击「同意」后触发。
     * 默认返回已完成的 [InitStepSignal.Ok]，有异步操作的步骤重写并返回其 promise。
     */
    fun onAgreeClicked(application: android.app.Application): CompletableDeferred<InitStepSignal> {
        // Returns an already completed Ok, so awaiting it never suspends. Steps that keep the
        // default agreeOrder are filtered out by runOnAgreeClicked, so this default runs only when
        // agreeOrder alone is overridden.
        return InitStepSignal.Ok().deferred()
    }
}
