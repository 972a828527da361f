/*
 * Installs the IM facade found by service loading. When the agreement is already accepted, it also
 * wires TIM push early, without initializing the SDK or logging in. The after-agreement step then
 * calls initSdk through ImRegistry, so install must run first to put a facade in the registry.
 */
package com.common.core.im

import android.app.Application
import com.common.core.L
import com.common.core.ServiceLoaderBootstrap
import com.common.core.init.InitStep
import com.common.core.init.InitStepResult
import com.common.core.init.MilestoneStep
import com.common.core.init.asMilestoneStep
import com.common.core.init.deferred
import com.common.core.utils.preferencehelper.CacheRegistry
import kotlinx.coroutines.CompletableDeferred

/**
 * 安装 [IImFacade] 实现；已同意协议时提前接入 TIM 推送（不 initSdk、不登录）。
 * [afterAgreementStep] 提供同意协议后初始化 SDK 的 [MilestoneStep]。
 */
object ImBootstrap : InitStep {
    private const val TAG = "ImBootstrap"

    override val name = "Im.spi"
    override val order = 100
    override val implHint =
        "安装 ImFacadeImpl；已同意协议时早期接 TIM 推送（不 initSdk、不登录）"

    /**
     * Set only after initSdk returns, so an initSdk that throws leaves it false and a later call
     * tries again.
     */
    @Volatile
    private var sdkInitialized = false

    override fun install(application: Application): CompletableDeferred<InitStepResult> {
        ServiceLoaderBootstrap.loadEach(
            IImFacade::class.java,
            application.classLoader,
            TAG,
            "is :lib_im on classpath?",
        ) { ImRegistry.install(it) }

        // isInstalled is checked first, so facade() is only reached when loading found an
        // implementation.
        if (ImRegistry.isInstalled() && CacheRegistry.isAgreementAccepted()) {
            ImRegistry.facade().wireTimPushEarlyIfNeeded()
        }

        // Ok even when nothing was loaded; that case surfaces later as a Fail from installSdk.
        return deferred(InitStepResult.Ok)
    }

    /** 同意协议后初始化 TIM SDK 与 TUIKit 扩展（不登录）。 */
    @JvmStatic
    fun afterAgreementStep(): MilestoneStep = AfterAgreement.asMilestoneStep()

    private fun installSdk(application: Application): InitStepResult {
        if (sdkInitialized) return InitStepResult.Ok
        if (!ImRegistry.isInstalled()) {
            L.w(TAG, "Im.sdk skipped: IImFacade not installed")
            return InitStepResult.Fail("IImFacade not installed", false)
        }
        ImRegistry.facade().initSdk(application)
        sdkInitialized = true
        L.i(TAG, "Im.sdk done")
        return InitStepResult.Ok
    }

    object AfterAgreement : InitStep {
        override val name = "Im.sdk"
        override val order = 30
        override val implHint = "初始化 TIM SDK 与 TUIKit 扩展（不登录）"

        override fun install(application: Application): CompletableDeferred<InitStepResult> =
            deferred(installSdk(application))
    }
}
