/*
 * Resets a user's password by posting a form through the NetClient registered as "LegacyAppSet",
 * blocking until the reply arrives, and turns the result into a PwdOutcome. submitAsync runs this
 * on a new thread, writes the outcome into the ResetPwdTask, then notifies the UI. A token error
 * also starts a login before the failure is recorded.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.ResetPwdTask
import com.veltefen.xuser.network.session.PwdOutcome
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * Reset password via netclient (POST /user/resetpwd form encoded).
 */
object ResetPwdTransport {
    private const val TAG = "ResetPwdTransport"

    @JvmStatic
    fun resetPassword(username: String, password: String, verifyCode: String): PwdOutcome {
        // With no registered client this returns code -1, which applyOutcome later maps to NO_NET.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: return PwdOutcome.failure(-1, "网络未初始化")
        LogUtil.i(TAG, "POST /user/resetpwd start, accountLen=${username.length}")
        // Blocks the calling thread until the request finishes; submitAsync calls this from its
        // own new thread.
        val state = runBlocking {
            client.postFormAsync(
                "/user/resetpwd",
                PasswordFormBuilder.resetPwd(username, password, verifyCode),
                "resetpwd",
                JSONObject::class.java
            ).await()
        }
        return when (state) {
            is NetState.Success -> {
                LogUtil.i(TAG, "POST /user/resetpwd ok")
                PwdOutcome.success()
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST /user/resetpwd error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                PwdOutcome.failure(state.code, state.messageOf(client.spec))
            }
        }
    }

    @JvmStatic
    fun submitAsync(task: ResetPwdTask) {
        Thread {
            resetViaNetClient(task)
            // Runs only after the task holds its result, so observers see the final state.
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    @JvmStatic
    fun resetViaNetClient(task: ResetPwdTask) {
        applyOutcome(task, resetPassword(task.username, task.password, task.verifyCode))
    }

    private fun applyOutcome(task: ResetPwdTask, outcome: PwdOutcome) {
        if (outcome.success) {
            task.applyTransportSuccess()
            return
        }
        if (outcome.errorCode == PlatformTask.CODE_TOKEN_ERROR) {
            // The login is started with the task, but the failure below is still recorded either
            // way.
            LoginHelper.instance().login(task, null)
        }
        // Example: errorCode -1 gives NO_NET, while any other code, such as a server error code,
        // gives ERROR; a null message is passed on as an empty string.
        val code = if (outcome.errorCode == -1) HttpTask.ResultCode.NO_NET else HttpTask.ResultCode.ERROR
        task.applyTransportFailure(outcome.errorCode, outcome.errorMessage ?: "", code)
    }
}
