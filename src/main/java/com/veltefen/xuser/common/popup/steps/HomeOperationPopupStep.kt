/*
 * Runs the home operation (H5) popup as the pipeline step at order 70. preCheck returns Skip when
 * HomePopupManager refuses an operation popup, and Abort when the activity is finishing. run
 * registers a dismiss listener on HomeOperationPopupHelper, then asks HomePopupManager to fetch
 * and show the popup. It completes the deferred when the popup is dismissed, or when the fetch
 * callback reports that nothing will be shown.
 */
package com.veltefen.xuser.common.popup.steps

import com.common.core.init.InitStepResult
import com.veltefen.xuser.common.HomeGuidePopupLog
import com.veltefen.xuser.common.HomeOperationPopupHelper
import com.veltefen.xuser.common.HomePopupManager
import com.veltefen.xuser.common.popup.MainTabPopupContext
import com.veltefen.xuser.common.popup.MainTabPopupPreCheck
import com.veltefen.xuser.common.popup.MainTabPopupStep
import kotlinx.coroutines.CompletableDeferred

/**
 * 主 Tab 运营位弹框（getHomePopup + H5）：拉取并展示，弹框关闭或无需展示时完成本步。
 */
class HomeOperationPopupStep : MainTabPopupStep {
    override val name = "homeOperation"
    override val order = 70
    override val implHint = "getHomePopup 运营 H5"

    override fun preCheck(ctx: MainTabPopupContext): MainTabPopupPreCheck? {
        if (!HomePopupManager.getInstance().canRequestOperationPopup(ctx.mainTab, ctx.doctorHome, ctx.scene)) {
            return MainTabPopupPreCheck.Skip
        }
        if (ctx.mainTab.isFinishing) return MainTabPopupPreCheck.Abort
        return null
    }

    override fun run(ctx: MainTabPopupContext): CompletableDeferred<InitStepResult> {
        val deferred = CompletableDeferred<InitStepResult>()
        val activity = ctx.mainTab
        if (activity.isFinishing) {
            deferred.complete(InitStepResult.Ok)
            return deferred
        }
        HomeGuidePopupLog.home("popupPipeline homeOperation fetch scene=${ctx.scene}")
        // This is registered before the fetch so it is in place when the popup appears. It clears
        // itself on the first dismiss, so a later dismiss cannot reach this step.
        HomeOperationPopupHelper.setOnDismissListener {
            HomeOperationPopupHelper.setOnDismissListener(null)
            if (!deferred.isCompleted) deferred.complete(InitStepResult.Ok)
        }
        HomePopupManager.getInstance().fetchAndShowOperationPopupForPipeline(
                activity, ctx.doctorHome, ctx.scene
        ) { willShow ->
            if (!willShow) {
                // No popup is going to be shown. The listener is dropped and the step finishes
                // here.
                HomeOperationPopupHelper.setOnDismissListener(null)
                if (!deferred.isCompleted) deferred.complete(InitStepResult.Ok)
            }
        }
        return deferred
    }
}
