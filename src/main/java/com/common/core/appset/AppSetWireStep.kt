/*
 * Wraps one IAppSetInstaller as an InitStep. The step's name comes from the installer's simple
 * class name, and its order is InitStepOrder.appSetAgreement applied to the installer's order.
 * install returns the installer's own deferred result directly.
 */
package com.common.core.appset

import android.app.Application
import com.common.core.init.InitStep
import com.common.core.init.InitStepOrder
import com.common.core.init.InitStepResult
import kotlinx.coroutines.CompletableDeferred

/**
 * 协议门控接线步骤。仅调用 [IAppSetInstaller.installAgreementWire]。
 */
internal class AppSetWireStep(private val installer: IAppSetInstaller) : InitStep {
    override val name: String = "${installer.javaClass.simpleName}.wire"
    override val order: Int = InitStepOrder.appSetAgreement(installer.order())

    override val implHint: String
        get() = "${installer.javaClass.simpleName} 协议后接线（initAfterAgreement）"

    override fun install(application: Application): CompletableDeferred<InitStepResult> =
        installer.installAgreementWire(application)
}
