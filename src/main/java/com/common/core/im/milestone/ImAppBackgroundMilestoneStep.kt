package com.common.core.im.milestone

import com.common.core.im.ImRegistry
import com.common.core.init.InitStepResult
import com.common.core.init.MilestoneContext
import com.common.core.init.MilestoneStep
import com.common.core.init.deferred
import kotlinx.coroutines.CompletableDeferred

/** 应用进入后台：向推送上报后台与当前总未读。 */
object ImAppBackgroundMilestoneStep : MilestoneStep {
    override val name = "Im.appBackground"
    override val order = 210
    override val implHint = "TIM 推送上报后台（带总未读）"

    override fun run(ctx: MilestoneContext): CompletableDeferred<InitStepResult> {
        if (ImRegistry.isInstalled()) ImRegistry.push().reportPushAppBackground(ImRegistry.unread().totalUnread)
        return deferred(InitStepResult.Ok)
    }
}
