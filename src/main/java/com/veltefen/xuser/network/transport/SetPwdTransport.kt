/*
 * Sets the login password by posting it as a form to `/user/set_pwd` through the "LegacyAppSet"
 * registry client. `setPassword` makes the blocking request and returns a `PwdOutcome`.
 * `setPwdViaNetClient` maps that outcome onto a `SetPwdTask`. `submitAsync` runs that mapping on a
 * new thread before notifying the UI, so results are written before observers see the task.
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
import com.veltefen.xuser.network.http.SetPwdTask
import com.veltefen.xuser.network.session.PwdOutcome
import com.veltefen.xuser.network.session.PwdSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * 设置登录密码网络传输（`/user/set_pwd`）。
 *
 * 本类只负责发起请求并回写任务结果
 * （[SetPwdTask.applyTransportSuccess] / [SetPwdTask.applyTransportFailure]）。
 */
object SetPwdTransport {

    private const val TAG = "SetPwdTransport"

    /** 同步设置密码（成功后通知 [PwdSession] 保存密码）。 */
    @JvmStatic
    fun setPassword(password: String): PwdOutcome {
        // The local failure code -1 is later mapped by `applyOutcome` to `NO_NET`, and a server
        // error carrying code -1 would be mapped the same way.
        val client = NetClient.fromRegistry("LegacyAppSet")
            ?: return PwdOutcome.failure(-1, "网络未初始化")
        LogUtil.i(TAG, "POST /user/set_pwd start")
        val state = runBlocking {
            client.postFormAsync(
                "/user/set_pwd",
                PasswordFormBuilder.setPwd(password),
                "set_pwd",
                JSONObject::class.java,
            ).await()
        }
        return when (state) {
            is NetState.Success -> {
                // `PwdSession` is told the password only after the server accepts it, and the
                // error branch leaves the session unchanged.
                PwdSession.onPasswordSaved(password)
                LogUtil.i(TAG, "POST /user/set_pwd ok")
                PwdOutcome.success()
            }
            is NetState.Error -> {
                LogUtil.i(
                    TAG,
                    "POST /user/set_pwd error, code=${state.code}, msg=${state.messageOf(client.spec)}",
                )
                PwdOutcome.failure(state.code, state.messageOf(client.spec))
            }
        }
    }

    @JvmStatic
    fun setPwdViaNetClient(task: SetPwdTask) {
        applyOutcome(task, setPassword(task.password))
    }

    /** 异步设置密码（子线程执行后 [HttpTaskObserver.notifyUI]）。 */
    @JvmStatic
    fun submitAsync(task: SetPwdTask) {
        Thread {
            setPwdViaNetClient(task)
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    private fun applyOutcome(task: SetPwdTask, outcome: PwdOutcome) {
        // A successful outcome returns early, which skips the re-login check and the failure
        // mapping.
        if (outcome.success) {
            task.applyTransportSuccess()
            return
        }
        // 错误码 1 时重新登录
        if (outcome.errorCode == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        // For example, a missing client gives errorCode -1 and result `NO_NET`, while a server
        // error with code 500 gives `ERROR`.
        val resultCode =
            if (outcome.errorCode == -1) HttpTask.ResultCode.NO_NET else HttpTask.ResultCode.ERROR
        // A null error message is stored on the task as an empty string.
        task.applyTransportFailure(outcome.errorCode, outcome.errorMessage ?: "", resultCode)
    }
}
