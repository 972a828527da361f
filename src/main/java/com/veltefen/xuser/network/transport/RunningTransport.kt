/*
 * Runs the running-feature calls (info, yearly records, ranking, delete, upload) as blocking form
 * POSTs through the NetClient registered as "LegacyAppSet". Every public method follows the same
 * path: look up the client, build the form from the task, wait for the result, then either hand
 * the response data to RunningSession or UploadSession and mark the task successful, or route the
 * error code to a per-task failure helper. Each failure helper starts a login with the task when
 * the code equals PlatformTask.CODE_TOKEN_ERROR, then records the failure on the task. The object
 * holds no state of its own, so the only shared state is the registry client and the task passed
 * in.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.DelRunningRecordTask
import com.veltefen.xuser.network.http.GetRunningInfoTask
import com.veltefen.xuser.network.http.GetRunningRankingTask
import com.veltefen.xuser.network.http.GetRunningRecordTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.UploadRunningRecordTask
import com.veltefen.xuser.network.session.RunningSession
import com.veltefen.xuser.network.session.UploadSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONException

/**
 * 跑步旧业务：运动信息、记录、排行、删除、上传。
 */
object RunningTransport {

    /**
     * Used only by the runinfo methods; the other operations pass their own literal tag strings to
     * LogUtil.
     */
    private const val TAG = "GetRunningInfoTransport"

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchRunningInfoViaNetClient(task: GetRunningInfoTask) {
        // When no client is registered under this name, no request is sent and the task fails with
        // code -1 and ResultCode.NO_NET.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST /run/runinfo start")
        // runBlocking parks the calling thread until the deferred POST completes, so the caller
        // waits for the whole network round trip.
        val state = runBlocking {
            client.postFormAsync(
                "/run/runinfo",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "runinfo",
                JSONObject::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success<*> -> {
                // If the data is absent or not a JSONObject, an empty object is passed instead, so
                // the session step still runs. It runs before applyTransportSuccess, so the task
                // already holds the parsed result when success is recorded.
                RunningSession.applyRunningInfo(task, state.data as? JSONObject ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /run/runinfo ok")
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST /run/runinfo error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Failure path shared by the runinfo call and its missing-client case. A token error triggers
     * a login with this task first, and the failure is still recorded afterwards, so the caller
     * sees the error either way. The missing-client case passes -1 and only reaches login if
     * CODE_TOKEN_ERROR is also -1.
     */
    private fun applyFailure(task: GetRunningInfoTask, code: Int, message: String?, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Same flow as fetchRunningInfoViaNetClient, but the "runyear" response is read as a
     * JSONArray. The log line includes the task's userid and year.
     */
    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchRunningRecordViaNetClient(task: GetRunningRecordTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyRunningRecordFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetRunningRecordTransport", "POST /run/runyear start, user=${task.userid}, year=${task.year}")
        val state = runBlocking {
            client.postFormAsync(
                "/run/runyear",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "runyear",
                JSONArray::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success<*> -> {
                // A missing or non-array payload becomes an empty JSONArray, so RunningSession
                // receives an empty list rather than null.
                RunningSession.applyRunningRecord(task, state.data as? JSONArray ?: JSONArray())
                task.applyTransportSuccess()
                LogUtil.i("GetRunningRecordTransport", "POST /run/runyear ok")
            }
            is NetState.Error -> {
                LogUtil.i("GetRunningRecordTransport", "POST /run/runyear error, code=${state.code}")
                applyRunningRecordFailure(
                    task,
                    state.code,
                    state.messageOf(client.spec),
                    HttpTask.ResultCode.ERROR,
                )
            }
        }
    }

    /**
     * Same flow as the info call; the "ranking" payload is read as a JSONObject and parsed by
     * RunningSession.applyRunningRanking.
     */
    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchRunningRankingViaNetClient(task: GetRunningRankingTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyRunningRankingFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetRunningRankingTransport", "POST /run/ranking start")
        val state = runBlocking {
            client.postFormAsync(
                "/run/ranking",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "ranking",
                JSONObject::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success<*> -> {
                // Falls back to an empty JSONObject when the payload is missing or of another
                // type, matching the info call.
                RunningSession.applyRunningRanking(task, state.data as? JSONObject ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i("GetRunningRankingTransport", "POST /run/ranking ok")
            }
            is NetState.Error -> {
                LogUtil.i("GetRunningRankingTransport", "POST /run/ranking error, code=${state.code}")
                applyRunningRankingFailure(
                    task,
                    state.code,
                    state.messageOf(client.spec),
                    HttpTask.ResultCode.ERROR,
                )
            }
        }
    }

    /**
     * Same token-error-then-failure order as applyFailure, typed for GetRunningRecordTask.
     */
    private fun applyRunningRecordFailure(
        task: GetRunningRecordTask,
        code: Int,
        message: String?,
        resultCode: HttpTask.ResultCode,
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Same logic as applyFailure, typed for GetRunningRankingTask.
     */
    private fun applyRunningRankingFailure(
        task: GetRunningRankingTask,
        code: Int,
        message: String?,
        resultCode: HttpTask.ResultCode,
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Unlike the other calls, the response body is never parsed: success only marks the task,
     * which is why JSONException is not declared here.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun delRunningRecordViaNetClient(task: DelRunningRecordTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyDelRunningFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        // serverid identifies the record to delete; it is only logged here and otherwise reaches
        // the server through the form built from the task.
        LogUtil.i("DelRunningRecordTransport", "POST /run/delrun start, id=${task.serverid}")
        val state = runBlocking {
            client.postFormAsync(
                "/run/delrun",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "delrun",
                JSONObject::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success<*> -> {
                task.applyTransportSuccess()
                LogUtil.i("DelRunningRecordTransport", "POST /run/delrun ok")
            }
            is NetState.Error -> {
                LogUtil.i("DelRunningRecordTransport", "POST /run/delrun error, code=${state.code}")
                applyDelRunningFailure(
                    task,
                    state.code,
                    state.messageOf(client.spec),
                    HttpTask.ResultCode.ERROR,
                )
            }
        }
    }

    /**
     * Same token-error-then-failure handling, typed for DelRunningRecordTask.
     */
    private fun applyDelRunningFailure(
        task: DelRunningRecordTask,
        code: Int,
        message: String?,
        resultCode: HttpTask.ResultCode,
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Upload flow: the "addrun" response object goes to UploadSession rather than RunningSession,
     * then the task is marked successful.
     */
    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun uploadRunningRecordViaNetClient(task: UploadRunningRecordTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyUploadRunningFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("UploadRunningRecordTransport", "POST /run/addrun start")
        val state = runBlocking {
            client.postFormAsync(
                "/run/addrun",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "addrun",
                JSONObject::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success<*> -> {
                UploadSession.applyAddRunningRecord(task, state.data as? JSONObject ?: JSONObject())
                task.applyTransportSuccess()
                // serid is read after UploadSession.applyAddRunningRecord has run, so the log
                // shows whatever value that step left on the task.
                LogUtil.i("UploadRunningRecordTransport", "POST /run/addrun ok, id=${task.serid}")
            }
            is NetState.Error -> {
                LogUtil.i("UploadRunningRecordTransport", "POST /run/addrun error, code=${state.code}")
                applyUploadRunningFailure(
                    task,
                    state.code,
                    state.messageOf(client.spec),
                    HttpTask.ResultCode.ERROR,
                )
            }
        }
    }

    /**
     * Same token-error-then-failure handling, typed for UploadRunningRecordTask; a token error
     * starts a login with the upload task before the failure is recorded.
     */
    private fun applyUploadRunningFailure(
        task: UploadRunningRecordTask,
        code: Int,
        message: String?,
        resultCode: HttpTask.ResultCode,
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }
}
