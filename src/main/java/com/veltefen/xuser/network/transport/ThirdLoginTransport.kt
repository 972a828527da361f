/*
 * Performs a third-party login by posting to /user/openid_login through the LegacyAppSet client
 * and persisting the returned user through ThirdLoginSession. The call blocks until the reply
 * arrives. A success with a body is stored by the session and then reported on the task with the
 * reply's token. A missing client, an empty body, an exception while storing, or an error reply
 * all end in applyFailure.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.ThirdLoginTask
import com.veltefen.xuser.network.session.ThirdLoginSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * /user/openid_login 走 LegacyAppSet 客户端。
 */
object ThirdLoginTransport {

    private const val TAG = "ThirdLoginTransport"

    @JvmStatic
    fun loginViaNetClient(task: ThirdLoginTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "\u7f51\u7edc\u672a\u521d\u59cb\u5316", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST /user/openid_login start")
        val state = runBlocking {
            client.postFormAsync(
                "/user/openid_login",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "openid_login",
                JSONObject::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                val data = state.data
                // Unlike the other transports, a null body here is a failure with code -1 and
                // ERROR, not an empty object.
                if (data == null) {
                    applyFailure(task, -1,
                        "\u767b\u5f55\u6570\u636e\u4e3a\u7a7a", HttpTask.ResultCode.ERROR)
                    return
                }
                // Any exception from storing the session, reading the token or marking success is
                // logged and turned into a code -1 failure. The session may already have been
                // updated when this happens.
                try {
                    ThirdLoginSession.onThirdLoginSuccess(task, data)
                    // A missing token field is passed on as an empty string.
                    task.applyTransportSuccess(data.getString("token") ?: "")
                    LogUtil.i(TAG, "POST /user/openid_login ok, userId=${task.user.userId}")
                } catch (e: Exception) {
                    LogUtil.e(TAG, "persist third login: ${e.message}")
                    applyFailure(task, -1,
                        "\u767b\u5f55\u6570\u636e\u89e3\u6790\u5931\u8d25", HttpTask.ResultCode.ERROR)
                }
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST /user/openid_login error, code=${state.code}, " +
                    "msg=${messageOf(state, client.spec)}")
                applyFailure(task, state.code, messageOf(state, client.spec),
                    HttpTask.ResultCode.ERROR)
            }
            else -> {}
        }
    }

    private fun applyFailure(
        task: ThirdLoginTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        // A token error starts a login with this task, and the failure is reported right after it.
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }
}
