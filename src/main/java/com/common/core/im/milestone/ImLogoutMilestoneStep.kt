package com.common.core.im.milestone

import com.common.core.im.ImRegistry
import com.common.core.init.InitStepResult
import com.common.core.init.MilestoneContext
import com.common.core.init.MilestoneStep
import com.common.core.init.deferred
import kotlinx.coroutines.CompletableDeferred

/** 平台会话清除：登出 TIM。 */
object ImLogoutMilestoneStep : MilestoneStep {
    override val name = "Im.logout"
    override val order = 200
    override val implHint = "登出 TIM"

    override fun run(ctx: MilestoneContext): CompletableDeferred<InitStepResult> {
        if (!ImRegistry.isInstalled()) return deferred(InitStepResult.Ok)
        val out = CompletableDeferred<InitStepResult>()
        ImRegistry.auth().logout { success, message ->
            out.complete(if (success) InitStepResult.Ok else InitStepResult.Fail(message ?: "TIM logout failed"))
        }
        return out
    }
}
