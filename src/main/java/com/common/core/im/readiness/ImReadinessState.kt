/*
 * Holds process-wide volatile readiness flags that ImReadinessSnapshot reads as its defaults for
 * explicit phase and failure text. onLoginStateEvent moves the flags as TIM login events arrive,
 * and resetOnSessionEnd clears everything when the session ends.
 */
package com.common.core.im.readiness

import com.common.core.im.listener.ImLoginStateEvent

/**
 * 进程内短期就绪标志，随登录态事件更新。
 */
object ImReadinessState {

    /** TIM 是否处于连接中。 */
    @Volatile
    var timConnecting: Boolean = false

    /** USER_SIG 过期后正在刷新票据。 */
    @Volatile
    var userSigRefreshing: Boolean = false

    /**
     * 显式指定的阶段；就绪类阶段不会被记录。
     */
    @Volatile
    var explicitPhase: ImReadinessPhase? = null

    /** 登录失败时的可展示文案。 */
    @Volatile
    var lastFailureMessage: String? = null

    /**
     * Ready, ReadyEmpty and SessionReady map to null, so they clear an earlier explicit phase
     * rather than being stored; any other phase, or null, is stored as given.
     */
    fun markExplicit(phase: ImReadinessPhase?) {
        explicitPhase = when (phase) {
            ImReadinessPhase.Ready, ImReadinessPhase.ReadyEmpty, ImReadinessPhase.SessionReady -> null
            else -> phase
        }
    }

    /**
     * Also drops the failure text, so snapshots built afterwards default both fields to null.
     */
    fun clearExplicit() {
        explicitPhase = null
        lastFailureMessage = null
    }

    /**
     * 按 TIM 登录时序事件更新标志。
     */
    fun onLoginStateEvent(event: ImLoginStateEvent) {
        // Events not listed below leave every flag unchanged.
        when (event) {
            ImLoginStateEvent.CONNECTING -> {
                timConnecting = true
            }
            ImLoginStateEvent.CONNECT_SUCCESS,
            ImLoginStateEvent.LOGGED_IN -> {
                timConnecting = false
                userSigRefreshing = false
                // Only a completed login clears the failure text; CONNECT_SUCCESS keeps it.
                if (event == ImLoginStateEvent.LOGGED_IN) {
                    lastFailureMessage = null
                }
            }
            ImLoginStateEvent.CONNECT_FAILED -> {
                // 此处仅清连接中标志
                timConnecting = false
            }
            ImLoginStateEvent.LOGGED_OUT -> {
                resetOnSessionEnd()
            }
            ImLoginStateEvent.KICKED_OFFLINE -> {
                timConnecting = false
                userSigRefreshing = false
                // Assigned directly, so it is stored the same way markExplicit would store it.
                explicitPhase = ImReadinessPhase.KickedOffline
            }
            ImLoginStateEvent.USER_SIG_EXPIRED -> {
                // 刷票期间保持连接中，待连接成功或登录成功再清标志
                timConnecting = true
                userSigRefreshing = true
                explicitPhase = ImReadinessPhase.UserSigRefreshing
            }
            else -> Unit
        }
    }

    /**
     * Called on LOGGED_OUT, and it clears all four flags.
     */
    fun resetOnSessionEnd() {
        timConnecting = false
        userSigRefreshing = false
        clearExplicit()
    }
}
