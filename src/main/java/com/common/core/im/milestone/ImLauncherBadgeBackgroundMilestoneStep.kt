package com.common.core.im.milestone

import com.common.core.im.ImRegistry
import com.common.core.init.InitStepResult
import com.common.core.init.MilestoneContext
import com.common.core.init.MilestoneStep
import com.common.core.init.deferred
import kotlinx.coroutines.CompletableDeferred

/** 应用进入后台：按当前总未读同步桌面角标。 */
object ImLauncherBadgeBackgroundMilestoneStep : MilestoneStep {
    override val name = "Im.launcherBadgeBackground"
    override val order = 205
    override val implHint = "后台同步桌面角标"

    override fun run(ctx: MilestoneContext): CompletableDeferred<InitStepResult> {
        if (ImRegistry.isInstalled()) ImRegistry.launcherBadge().onAppBackground(ImRegistry.unread().totalUnread)
        return deferred(InitStepResult.Ok)
    }
}
