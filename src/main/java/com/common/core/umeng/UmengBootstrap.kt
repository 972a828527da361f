/*
 * Wires Umeng analytics and push in two phases. install loads IUmengAnalytics and IUmengPush
 * implementations from the application's class loader into UmengRegistry and UmengPushRegistry,
 * then runs UmengInitRegistry.init. The nested AfterAgreement step is exposed as a MilestoneStep
 * through afterAgreementStep and calls initAfterAgreement separately.
 */
package com.common.core.umeng

import android.app.Application
import com.common.core.ServiceLoaderBootstrap
import com.common.core.init.InitStep
import com.common.core.init.InitStepResult
import com.common.core.init.MilestoneStep
import com.common.core.init.asMilestoneStep
import com.common.core.init.deferred
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CompletableDeferred

/**
 * [InitStep] 实现：从 classpath 接入 [IUmengAnalytics] 与 [IUmengPush]。
 *
 * 接入 `:lib_umeng` / `:lib_push` 后，其提供的实现会被扫描并分别安装到
 * [UmengRegistry] 与 [UmengPushRegistry]，随后执行 [UmengInitRegistry.init]。
 */
object UmengBootstrap : InitStep {
    override val name: String = "Umeng"

    override val order: Int = 40

    private const val TAG = "UmengBootstrap"

    override fun install(application: Application): CompletableDeferred<InitStepResult> {
        ServiceLoaderBootstrap.loadEach(
            IUmengAnalytics::class.java,
            application.classLoader,
            TAG,
            "is :lib_umeng on classpath?",
        ) { UmengRegistry.install(it) }

        ServiceLoaderBootstrap.loadEach(
            IUmengPush::class.java,
            application.classLoader,
            TAG,
            "is :lib_push on classpath?",
        ) { UmengPushRegistry.install(it) }

        // Placed after both loadEach calls so both registries are filled before init runs; moving
        // it earlier would run init before any implementation is installed.
        UmengInitRegistry.init(application)

        return deferred(InitStepResult.Ok)
    }

    /**
     * 以 milestone 形式包装 [AfterAgreement]，在用户同意协议后执行友盟的完整初始化。
     */
    @JvmStatic
    fun afterAgreementStep(): MilestoneStep = asMilestoneStep(AfterAgreement)

    object AfterAgreement : InitStep {
        override val name: String = "Umeng.afterAgreement"
        // This order of 20 belongs to the AfterAgreement step itself, apart from the outer step's
        // 40.
        override val order: Int = 20
        override val implHint: String? = "友盟协议后完整初始化"

        override fun install(application: Application): CompletableDeferred<InitStepResult> {
            UmengInitRegistry.initAfterAgreement(application)
            // Ok is returned unconditionally, so a failure in initAfterAgreement shows up only as
            // a thrown exception, not as a non-Ok result.
            return deferred(InitStepResult.Ok)
        }
    }
}
