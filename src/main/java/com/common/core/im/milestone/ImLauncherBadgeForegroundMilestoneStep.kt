package com.common.core.im.milestone

import com.common.core.im.ImRegistry
import com.common.core.init.InitStepResult
import com.common.core.init.MilestoneContext
import com.common.core.init.MilestoneStep
import com.common.core.init.deferred
import kotlinx.coroutines.CompletableDeferred

/** 应用回到前台：重新发布桌面角标，完成后继续。 */
object ImLauncherBadgeForegroundMilestoneStep : MilestoneStep {
    override val name = "Im.launcherBadgeForeground"
    override val order = 205
    override val implHint = "前台重新发布桌面角标"

    override fun run(ctx: MilestoneContext): CompletableDeferred<InitStepResult> {
        if (!ImRegistry.isInstalled()) return deferred(InitStepResult.Ok)
        val out = CompletableDeferred<InitStepResult>()
        ImRegistry.launcherBadge().republishOnAppForeground { out.complete(InitStepResult.Ok) }
        return out
    }
}
