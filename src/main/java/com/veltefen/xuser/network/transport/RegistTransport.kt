/*
 * Registers an account by posting a form to /user/reg and turning the network state into a
 * RegistOutcome. register blocks the calling thread on the asynchronous post, then hands a
 * non-null JSON body to RegistSession to build the user. registViaNetClient reads the fields of a
 * RegistTask, runs register and writes the outcome back into that task. submitAsync does this on a
 * new thread and notifies the UI observer afterwards.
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
import com.veltefen.xuser.network.http.RegistTask
import com.veltefen.xuser.network.session.RegistOutcome
import com.veltefen.xuser.network.session.RegistSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * POST /user/reg。
 */
object RegistTransport {
    private const val TAG = "RegistTransport"

    @JvmStatic
    fun register(username: String, password: String, verifyCode: String): RegistOutcome {
        // With no client registered under this name, fails with code -1 before any request is
        // sent.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            return RegistOutcome.failure(-1, "网络未初始化")
        }
        LogUtil.i(TAG, "POST /user/reg start, accountLen=${username.length}")
        // runBlocking holds the calling thread until await returns the state.
        val state = runBlocking {
            client.postFormAsync(
                "/user/reg",
                RegistFormBuilder.build(username, password, verifyCode),
                "reg",
                JSONObject::class.java,
            ).await()
        }
        return when (state) {
            is NetState.Success -> {
                // A success with a null body becomes a failure with code -1.
                val data = state.data ?: return RegistOutcome.failure(-1, "注册数据为空")
                try {
                    val user = RegistSession.onRegistSuccess(username, password, data)
                    LogUtil.i(TAG, "POST /user/reg ok, userId=${user.userId}")
                    RegistOutcome.success(user)
                } catch (e: Exception) {
                    LogUtil.e(TAG, "persist regist: ${e.message}")
                    RegistOutcome.failure(-1, "注册数据解析失败")
                }
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST /user/reg error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                RegistOutcome.failure(state.code, state.messageOf(client.spec))
            }
        }
    }

    /** 在当前线程执行 [RegistTask] 的注册请求，并把结果写回该任务。 */
    @JvmStatic
    fun registViaNetClient(task: RegistTask) {
        LogUtil.i(TAG, "registViaNetClient start")
        // Missing fields become empty strings, so register still runs.
        val username = task.fields["username"]?.toString().orEmpty()
        val password = task.fields["password"]?.toString().orEmpty()
        val verifyCode = task.fields["verify_code"]?.toString().orEmpty()
        applyOutcome(task, register(username, password, verifyCode))
        LogUtil.i(TAG, "registViaNetClient done, success=${task.code == 0}")
    }

    @JvmStatic
    fun submitAsync(task: RegistTask) {
        Thread {
            registViaNetClient(task)
            // Runs only after registViaNetClient returns, so the observer receives the task with
            // its result applied.
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    private fun applyOutcome(task: RegistTask, outcome: RegistOutcome) {
        if (outcome.success) {
            task.applyTransportSuccess(outcome.user!!)
            return
        }
        // A token error starts a login with this task before the failure is written into it.
        if (outcome.errorCode == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        val retCode = when (outcome.errorCode) {
            -1 -> HttpTask.ResultCode.ERROR
            1 -> HttpTask.ResultCode.ERROR
            else -> HttpTask.ResultCode.ERROR
        }
        // A null error message is stored as an empty string.
        task.applyTransportFailure(outcome.errorCode, outcome.errorMessage ?: "", retCode)
    }
}
