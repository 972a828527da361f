/*
 * Acts as a single init step that runs the core registry steps plus app-discovered installer steps
 * through InitStepPipeline: install before agreement, onAgreeClicked after. The post-agreement run
 * happens once on a background thread. Concurrent callers share one deferred guarded by
 * onAgreeLock. Once AgreementReadyState is done, later calls return an Ok signal at once.
 */
package com.common.core

import android.app.Application
import com.common.core.appset.AppSetInstallerRegistry
import com.common.core.asr.AsrRegistry
import com.common.core.emoji.EmojiRegistry
import com.common.core.flutter.FlutterRegistry
import com.common.core.im.ImRegistry
import com.common.core.init.AppInitTrace
import com.common.core.init.InitStep
import com.common.core.init.InitStepPipeline
import com.common.core.init.InitStepSignal
import com.common.core.init.sortedByOrder
import com.common.core.net.NetRegistry
import com.common.core.notification.NotificationRegistry
import com.common.core.permission.PermissionRegistry
import com.common.core.picture.MediaPickerRegistry
import com.common.core.session.AgreementReadyState
import com.common.core.umeng.UmengRegistry
import com.common.core.utils.preferencehelper.CacheRegistry
import com.common.core.web.WebRegistry
import com.common.core.widget.WidgetRegistry
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CompletableDeferred

/**
 * common_core 总 Bootstrap：在 Init 框架内以**子 step**编排 common_core 基建，并直接参与 [install] / [onAgreeClicked] 生命周期。
 */
object CommonCoreBootstrap : InitStep {
    private const val TAG = "CommonCoreBootstrap"
    override val name: String = "CommonCore"
    override val order: Int = 0
    override val implHint: String =
            "common_core Registry + 业务 AppSetInstaller 协议前 install / 协议后 onAgree 编排"

    /**
     * Listing order here is not run order, because allSteps sorts the combined list with
     * sortedByOrder.
     */
    private val coreChildSteps: List<InitStep> = listOf(
        CacheRegistry,
        NetRegistry,
        NotificationRegistry,
        UmengRegistry,
        WidgetRegistry,
        PermissionRegistry,
        MediaPickerRegistry,
        AsrRegistry,
        EmojiRegistry,
        WebRegistry,
        ImRegistry,
        FlutterRegistry
    )

    private const val ON_AGREE_THREAD = "AgreementReady"
    private const val ON_AGREE_PHASE_LABEL = "ON_AGREE_CLICKED"
    private val onAgreeLock = Any()
    @Volatile
    private var onAgreeDeferred: CompletableDeferred<InitStepSignal>? = null

    /**
     * Each call runs AppSetInstallerRegistry.discover again, so install and each onAgreeClicked
     * build their step lists independently.
     */
    private fun allSteps(application: Application): List<InitStep> =
            (coreChildSteps + AppSetInstallerRegistry.discover(application))
                    .sortedByOrder()

    /** 当前 core +  APP 侧 installer 子 steps。 */
    @JvmStatic
    fun childInitSteps(application: Application): List<InitStep> = allSteps(application)

    /** 协议后子 step 是否仍在排空（含 [AgreementReadyState] 已 done 时）。 */
    @JvmStatic
    fun isOnAgreeInFlight(): Boolean = onAgreeDeferred != null

    /**
     * Returns an Ok signal whatever runInstall produced, so callers cannot see pre-agreement step
     * failures through this value.
     */
    override fun install(application: Application): CompletableDeferred<InitStepSignal> {
        InitStepPipeline.runInstall(
                application,
                allSteps(application),
                logTag = TAG,
                phaseLabel = "PRE_AGREEMENT"
        )
        return InitStepSignal.Ok().deferred()
    }

    /**
     * The first check skips the lock on the common already-done path. The re-check inside the lock
     * covers a run that finished while this caller waited. Returning an existing deferred makes a
     * second caller join the in-flight run.
     */
    override fun onAgreeClicked(application: Application): CompletableDeferred<InitStepSignal> {
        shortCircuitIfAgreementReady()?.let { return it }
        synchronized(onAgreeLock) {
            shortCircuitIfAgreementReady()?.let { return it }
            onAgreeDeferred?.let { return it }

            val deferred = CompletableDeferred<InitStepSignal>()
            onAgreeDeferred = deferred
            // The pipeline runs on its own named thread, so the caller gets the deferred back
            // without waiting for the steps.
            Thread({
                val signal = try {
                    InitStepPipeline.runOnAgreeClicked(
                            application,
                            allSteps(application),
                            logTag = TAG,
                            phaseLabel = ON_AGREE_PHASE_LABEL
                    )
                    InitStepSignal.Ok()
                } catch (t: Throwable) {
                    L.e(TAG, "onAgreeClicked failed: ${t.message}")
                    AppInitTrace.warn("协议后", "Pipeline 有步骤失败，仍继续后续 UI：${t.message}")
                    InitStepSignal.Ok()
                } finally {
                        // Done is marked even after a failure, so every later call short-circuits
                        // instead of retrying the pipeline.
                        AgreementReadyState.markDone()
                        AppInitTrace.entry("协议后", "Pipeline 已结束 done=${AgreementReadyState.isDone()}")
                }
                // Clearing happens after markDone, so a caller that finds no deferred already sees
                // done and takes the short-circuit. It cannot start a second run.
                synchronized(onAgreeLock) {
                    onAgreeDeferred = null
                }
                deferred.complete(signal)
            }, ON_AGREE_THREAD).start()
            return deferred
        }
    }

    /**
     * Returns null while agreement is not done, meaning the caller must go on to the locked path.
     */
    private fun shortCircuitIfAgreementReady(): CompletableDeferred<InitStepSignal>? {
        if (!AgreementReadyState.isDone()) return null
        AppInitTrace.entry("协议后", "已就绪短路")
        return InitStepSignal.Ok().deferred()
    }
}
