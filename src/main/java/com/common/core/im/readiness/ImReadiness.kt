/*
 * Reduces an ImReadinessSnapshot and a scope to a single ImReadinessPhase. It checks conditions in
 * a fixed priority order, so list and session screens derive phases the same way. Earlier checks
 * win: list content, explicit failure or progress, install, kick-off, network, login, then sync.
 */
package com.common.core.im.readiness

/**
 * 纯函数 reducer：会话列表／会话页共用同一套优先级。
 */
object ImReadiness {

    fun evaluate(snapshot: ImReadinessSnapshot, scope: ImReadinessScope): ImReadinessPhase {
        // In list scope, existing content shows Ready even when an explicit failure or loading
        // phase is set.
        if (scope == ImReadinessScope.CONSULT_LIST && snapshot.hasListContent) {
            return ImReadinessPhase.Ready
        }

        val explicit = snapshot.explicitPhase
        // An explicit Ready, ReadyEmpty or SessionReady is neither failure nor in progress. In
        // that case it is ignored and the snapshot flags decide.
        if (explicit != null && (explicit.isTerminalFailure() || explicit.isInProgress())) {
            return explicit
        }

        if (!snapshot.imInstalled) return ImReadinessPhase.NotInstalled
        if (snapshot.kickedOffline) return ImReadinessPhase.KickedOffline

        // Offline wins only when not logged in and nothing is listed. A logged-in snapshot that is
        // offline continues down the checks.
        if (snapshot.offline && !snapshot.timLoggedIn && !snapshot.hasListContent) {
            return ImReadinessPhase.Offline
        }

        if (!snapshot.timLoggedIn) {
            return when {
                snapshot.userSigRefreshing -> ImReadinessPhase.UserSigRefreshing
                snapshot.timConnecting -> ImReadinessPhase.Connecting
                snapshot.explicitPhase == ImReadinessPhase.LoginFailed -> ImReadinessPhase.LoginFailed
                else -> ImReadinessPhase.LoggingIn
            }
        }

        // Session scope needs TIM login only and does not wait for list sync.
        if (scope == ImReadinessScope.SESSION) {
            return ImReadinessPhase.SessionReady
        }

        // Logged in with content or a finished sync gives ReadyEmpty.
        if (snapshot.hasListContent || snapshot.syncFinished) {
            return ImReadinessPhase.ReadyEmpty
        }

        return if (snapshot.explicitPhase == ImReadinessPhase.ListLoading) {
            ImReadinessPhase.ListLoading
        } else {
            ImReadinessPhase.Syncing
        }
    }

    /**
     * Returns null for phases that have no failure copy.
     */
    fun overlayFailureForPhase(phase: ImReadinessPhase, loginFailureMessage: String? = null): Pair<String, String>? {
        return phase.overlayFailureCopy(loginFailureMessage)
    }
}
