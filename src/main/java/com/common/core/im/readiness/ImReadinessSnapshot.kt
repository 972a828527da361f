package com.common.core.im.readiness

/**
 * IM 就绪阶段快照。
 *
 * @property explicitPhase 显式 phase；默认取 [ImReadinessState.explicitPhase]。
 * @property loginFailureMessage 登录失败文案；默认取 [ImReadinessState.lastFailureMessage]。
 */
data class ImReadinessSnapshot(
    val imInstalled: Boolean,
    val sdkInitialized: Boolean,
    val offline: Boolean,
    val kickedOffline: Boolean,
    val timLoggedIn: Boolean,
    val timConnecting: Boolean,
    val userSigRefreshing: Boolean,
    val hasListContent: Boolean,
    val syncFinished: Boolean,
    val explicitPhase: ImReadinessPhase? = ImReadinessState.explicitPhase,
    val loginFailureMessage: String? = ImReadinessState.lastFailureMessage
)
