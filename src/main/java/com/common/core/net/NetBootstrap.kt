/*
 * Installs the network factory found by service loading, then, after agreement, registers the
 * default NetAppSetConfig entries into NetRegistry. The after-agreement step needs install to have
 * run first, because it refuses to register when no factory is in the registry.
 */
package com.common.core.net

import android.app.Application
import com.common.core.L
import com.common.core.ServiceLoaderBootstrap
import com.common.core.init.InitStep
import com.common.core.init.InitStepResult
import com.common.core.init.MilestoneStep
import com.common.core.init.asMilestoneStep
import com.common.core.init.deferred
import com.common.core.net.def.NetAppSetConfig
import kotlinx.coroutines.CompletableDeferred

/**
 * 安装 [INetFactory] 实现。
 */
object NetBootstrap : InitStep {
    private const val TAG = "NetBootstrap"

    override val name = "Net"
    override val order = 30

    override fun install(application: Application): CompletableDeferred<InitStepResult> {
        ServiceLoaderBootstrap.loadEach(
            INetFactory::class.java,
            application.classLoader,
            TAG,
            "is :lib_net on classpath?",
        ) { NetRegistry.install(it) }
        // Ok whether or not any factory was found; the after-agreement step checks for that case.
        return deferred(InitStepResult.Ok)
    }

    @JvmStatic
    fun afterAgreementStep(): MilestoneStep = AfterAgreement.asMilestoneStep()

    /** 同意后登记各业务模块 [NetAppSetConfig]。 */
    object AfterAgreement : InitStep {
        override val name = "Net.afterAgreement"
        override val order = 10
        override val implHint = "登记各业务模块网络 AppSet 到 NetRegistry"

        override fun install(application: Application): CompletableDeferred<InitStepResult> {
            // Without an installed factory nothing is registered, and the step reports Fail
            // instead of Ok.
            if (!NetRegistry.isInstalled()) {
                L.e(TAG, "AfterAgreement: INetFactory not installed, skip register")
                return deferred(InitStepResult.Fail("INetFactory not installed", false))
            }
            // Registers all defaults in one call; this step keeps no flag of its own, so each
            // repeated run calls registerAll again.
            NetRegistry.registerAll(NetAppSetConfig.defaults())
            L.i(TAG, "AfterAgreement: default AppSets registered")
            return deferred(InitStepResult.Ok)
        }
    }
}
