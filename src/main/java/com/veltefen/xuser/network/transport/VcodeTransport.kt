/*
 * Sends the verification-code post and the code-check post through a NetClient from the registry,
 * blocking the caller until each finishes, and writes the result back onto the legacy task
 * objects. send turns /user/sendcode into a VcodeOutcome, which sendViaNetClient and submitAsync
 * feed through applyOutcome into a GetVcodeTask. checkCodeViaNetClient writes straight into a
 * CheckCodeTask through applyCheckCodeFailure. On both paths a token-error code starts a login
 * with the task before the failure is stored.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.CheckCodeTask
import com.veltefen.xuser.network.http.GetVcodeTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.VcodeOutcome
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * 验证码网络通道：一次发送 + 与旧 [GetVcodeTask] 的桥接。
 */
object VcodeTransport {

    @JvmStatic
    fun send(account: String): VcodeOutcome {
        val client = NetClient.fromRegistry("LegacyAppSet")
            ?: return VcodeOutcome.failure(-1, "网络未初始化")

        // Only the account length is logged, never the account itself.
        LogUtil.i(TAG, "POST /user/sendcode start, accountLen=${account.length}")
        return when (val state = runBlocking {
            client.postFormAsync(
                "/user/sendcode",
                VcodeFormBuilder.build(account),
                "sendcode",
                JSONObject::class.java,
            ).await()
        }) {
            is NetState.Success -> {
                LogUtil.i(TAG, "POST /user/sendcode ok")
                VcodeOutcome.success()
            }
            is NetState.Error -> {
                LogUtil.i(
                    TAG,
                    "POST /user/sendcode error, code=${state.code}, msg=${messageOf(state, client.spec)}",
                )
                VcodeOutcome.failure(state.code, messageOf(state, client.spec))
            }
        }
    }

    @JvmStatic
    fun sendViaNetClient(task: GetVcodeTask) {
        LogUtil.i(TAG, "sendViaNetClient start")
        applyOutcome(task, send(task.account))
        LogUtil.i(TAG, "sendViaNetClient done, success=${task.code == 0}")
    }

    /**
     * Runs on a new plain thread. notifyUI comes after sendViaNetClient, so the task already
     * carries its success or failure fields when the UI is told.
     */
    @JvmStatic
    fun submitAsync(task: GetVcodeTask) {
        Thread {
            sendViaNetClient(task)
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    /**
     * Unlike send, this writes results directly into the task instead of returning an outcome. A
     * missing client is stored as NO_NET with code -1. runBlocking throws InterruptedException if
     * the waiting thread is interrupted.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun checkCodeViaNetClient(task: CheckCodeTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
            ?: return applyCheckCodeFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
        LogUtil.i(TAG, "POST /user/check_code start")
        when (val state = runBlocking {
            client.postFormAsync(
                "/user/check_code",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "check_code",
                JSONObject::class.java,
            ).await()
        }) {
            is NetState.Success -> {
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /user/check_code ok")
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST /user/check_code error, code=${state.code}")
                applyCheckCodeFailure(
                    task,
                    state.code,
                    messageOf(state, client.spec),
                    HttpTask.ResultCode.ERROR,
                )
            }
        }
    }

    /**
     * This is the shared failure path for the check-code request. A token error first hands the
     * task to LoginHelper, and the code, message and result kind are then stored on the task in
     * every case.
     */
    private fun applyCheckCodeFailure(
        task: CheckCodeTask,
        code: Int,
        message: String,
        result: HttpTask.ResultCode,
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, result)
    }

    private fun applyOutcome(task: GetVcodeTask, outcome: VcodeOutcome) {
        if (outcome.success) {
            task.applyTransportSuccess()
            return
        }
        if (outcome.errorCode == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        // For example, send's missing-client failure carries -1 and becomes NO_NET, while code 1
        // or any other code becomes ERROR.
        val resultCode = when (outcome.errorCode) {
            -1 -> HttpTask.ResultCode.NO_NET
            1 -> HttpTask.ResultCode.ERROR
            else -> HttpTask.ResultCode.ERROR
        }
        task.applyTransportFailure(outcome.errorCode, outcome.errorMessage.orEmpty(), resultCode)
    }

    private const val TAG = "VcodeTransport"
}
