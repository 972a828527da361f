/*
 * Sends a blocking form POST of the token to /user/logout and only logs the outcome;
 * logoutViaNetClient wraps it so that any thrown exception is swallowed and the logout task is
 * completed whatever happened.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.LogoutTask
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * Maps [LogoutTask] to platform `/user/logout` via [com.common.core.net.NetClient].
 */
object LogoutTransport {

    private const val TAG = "LogoutTransport"

    @JvmStatic
    @Throws(InterruptedException::class)
    fun requestServerLogout(token: String) {
        // With no "LegacyAppSet" client registered, it logs an error and returns without posting.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            LogUtil.e(TAG, "网络未初始化")
            return
        }
        LogUtil.i(TAG, "POST /user/logout start, tokenBlank=${token.isBlank()}")
        // Blocks the calling thread until the response arrives; Success and Error are only logged,
        // never returned to the caller.
        runBlocking {
            when (val state = client.postFormAsync(
                "/user/logout",
                LogoutFormBuilder.build(token),
                "logout",
                JSONObject::class.java,
            ).await()) {
                is NetState.Success -> LogUtil.i(TAG, "POST /user/logout ok, code=${state.code}")
                is NetState.Error -> LogUtil.i(
                    TAG,
                    "POST /user/logout biz/http error, code=${state.code}, msg=${state.messageOf(client.spec)}",
                )
            }
        }
    }

    @JvmStatic
    fun logoutViaNetClient(task: LogoutTask, token: String) {
        LogUtil.i(TAG, "logoutViaNetClient start")
        try {
            requestServerLogout(token)
        } catch (e: Exception) {
            LogUtil.e(TAG, "logout: ${e.message}")
        }
        // Reached even after a missing client, an error state or a caught exception, so the task
        // always gets its completion call.
        task.applyTransportComplete()
        LogUtil.i(TAG, "logoutViaNetClient complete, notify UI")
    }
}
