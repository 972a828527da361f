/*
 * Collects IAppSet installers into an ordered, thread-safe list, either once through SPI discovery
 * or by explicit register calls, and exposes three fixed milestone steps to the init pipeline.
 * When one of those steps runs, it asks every registered installer, in sorted order, for its
 * matching optional sub-step and runs the non-null ones through MilestonePipeline. clear() empties
 * the list and resets the discovery flag, so the next discover() loads again.
 */
package com.common.core.appset

import android.app.Application
import com.common.core.L
import com.common.core.init.AppInitTrace
import com.common.core.init.InitStepResult
import com.common.core.init.MilestoneContext
import com.common.core.init.MilestonePipeline
import com.common.core.init.MilestoneStep
import com.common.core.init.deferred
import com.common.core.registry.loadSpi
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred

/**
 * AppSet 安装器收集器：SPI {@link IAppSetInstaller}。
 */
object AppSetInstallerRegistry {

    private const val TAG = "AppSetInstallerRegistry"

    /**
     * Stores order() as it was at registration, so later sorting does not call back into the
     * installer.
     */
    private data class Entry(
        val order: Int,
        val installer: IAppSetInstaller,
    )

    /**
     * Copy-on-write, so all() can iterate safely while another thread adds entries.
     */
    private val installers = CopyOnWriteArrayList<Entry>()

    /**
     * Volatile, so the unlocked fast-path check sees a true written by another thread.
     */
    @Volatile
    private var discovered = false
    private val discoverLock = Any()

    @JvmStatic
    fun discover(application: Application): List<IAppSetInstaller> {
        // Double-checked: the first test skips the lock once discovery has finished, and the
        // second test stops a thread that waited on the lock from loading again.
        if (discovered) {
            return all()
        }
        synchronized(discoverLock) {
            if (discovered) {
                return all()
            }
            // The callback registers each installer that loadSpi yields; count is what loadSpi
            // returns.
            val count = loadSpi(
                application,
                IAppSetInstaller::class.java,
                TAG,
                "no IAppSetInstaller on classpath?",
            ) { installer ->
                register(installer, order = installer.order())
                L.i(TAG, "discover installer=${installer::class.java.simpleName}, order=${installer.order()}")
            }
            // Set only after loading ends, so threads blocked on the lock return the filled list.
            discovered = true
            L.i(TAG, "discover count=$count registrySize=${all().size}")
            return all()
        }
    }

    @JvmStatic
    fun register(
        installer: IAppSetInstaller,
        order: Int = installer.order(),
    ) {
        // Duplicates are not rejected: adding the same installer twice makes its sub-steps run
        // twice.
        installers.add(Entry(order, installer))
        L.i(
            TAG,
            "register: ${installer::class.java.name}, order=$order, total=${installers.size}",
        )
    }

    /**
     * Returns a new sorted snapshot on each call. sortedBy is stable, so installers with equal
     * order, for example two at 0, keep their registration order.
     */
    @JvmStatic
    fun all(): List<IAppSetInstaller> = installers
        .sortedBy { it.order }
        .map { it.installer }

    @JvmStatic
    fun platformTokenExpiredStep(): MilestoneStep = PlatformTokenExpiredStep

    @JvmStatic
    fun appForegroundStep(): MilestoneStep = AppForegroundStep

    @JvmStatic
    fun appBackgroundStep(): MilestoneStep = AppBackgroundStep

    @JvmStatic
    fun clear() {
        installers.clear()
        discovered = false
        L.i(TAG, "clear")
    }

    private object PlatformTokenExpiredStep : MilestoneStep {
        override val name = "AppSet.platformTokenExpired"
        override val order = 100
        override val implHint = "各业务模块 Token 过期静默重登子步骤"
        override fun run(ctx: MilestoneContext): CompletableDeferred<InitStepResult> {
            // all() is read when the step runs, so installers registered after the pipeline was
            // built are still included; with none, the step list is empty.
            val steps = all().mapNotNull { it.platformTokenExpiredStep() }
            AppInitTrace.fanOutMilestone(ctx.tag, steps)
            return deferred(MilestonePipeline.run(ctx, steps))
        }
    }

    private object AppForegroundStep : MilestoneStep {
        override val name = "AppSet.appForeground"
        /**
         * Uses the same order as AppBackgroundStep.
         */
        override val order = 120
        override val implHint = "各业务模块进前台可选子步骤"
        override fun run(ctx: MilestoneContext): CompletableDeferred<InitStepResult> {
            val steps = all().mapNotNull { it.appForegroundStep() }
            AppInitTrace.fanOutMilestone(ctx.tag, steps)
            return deferred(MilestonePipeline.run(ctx, steps))
        }
    }

    private object AppBackgroundStep : MilestoneStep {
        override val name = "AppSet.appBackground"
        override val order = 120
        override val implHint = "各业务模块退后台可选子步骤"
        override fun run(ctx: MilestoneContext): CompletableDeferred<InitStepResult> {
            val steps = all().mapNotNull { it.appBackgroundStep() }
            AppInitTrace.fanOutMilestone(ctx.tag, steps)
            return deferred(MilestonePipeline.run(ctx, steps))
        }
    }
}
