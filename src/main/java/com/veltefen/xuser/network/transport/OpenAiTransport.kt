/*
 * Sends the SendKeFuAITask message as a blocking form POST to /openai/sendmsgtogroup through the
 * "LegacyAppSet" client, using a form built from the task. Success only marks the task, and the
 * response body is not read. Errors and a missing client both go to applyFailure, which triggers
 * login on a token error before recording the failure.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.SendKeFuAITask
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import kotlin.jvm.JvmStatic

/** OpenAi AI 发消息传输。 */
object OpenAiTransport {

    @JvmStatic
    @Throws(InterruptedException::class)
    fun sendKeFuAiViaNetClient(task: SendKeFuAITask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("SendKeFuAITransport", "POST /openai/sendmsgtogroup start")
        val form = LegacyPlatformFormBuilder.fromPlatformTask(task)
        runBlocking {
            val state = client.postFormAsync(
                "/openai/sendmsgtogroup",
                form,
                "sendmsgtogroup",
                JSONObject::class.java,
            ).await()
            // Only Success and Error update the task; other states leave it unmarked.
            when (state) {
                is NetState.Success -> {
                    task.applyTransportSuccess()
                    LogUtil.i("SendKeFuAITransport", "POST /openai/sendmsgtogroup ok")
                }
                is NetState.Error -> {
                    LogUtil.i("SendKeFuAITransport", "POST error, code=${state.code}")
                    applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
                }
                else -> {}
            }
        }
    }

    /**
     * A token error code calls LoginHelper.login with the task before the code, message and result
     * code are stored on it.
     */
    private fun applyFailure(
        task: SendKeFuAITask,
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
