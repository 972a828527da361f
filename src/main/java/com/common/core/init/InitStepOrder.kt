package com.common.core.init

/**
 * 启动步骤排序常量：基于一维 order 表达依赖，被依赖者先执行，依赖方靠后。
 */
object InitStepOrder {

    /** App 壳 SET install 阶段 order = base + 装配子步 order。 */
    const val APP_SET_PRE_BASE = 200
    /**
     * installerOrder 5 gives 205, which sorts after any core-library order up to CORE_LIB_PRE_MAX.
     */
    fun appSetPre(installerOrder: Int): Int = APP_SET_PRE_BASE + installerOrder

    /** App 壳 SET 同意阶段 order = base + 装配子步 order。 */
    const val APP_SET_AGREEMENT_BASE = 100
    /**
     * installerOrder 3 gives 103, which sorts after the core agreement maximum of 50.
     */
    fun appSetAgreement(installerOrder: Int): Int = APP_SET_AGREEMENT_BASE + installerOrder

    /** Flutter 引擎预热的 order。 */
    const val FLUTTER_ENGINE = 1000

    /** 核心库 install 阶段 order 上限。 */
    const val CORE_LIB_PRE_MAX = 100

    /** 核心库同意阶段 order 上限。 */
    const val CORE_LIB_AGREEMENT_MAX = 50

    /** 不参与同意声明会话回调的 agreeOrder。 */
    const val NOT_ON_AGREE_CLICKED = Int.MAX_VALUE
}
