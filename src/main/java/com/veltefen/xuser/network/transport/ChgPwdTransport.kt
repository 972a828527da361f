/*
 * Submits a password change to /user/update_pwd through the NetClient registered as LegacyAppSet
 * and blocks the caller until the reply arrives. changePassword sends the request and returns a
 * PwdOutcome. changeViaNetClient writes that outcome into a ChgPwdTask through applyOutcome.
 * submitAsync runs that path on a new thread and then calls HttpTaskObserver.notifyUI with the
 * task.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.ChgPwdTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.PwdOutcome
import com.veltefen.xuser.network.session.PwdSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * 修改登录密码经 [NetClient.postFormAsync] 提交。
 */
object ChgPwdTransport {
    private const val TAG = "ChgPwdTransport"

    /**
     * legacy NetClient 同步提交修改密码。
     *
     * @return 成功或失败（含错误码与接口返回的错误提示）的结果。
     */
    @JvmStatic
    fun changePassword(
        oldPassword: String,
        newPassword: String,
        confirmPassword: String,
    ): PwdOutcome {
        // With no registered client this returns failure code -1 and sends no request;
        // applyOutcome later maps -1 to NO_NET.
        val client = NetClient.fromRegistry("LegacyAppSet")
            ?: return PwdOutcome.failure(-1, "网络未初始化")
        LogUtil.i(TAG, "POST /user/update_pwd start")
        // runBlocking parks the calling thread until await completes; submitAsync runs this on a
        // fresh thread.
        val state = runBlocking {
            client.postFormAsync(
                path = "/user/update_pwd",
                from = "update_pwd",
                form = PasswordFormBuilder.changePwd(oldPassword, newPassword, confirmPassword),
                clazz = JSONObject::class.java,
            ).await()
        }
        return when (state) {
            is NetState.Success -> {
                // The session records the new password only on Success, and does so before success
                // is returned.
                PwdSession.onPasswordSaved(newPassword)
                LogUtil.i(TAG, "POST /user/update_pwd ok")
                PwdOutcome.success()
            }
            is NetState.Error -> {
                LogUtil.i(
                    TAG,
                    "POST /user/update_pwd error, code=${state.code}, msg=${state.messageOf(client.spec)}",
                )
                PwdOutcome.failure(state.code, state.messageOf(client.spec))
            }
        }
    }

    @JvmStatic
    fun changeViaNetClient(task: ChgPwdTask) {
        applyOutcome(
            task,
            changePassword(task.oldPassword, task.newPassword, task.confirmPassword),
        )
    }

    @JvmStatic
    fun submitAsync(task: ChgPwdTask) {
        // notifyUI runs only after changeViaNetClient has written the result into the task.
        Thread {
            changeViaNetClient(task)
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    private fun applyOutcome(task: ChgPwdTask, outcome: PwdOutcome) {
        if (outcome.success) {
            task.applyTransportSuccess()
            return
        }
        // 错误码 1：需重新登录
        if (outcome.errorCode == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        val code =
            if (outcome.errorCode == -1) {
                HttpTask.ResultCode.NO_NET
            } else {
                HttpTask.ResultCode.ERROR
            }
        task.applyTransportFailure(outcome.errorCode, outcome.errorMessage ?: "", code)
    }
}
