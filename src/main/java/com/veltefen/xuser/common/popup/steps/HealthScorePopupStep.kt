/*
 * Runs one step of the main tab popup pipeline: it shows the pending health-score dialog and
 * reports the result through a deferred. preCheck returns Skip when there is no payload or both
 * texts are blank, Abort when the activity is finishing or not visible, and null to proceed. run
 * takes the payload out of ctx.pendingHealthScore, shows an AnimationDialog and completes the
 * deferred once the dialog closes.
 */
package com.veltefen.xuser.common.popup.steps

import android.view.Window
import com.common.core.init.InitStepResult
import com.veltefen.xuser.common.FollowDoUtils
import com.veltefen.xuser.common.HomeGuidePopupLog
import com.veltefen.xuser.common.popup.HealthScorePayload
import com.veltefen.xuser.common.popup.MainTabPopupContext
import com.veltefen.xuser.common.popup.MainTabPopupPreCheck
import com.veltefen.xuser.common.popup.MainTabPopupStep
import com.veltefen.xuser.widget.AnimationDialog
import kotlinx.coroutines.CompletableDeferred

/**
 * 在主 Tab 流水线中弹出 pending 的健康值弹框；弹框关闭后完成本步。
 */
class HealthScorePopupStep : MainTabPopupStep {
    override val name = "healthScore"

    /**
     * Steps are sorted in ascending order, so this step (50) runs before the operation popup step
     * (70).
     */
    override val order = 50

    override val implHint = "健康值 AnimationDialog"

    override fun preCheck(ctx: MainTabPopupContext): MainTabPopupPreCheck? {
        val p = ctx.pendingHealthScore ?: return MainTabPopupPreCheck.Skip
        if (p.title.isBlank() && p.detail.isBlank()) return MainTabPopupPreCheck.Skip
        if (ctx.mainTab.isFinishing) return MainTabPopupPreCheck.Abort
        if (!ctx.mainTab.isCurrentlyVisibleAndNotAnimatingForOperationPopup()) {
            return MainTabPopupPreCheck.Abort
        }
        return null
    }

    override fun run(ctx: MainTabPopupContext): CompletableDeferred<InitStepResult> {
        val deferred = CompletableDeferred<InitStepResult>()
        val p = ctx.pendingHealthScore ?: run {
            deferred.complete(InitStepResult.Ok)
            return deferred
        }
        // The payload is cleared before showing it, so a later run of this step finds null and
        // completes at once with Ok.
        ctx.pendingHealthScore = null
        val activity = ctx.mainTab
        if (activity.isFinishing) {
            deferred.complete(InitStepResult.Ok)
            return deferred
        }
        HomeGuidePopupLog.home("popupPipeline healthScore show title=${p.title}")
        // dlg is declared first so the listener can refer to the dialog it belongs to. It is
        // assigned before show(), so it is set by the time the listener can fire.
        var dlg: AnimationDialog? = null
        dlg = AnimationDialog(activity, p.title, p.detail, AnimationDialog.DialogListener {
            dlg?.dismiss()
            FollowDoUtils.maybeNavigateBackAfterFollowDoHealthDialog(activity)
            if (!deferred.isCompleted) deferred.complete(InitStepResult.Ok)
        })
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A single close can trigger both the listener (which calls dismiss) and this callback, so
        // each one checks isCompleted first.
        dlg.setOnDismissListener { if (!deferred.isCompleted) deferred.complete(InitStepResult.Ok) }
        dlg.show()
        return deferred
    }

    companion object {
        /** 规范化 pending 并去掉空值；标题与详情都为空时返回 null。 */
        @JvmStatic
        fun payload(title: String?, detail: String?): HealthScorePayload? {
            val t = title?.trim().orEmpty()
            val d = detail?.trim().orEmpty()
            if (t.isEmpty() && d.isEmpty()) return null
            return HealthScorePayload(title = t, detail = d)
        }
    }
}
