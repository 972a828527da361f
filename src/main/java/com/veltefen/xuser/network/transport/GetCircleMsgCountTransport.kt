/*
 * Fetches the circle unread-message count with a blocking form POST through the "LegacyAppSet"
 * client and writes the outcome back onto the GetCircleMsgCount task. fetchViaNetClient reads the
 * saved token and sends it in the common form. On success it passes the payload to
 * CircleMsgCountSession and then marks the task successful. A missing client or a server error
 * goes through applyFailure, which may start a login before it records the failure. submitAsync
 * runs the fetch on a new thread and notifies the observer only after the task has been updated.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.network.http.GetCircleMsgCount
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.CircleMsgCountSession
import com.common.core.net.NetClient
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * 圈子未读数请求 Kotlin 实现（基于 [GetCircleMsgCount]）。
 *
 * 协议：POST `/message/getmessagecount`。
 *
 * 业务结果写入 [CircleMsgCountSession]，本类只负责网络请求、错误分类与回写。
 */
object GetCircleMsgCountTransport {

    private const val TAG = "GetCircleMsgCountTransport"

    @JvmStatic
    fun fetchViaNetClient(task: GetCircleMsgCount) {
        // The client is looked up by name on each call; null is reported as NO_NET with code -1
        // and no request is sent.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST /message/getmessagecount start")
        // runBlocking holds the calling thread until await returns, so callers need a background
        // thread such as the one submitAsync starts.
        val state = runBlocking {
            // The token is read on every call, so a token saved after a re-login is used by the
            // next request.
            val token = PreferenceHelper.getString("com.veltefen.xuser.token")
            client.postFormAsync(
                path = "/message/getmessagecount",
                form = LegacyPlatformFormBuilder.common(token = token),
                from = "getmessagecount",
                clazz = JSONObject::class.java
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                // A null payload becomes an empty JSONObject, so the session never receives null;
                // the session writes its data before the task is marked successful.
                CircleMsgCountSession.applyToTask(task, state.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /message/getmessagecount ok")
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST /message/getmessagecount error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                // The server's code is passed through unchanged, which lets a token-error code
                // reach the re-login check; the result code is ERROR here and NO_NET only when
                // there is no client.
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * 异步入口：开线程执行网络读取，结束后通过 [HttpTaskObserver.notifyUI] 回调。
     */
    @JvmStatic
    fun submitAsync(task: GetCircleMsgCount) {
        Thread {
            fetchViaNetClient(task)
            // This runs after fetchViaNetClient returns on both the success and the failure path,
            // so the UI always sees the task's final state.
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    private fun applyFailure(
        task: GetCircleMsgCount,
        code: Int,
        message: String?,
        resultCode: HttpTask.ResultCode
    ) {
        // code 1 表示登录失效，需要重新登录
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            // Login is started for this same task, and the failure below is still written whether
            // or not login is triggered.
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }
}
