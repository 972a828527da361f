/*
 * Fetches a user's study points over the LegacyAppSet client, both as a daily score JSON object
 * and as a paged score history JSON array. Each public entry point looks up the client and posts a
 * form built from the task. It then blocks for the reply, hands the parsed body to
 * StudyPointsSession and only then marks the task successful. Failures go through a per-task
 * helper, which starts a fresh login on a token error before reporting the failure on the task.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetUserStudyPointsDetailTask
import com.veltefen.xuser.network.http.GetUserStudyPointsTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.StudyPointsSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

object StudyPointsTransport {

    /**
     * The day fetch reuses fetchJson, supplying its path, response name, log tag and the session
     * call that stores the returned object.
     */
    @JvmStatic
    fun fetchStudyPointsDayViaNetClient(task: GetUserStudyPointsTask) {
        fetchJson(task,
            path = "/oipscore/score_day",
            responseFrom = "score_day",
            tag = "GetUserStudyPointsTransport",
            onSuccess = { data -> StudyPointsSession.applyStudyPointsDay(task, data) },
        )
    }

    @JvmStatic
    fun fetchStudyPointsDetailViaNetClient(task: GetUserStudyPointsDetailTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        // With no registered client nothing is sent, and the task fails at once with code -1 and
        // NO_NET.
        if (client == null) {
            applyDetailFailure(task, -1,
                "\u7f51\u7edc\u672a\u521d\u59cb\u5316", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetUserStudyPointsDetailTransport",
            "POST /oipscore/score_history start, page=${task.page}")
        // runBlocking holds the calling thread until the deferred post finishes, so this method
        // returns only after the task has been marked succeeded or failed.
        val state = runBlocking {
            client.postFormAsync(
                "/oipscore/score_history",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "score_history",
                JSONArray::class.java,
            ).await()
        }
        // Only Success and Error are handled, and any other state leaves the task with neither a
        // success nor a failure result.
        when (state) {
            is NetState.Success -> {
                // A null body becomes an empty array, so the session is still updated. This runs
                // before applyTransportSuccess, so the stored history is in place when the task
                // reports success.
                StudyPointsSession.applyStudyPointsDetail(task, state.data ?: JSONArray())
                task.applyTransportSuccess()
                LogUtil.i("GetUserStudyPointsDetailTransport",
                    "POST /oipscore/score_history ok")
            }
            is NetState.Error -> {
                LogUtil.i("GetUserStudyPointsDetailTransport",
                    "POST /oipscore/score_history error, " +
                        "code=${state.code}, msg=${messageOf(state, client.spec)}")
                applyDetailFailure(task, state.code, messageOf(state, client.spec),
                    HttpTask.ResultCode.ERROR)
            }
            else -> {}
        }
    }

    /**
     * Shared request flow for GetUserStudyPointsTask. responseFrom is passed with JSONObject as
     * the expected response to postFormAsync, and onSuccess receives the body, or an empty object
     * when it is null, before the task is marked successful.
     */
    private fun fetchJson(
        task: GetUserStudyPointsTask,
        path: String,
        responseFrom: String,
        tag: String,
        onSuccess: (JSONObject) -> Unit,
    ) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyDayFailure(task, -1,
                "\u7f51\u7edc\u672a\u521d\u59cb\u5316", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        val state = runBlocking {
            client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                responseFrom,
                JSONObject::class.java,
            ).await()
        }
        // As in the detail fetch, states other than Success and Error change nothing on the task.
        when (state) {
            is NetState.Success -> {
                onSuccess(state.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(tag, "POST $path error, code=${state.code}, " +
                    "msg=${messageOf(state, client.spec)}")
                applyDayFailure(task, state.code, messageOf(state, client.spec),
                    HttpTask.ResultCode.ERROR)
            }
            else -> {}
        }
    }

    private fun applyDayFailure(
        task: GetUserStudyPointsTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        // code 1: session expired, log in again
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            // The task is handed to LoginHelper to log in again, and the failure below is still
            // reported afterwards.
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Same handling as applyDayFailure, but for the detail task type.
     */
    private fun applyDetailFailure(
        task: GetUserStudyPointsDetailTask,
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
