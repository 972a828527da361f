package com.common.core.init

/**
 * 应用冷启动时机。
 */
enum class InitPhase {
    /** 协议同意前。 */
    PRE_AGREEMENT,

    /** 隐私协议已同意后。 */
    AGREEMENT_READY,

}
