package com.common.core.im.milestone

import com.common.core.im.ImRegistry
import com.common.core.init.InitStepResult
import com.common.core.init.MilestoneContext
import com.common.core.init.MilestoneStep
import com.common.core.init.deferred
import kotlinx.coroutines.CompletableDeferred

/** 应用回到前台：向推送上报前台。 */
object ImAppForegroundMilestoneStep : MilestoneStep {
    override val name = "Im.appForeground"
    override val order = 210
    override val implHint = "TIM 推送上报前台"

    override fun run(ctx: MilestoneContext): CompletableDeferred<InitStepResult> {
        if (ImRegistry.isInstalled()) ImRegistry.push().reportPushAppForeground()
        return deferred(InitStepResult.Ok)
    }
}
