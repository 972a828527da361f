/*
 * Sends band history fetches and the sleep update as blocking form POSTs through the registered
 * NetClient, then writes the outcome back onto the task. Each public entry point passes a task, a
 * log tag and a success callback to fetchJson or postJson. Those build the form from the task,
 * wait for postFormAsync on the calling thread, and branch on the returned NetState. On success,
 * the parsed JSON goes to the callback before the task is marked successful. On an error or a
 * missing client, the matching failure helper records the code and message on the task, and a
 * token error also starts a login.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetBandHeartrateHistoryTask
import com.veltefen.xuser.network.http.GetBandSleepHistoryTask
import com.veltefen.xuser.network.http.GetBandStepsHistoryTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.UpdateSleepTask
import com.veltefen.xuser.network.session.BandSession
import com.daltenex.utils.LogUtil

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.runBlocking

/**
 * Band HTTP via {@link NetClient} coroutine {@code *Async} APIs.
 */
object BandTransport {

    /**
     * One endpoint serves all three history fetches; only the BandSession callback that consumes
     * the data differs.
     */
    private const val PATH = "/SignsExpand/get_banddata_history"

    @JvmStatic
    fun fetchBandStepsHistoryViaNetClient(task: GetBandStepsHistoryTask) {
        fetchJson(task, "GetBandStepsHistoryTransport") { data -> BandSession.applyStepsHistory(task, data) }
    }

    @JvmStatic
    fun fetchBandHeartrateHistoryViaNetClient(task: GetBandHeartrateHistoryTask) {
        fetchJson(task, "GetBandHeartrateHistoryTransport") { data -> BandSession.applyHeartrateHistory(task, data) }
    }

    @JvmStatic
    fun fetchBandSleepHistoryViaNetClient(task: GetBandSleepHistoryTask) {
        fetchJson(task, "GetBandSleepHistoryTransport") { data -> BandSession.applySleepHistory(task, data) }
    }

    @JvmStatic
    fun updateSleepViaNetClient(task: UpdateSleepTask) {
        // The sleep upload ignores the response body, so only the task's success or failure state
        // changes.
        postEmpty(task, "/SignsExpand/update_sleep", "update_sleep", "UpdateSleepTransport")
    }

    private fun postEmpty(task: HttpTask, path: String, from: String, logTag: String) {
        postJson(task, path, from, logTag) { }
    }

    private fun postJson(
        task: HttpTask,
        path: String,
        from: String,
        logTag: String,
        onSuccess: (JSONObject) -> Unit,
    ) {
        // A null client means the registry has no "LegacyAppSet" entry. The task then fails with
        // code -1 and NO_NET, and no request is sent.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyWriteFailure(task, -1, "\u7f51\u7edc\u672a\u521d\u59cb\u5316", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(logTag, "POST $path start")
        // The cast throws ClassCastException for any HttpTask that is not a PlatformTask.
        val form = LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask)
        // runBlocking suspends nothing for the caller: the calling thread waits until the response
        // or error arrives.
        when (val state = runBlocking {
            client.postFormAsync(path, form, from, JSONObject::class.java).await()
        }) {
            is NetState.Success -> {
                // A null body is replaced by an empty JSONObject, so callbacks never receive null.
                // The callback runs before the task is marked successful.
                onSuccess(state.data ?: JSONObject())
                applyWriteSuccess(task)
                LogUtil.i(logTag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(logTag, "POST $path error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                applyWriteFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    private fun applyWriteSuccess(task: HttpTask) {
        // Only UpdateSleepTask is handled; any other task type gets no success state recorded.
        when (task) {
            is UpdateSleepTask -> task.applyTransportSuccess()
        }
    }

    private fun applyWriteFailure(
        task: HttpTask,
        code: Int,
        message: String?,
        resultCode: HttpTask.ResultCode,
    ) {
        // A token error starts a login for this task, and the failure is still recorded below.
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        when (task) {
            is UpdateSleepTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }

    private fun fetchJson(
        task: HttpTask,
        logTag: String,
        onSuccess: (JSONObject) -> Unit,
    ) {
        // Same flow as postJson, but with the fixed history PATH, the "get_banddata_history"
        // source tag and the history-task dispatchers.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "\u7f51\u7edc\u672a\u521d\u59cb\u5316", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(logTag, "POST $PATH start")
        val form = LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask)
        when (val state = runBlocking {
            client.postFormAsync(PATH, form, "get_banddata_history", JSONObject::class.java).await()
        }) {
            is NetState.Success -> {
                onSuccess(state.data ?: JSONObject())
                applySuccess(task)
                LogUtil.i(logTag, "POST $PATH ok")
            }
            is NetState.Error -> {
                LogUtil.i(logTag, "POST $PATH error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    private fun applySuccess(task: HttpTask) {
        // Task types other than the three history tasks fall through without any state change.
        when (task) {
            is GetBandStepsHistoryTask -> task.applyTransportSuccess()
            is GetBandHeartrateHistoryTask -> task.applyTransportSuccess()
            is GetBandSleepHistoryTask -> task.applyTransportSuccess()
        }
    }

    private fun applyFailure(
        task: HttpTask,
        code: Int,
        message: String?,
        resultCode: HttpTask.ResultCode,
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        // The three history task types are the only ones that receive the failure. A token error
        // has already triggered a login above.
        when (task) {
            is GetBandStepsHistoryTask -> task.applyTransportFailure(code, message, resultCode)
            is GetBandHeartrateHistoryTask -> task.applyTransportFailure(code, message, resultCode)
            is GetBandSleepHistoryTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
