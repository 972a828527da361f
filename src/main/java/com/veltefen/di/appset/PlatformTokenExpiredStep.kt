/*
 * Runs as a milestone step after the platform token expires, logging in again with stored
 * credentials. The run method lets only one relogin proceed at a time and performs it
 * synchronously. It returns Ok when the relogin succeeds or when one is already in flight. On
 * failure it first drops any local platform session, then returns Fail carrying the error message.
 */
package com.veltefen.di.appset

import com.common.core.init.InitStepResult
import com.common.core.init.MilestoneContext
import com.common.core.init.MilestoneStep
import com.common.core.init.deferred
import com.common.core.session.LoginSessionTrace
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.session.AutoLoginCoordinator
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred

/**
 * 平台 HTTP token 过期后，用本地保存的账号密码静默重登恢复会话。
 */
object PlatformTokenExpiredStep : MilestoneStep {

    override val name = "health_user.platformTokenExpired"

    override val order = 100

    override val implHint = "用本地账号密码静默重登平台"

    private val reloginInFlight = AtomicBoolean(false)

    override fun run(ctx: MilestoneContext): CompletableDeferred<InitStepResult> {
        LoginSessionTrace.note("平台 HTTP token 过期，开始用本地账密静默重登")
        // A caller that loses this compare-and-set gets Ok at once, without waiting for the
        // relogin that is already running.
        if (!reloginInFlight.compareAndSet(false, true)) {
            return deferred(InitStepResult.Ok)
        }
        return try {
            val outcome = AutoLoginCoordinator.loginWithStoredCredentials()
            if (outcome.success) {
                LoginSessionTrace.note("静默重登成功，平台会话已续上")
                deferred(InitStepResult.Ok)
            } else {
                LoginSessionTrace.warn("静默重登失败", outcome.errorMessage ?: "未知原因")
                // The local session is invalidated only if one still exists.
                if (LoginHelper.hasLocalPlatformSession()) {
                    LoginHelper.invalidatePlatformSessionLocally()
                }
                deferred(
                    InitStepResult.Fail(
                        reason = outcome.errorMessage ?: "silent_relogin_failed",
                    ),
                )
            }
        } finally {
            // The flag is reset in finally, so a thrown exception cannot block later relogin
            // attempts.
            reloginInFlight.set(false)
        }
    }
}
