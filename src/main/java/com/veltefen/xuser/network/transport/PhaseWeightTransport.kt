/*
 * Sends three phase-weight settings as form POSTs through a registry NetClient, blocking the
 * calling thread until the reply arrives, then reports the outcome back onto the task. Each public
 * entry point passes its endpoint path, a source label and a log tag to postEmpty. postEmpty
 * builds the form from the task, awaits the result and routes it to applySuccess or applyFailure.
 * The response body is never read; only the kind of state and the error code matter.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.SetGoalWeightTask
import com.veltefen.xuser.network.http.SetWeightLowerTask
import com.veltefen.xuser.network.http.SetWeightTopTask
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

object PhaseWeightTransport {

    @JvmStatic
    @Throws(InterruptedException::class)
    fun setWeightTopViaNetClient(task: SetWeightTopTask) {
        postEmpty(task, "/phaseweight/set_weight_top", "set_weight_top", "SetWeightTopTransport")
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun setGoalWeightViaNetClient(task: SetGoalWeightTask) {
        postEmpty(task, "/phaseweight/set_goal_weight", "set_goal_weight", "SetGoalWeightTransport")
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun setWeightLowerViaNetClient(task: SetWeightLowerTask) {
        postEmpty(task, "/phaseweight/set_weight_lower", "set_weight_lower", "SetWeightLowerTransport")
    }

    @Throws(InterruptedException::class)
    private fun postEmpty(task: HttpTask, path: String, from: String, loggerTag: String) {
        // With no "LegacyAppSet" client registered, the task fails with code -1 and NO_NET, and no
        // request is made.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(loggerTag, "POST $path start")
        // Every task passed here must also be a PlatformTask, or this cast throws before anything
        // is sent.
        val platformTask = task as PlatformTask
        // runBlocking holds the calling thread until the deferred completes.
        val state = runBlocking {
            client.postFormAsync(path, LegacyPlatformFormBuilder.fromPlatformTask(platformTask), from, JSONObject::class.java).await()
        }
        // Any NetState other than Success or Error falls through, so the task gets no callback at
        // all.
        when (state) {
            is NetState.Success -> {
                applySuccess(task)
                LogUtil.i(loggerTag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(loggerTag, "POST $path error, code=${state.code}")
                // The server's code is passed through unchanged; messageOf builds the text from
                // the state and the client spec.
                applyFailure(task, state.code, messageOf(state, client.spec), HttpTask.ResultCode.ERROR)
            }
            else -> { }
        }
    }

    private fun applySuccess(task: HttpTask) {
        // Task types other than these three are silently ignored.
        when (task) {
            is SetWeightTopTask -> task.applyTransportSuccess()
            is SetGoalWeightTask -> task.applyTransportSuccess()
            is SetWeightLowerTask -> task.applyTransportSuccess()
        }
    }

    private fun applyFailure(task: HttpTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        // 错误码 1 表示需要重新登录
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            // Login is started, with the task itself, before the task's failure callback runs.
            LoginHelper.instance().login(task, null)
        }
        when (task) {
            is SetWeightTopTask -> task.applyTransportFailure(code, message, resultCode)
            is SetGoalWeightTask -> task.applyTransportFailure(code, message, resultCode)
            is SetWeightLowerTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
