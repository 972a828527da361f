/*
 * Loads the support homepage data with the LegacyAppSet client and feeds it to SupportSession.
 * fetchHomepageViaNetClient posts a form built from the task and blocks until the reply arrives.
 * It stores the returned object through SupportSession and then marks the task successful. A
 * missing client or an error reply goes through applyFailure, which starts a login on a token
 * error before failing the task.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetSupportFragmentDataTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.SupportSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * /Support/homepage 走 LegacyAppSet 客户端。
 */
object SupportTransport {
    private const val TAG = "GetSupportFragmentDataTransport"

    @JvmStatic
    fun fetchHomepageViaNetClient(task: GetSupportFragmentDataTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        // No client means no request is sent, and the task fails with code -1 and NO_NET.
        if (client == null) {
            applyFailure(task, -1,
                "\u7f51\u7edc\u672a\u521d\u59cb\u5316", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST /Support/homepage start")
        val state = runBlocking {
            client.postFormAsync(
                "/Support/homepage",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "support_homepage",
                JSONObject::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                // A null body is stored as an empty object, so the session update and the success
                // report still happen.
                SupportSession.applyHomepage(task, state.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /Support/homepage ok")
            }

            is NetState.Error -> {
                LogUtil.i(TAG, "POST /Support/homepage error, code=${state.code}, " +
                    "msg=${messageOf(state, client.spec)}")
                applyFailure(task, state.code, messageOf(state, client.spec),
                    HttpTask.ResultCode.ERROR)
            }

            else -> Unit
        }
    }

    /**
     * The failure is reported even when a login is started, so the caller sees this request fail
     * either way.
     */
    private fun applyFailure(
        task: GetSupportFragmentDataTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }
}
