package com.common.core.im.readiness

/**
 * 整链路终态。
 */
data class ImReadinessOutcome(
    val phase: ImReadinessPhase,
    val ok: Boolean,
    val message: String? = null,
    val itemCount: Int = 0,
)
