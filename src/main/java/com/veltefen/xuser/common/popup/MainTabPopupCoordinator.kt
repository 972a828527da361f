/*
 * Collects triggers from home data loads, prerequisites, the main dialog event and pause or
 * resume, and turns them into at most one run of the popup pipeline at a time over the
 * health-score and home-operation steps. Each scheduling call first records itself as pendingRun.
 * It then starts a run only when none is running, the coordinator isn't paused, the tab is visible
 * and not animating, and no blocking dialog is open. Held requests are replayed later by resume or
 * by the completion callback. A health score offered before a run starts moves into that run's
 * context. Entry points return early unless MainTabPopupPipelineFlags.usePopupPipeline is on.
 */
package com.veltefen.xuser.common.popup

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.veltefen.xuser.MainTabActivity
import com.veltefen.xuser.common.HomeGuidePopupLog
import com.veltefen.xuser.common.popup.steps.HealthScorePopupStep
import com.veltefen.xuser.common.popup.steps.HomeOperationPopupStep

import java.lang.ref.WeakReference

/**
 * 主 Tab 弹窗编排协调器：接收触发事件并调度 [MainTabPopupPipeline]。
 */
object MainTabPopupCoordinator {

    /**
     * The latest scheduling request, kept so resume or the completion callback can replay it with
     * the same scene and tag.
     */
    private data class PendingRun(
        val mainTab: MainTabActivity,
        val doctorHome: Boolean,
        val scene: String,
        val tag: String,
    )

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Weak, so the singleton does not keep a destroyed activity reachable; resume falls back to it
     * when called with null.
     */
    private var hostRef: WeakReference<MainTabActivity>? = null
    private var paused = false
    /**
     * True from the start of a pipeline run until its completion callback runs on the main looper;
     * while it is set, scheduling calls only overwrite pendingRun.
     */
    private var running = false
    /**
     * Waits here until a run actually starts; a score offered during a run stays for the follow-up
     * run.
     */
    private var pendingHealthScore: HealthScorePayload? = null
    private var pendingRun: PendingRun? = null

    /**
     * The pipeline sorts these by order, so list position alone does not decide execution order.
     */
    private val postHomeSteps: List<MainTabPopupStep> = listOf(
        HealthScorePopupStep(),
        HomeOperationPopupStep(),
    )

    @JvmStatic
    fun attach(mainTab: MainTabActivity) {
        hostRef = WeakReference(mainTab)
    }

    @JvmStatic
    fun detach() {
        // Drops the pending run but keeps pendingHealthScore, so an earlier offer still reaches
        // the next run after reattaching.
        hostRef = null
        paused = false
        running = false
        pendingRun = null
    }

    @JvmStatic
    fun pause() {
        paused = true
    }

    @JvmStatic
    fun resume(mainTab: MainTabActivity?) {
        if (!MainTabPopupPipelineFlags.usePopupPipeline) return
        // If there is neither an argument nor a live attached host, resume does nothing and paused
        // stays set.
        val tab = mainTab ?: hostRef?.get() ?: return
        if (tab.isFinishing) return
        paused = false
        val run = pendingRun
        // pendingRun is cleared only by detach, so each resume on the same activity replays the
        // last recorded scene.
        if (run != null && run.mainTab == tab) {
            schedulePostHomeQueue(tab, run.doctorHome, run.scene, run.tag)
        }
    }

    @JvmStatic
    fun offerHealthScore(title: String?, detail: String?) {
        if (!MainTabPopupPipelineFlags.usePopupPipeline) return
        // When payload yields null, the offer is dropped and any earlier pending score is kept.
        val payload = HealthScorePopupStep.payload(title, detail) ?: return
        pendingHealthScore = payload
        HomeGuidePopupLog.home("popupPipeline offerHealthScore title=${payload.title}")
    }

    @JvmStatic
    fun onPatientHomeDataLoaded(activity: Activity?) {
        if (!MainTabPopupPipelineFlags.usePopupPipeline) return
        val tab = activity as? MainTabActivity ?: return
        if (!tab.isOnPatientHomeTabForOperationPopup()) {
            HomeGuidePopupLog.home("popupPipeline skip patientHome: not on patient tab")
            return
        }
        schedulePostHomeQueue(tab, doctorHome = false, scene = "patientHome", tag = "patientHomeData")
    }

    @JvmStatic
    fun onDoctorHomeDataLoaded(activity: Activity?) {
        if (!MainTabPopupPipelineFlags.usePopupPipeline) return
        val tab = activity as? MainTabActivity ?: return
        if (!tab.isOnDoctorHomeTabForOperationPopup()) {
            HomeGuidePopupLog.home("popupPipeline skip doctorHome: not on doctor tab")
            return
        }
        schedulePostHomeQueue(tab, doctorHome = true, scene = "doctorHome", tag = "doctorHomeData")
    }

    @JvmStatic
    fun onPrerequisitesReady(activity: Activity?) {
        if (!MainTabPopupPipelineFlags.usePopupPipeline) return
        // Falls back to MainTabActivity.gInstance when the argument is not a MainTabActivity.
        val tab = (activity as? MainTabActivity) ?: MainTabActivity.gInstance ?: return
        if (tab.isFinishing) return
        if (!tab.isOnPatientHomeTabForOperationPopup()) {
            HomeGuidePopupLog.home("popupPipeline skip prerequisites: not on patient tab")
            return
        }
        schedulePostHomeQueue(tab, doctorHome = false, scene = "prerequisites", tag = "prerequisites")
    }

    @JvmStatic
    fun onMainShowDialogEvent(mainTab: MainTabActivity, title: String?, detail: String?) {
        if (!MainTabPopupPipelineFlags.usePopupPipeline) return
        // Offering first puts the score into this run's context if the run starts now.
        offerHealthScore(title, detail)
        schedulePostHomeQueue(mainTab, doctorHome = false, scene = "mainShowDialog", tag = "mainShowDialog")
    }

    @JvmStatic
    fun schedulePostHomeQueue(
        mainTab: MainTabActivity,
        doctorHome: Boolean,
        scene: String,
        tag: String = scene,
    ) {
        if (!MainTabPopupPipelineFlags.usePopupPipeline) return
        attach(mainTab)
        // Recorded before the gate checks, so a held or deferred request is what resume or the
        // follow-up replays; a newer call replaces an older one.
        pendingRun = PendingRun(mainTab, doctorHome, scene, tag)
        if (running) {
            HomeGuidePopupLog.home("popupPipeline schedule deferred scene=$scene (running)")
            return
        }
        if (paused || !mainTab.isCurrentlyVisibleAndNotAnimatingForOperationPopup()) {
            HomeGuidePopupLog.home("popupPipeline schedule hold scene=$scene paused=$paused")
            return
        }
        if (mainTab.hasBlockingDialogForOperationPopup()) {
            HomeGuidePopupLog.home("popupPipeline schedule hold scene=$scene blockingDialog")
            return
        }

        running = true
        val ctx = MainTabPopupContext(
            mainTab = mainTab,
            tag = tag,
            doctorHome = doctorHome,
            scene = scene,
            pendingHealthScore = pendingHealthScore,
        )
        // Cleared so the score goes to exactly this run.
        pendingHealthScore = null
        MainTabPopupPipeline.run(ctx, postHomeSteps) {
            // Posted so running is cleared on the main looper after the pipeline's callback
            // returns.
            mainHandler.post {
                running = false
                val run = pendingRun
                // A follow-up runs only if a new score arrived during the run. Example:
                // patientHome starts; mainShowDialog then offers a score and overwrites
                // pendingRun; on completion the mainShowDialog run starts with that score.
                if (pendingHealthScore != null && run != null && !run.mainTab.isFinishing) {
                    val score = pendingHealthScore
                    pendingHealthScore = score
                    schedulePostHomeQueue(run.mainTab, run.doctorHome, run.scene, run.tag)
                }
            }
        }
    }
}
