/*
 * Fetches pending friend applications for a GetAuthMsgTask through the registered "LegacyAppSet"
 * NetClient and writes the outcome back onto that same task. fetchViaNetClient blocks until the
 * form POST completes. It then either lets AuthMsgSession fill the task and marks it successful,
 * or records a failure. submitAsync runs the same path on a fresh thread and notifies the UI
 * afterwards. A failure with the token-error code also starts a re-login before the failure is
 * stored.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetAuthMsgTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.AuthMsgSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * 通过 [com.common.core.net.NetClient] 请求 `/friend/get_auth_msg`，并复用 [AuthMsgSession] 写回
 * [GetAuthMsgTask]，保证「获取申请」的数据仍落在原任务对象上。
 */
object GetAuthMsgTransport {

    private const val TAG = "GetAuthMsgTransport"

    @JvmStatic
    fun fetchViaNetClient(task: GetAuthMsgTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        // With no registered client the request is never sent, and the task is failed with code -1
        // and NO_NET.
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST /friend/get_auth_msg start")
        // runBlocking holds the calling thread until await returns, so this must run on a thread
        // that may block.
        val state = runBlocking {
            client.postFormAsync(
                "/friend/get_auth_msg",
                AuthMsgFormBuilder.build(),
                from = "get_auth_msg",
                clazz = JSONObject::class.java
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                // A null body is replaced by an empty object so the session still runs, and the
                // session data is written before the success status.
                AuthMsgSession.applyToTask(task, state.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /friend/get_auth_msg ok, new=${task.authMsgs.size}")
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST /friend/get_auth_msg error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
            else -> Unit
        }
    }

    @JvmStatic
    fun submitAsync(task: GetAuthMsgTask) {
        Thread {
            // The fetch finishes first, so notifyUI sees the task with its result or failure
            // already applied.
            fetchViaNetClient(task)
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    private fun applyFailure(
        task: GetAuthMsgTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode
    ) {
        // code 1: 登录失效，重新登录
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }
}
