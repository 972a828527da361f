/*
 * Defines the installer SPI that AppSetInstallerRegistry loads. The raw order() drives registry
 * sorting and, through InitStepOrder, also sets order and agreeOrder. Each milestone sub-step
 * defaults to null, and the registry skips null sub-steps.
 */
package com.common.core.appset

import com.common.core.init.InitStep
import com.common.core.init.InitStepOrder
import com.common.core.init.MilestoneStep

/**
 * AppSet 安装器 SPI。
 *
 * 里程碑子步骤由 {@link AppSetInstallerRegistry} 收集。
 */
interface IAppSetInstaller : InitStep {

    override val agreeOrder: Int
        get() = InitStepOrder.appSetAgreement(order())

    override val order: Int
        get() = InitStepOrder.appSetPre(order())

    override val name: String
        get() = this::class.java.simpleName

    /** 越小越先安装；默认 0。 */
    fun order(): Int = 0

    /** App 进前台可选子步骤。 */
    fun appForegroundStep(): MilestoneStep? = null

    /** App 进后台可选子步骤。 */
    fun appBackgroundStep(): MilestoneStep? = null

    /** Token 过期静默重登可选子步骤。 */
    fun platformTokenExpiredStep(): MilestoneStep? = null

}
