package com.common.core.im.readiness

/**
 * 就绪检查范围，供 [ImReadinessRunner.run] 分支与 [ImReadiness.evaluate] 使用。
 */
enum class ImReadinessScope {
    /** 仅会话门禁（安装 → SDK → 踢下线 → TIM 登录） */
    SESSION,

    /** 会话 + 咨询列表加载 */
    CONSULT_LIST,
}
