/*
 * Fetches and deletes remind history over the NetClient registered as "LegacyAppSet" and writes
 * each result back onto the task passed in. Both public methods follow the same path: look up the
 * client, build the form from the task, block the calling thread on postFormAsync through
 * runBlocking, then branch on the NetState. On success the task is marked done. On error a
 * per-task helper records the failure, first starting a login with the task when the code equals
 * PlatformTask.CODE_TOKEN_ERROR. Because each call blocks until the response arrives, callers
 * should invoke these methods from a thread that is allowed to wait.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.DelRemindHistoryTask
import com.veltefen.xuser.network.http.GetRemindHistoryTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.CalendarSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONException

/**
 * 拉取 `/calendar/get_calendar_log`。
 */
object CalendarLogTransport {

    private const val TAG = "GetRemindHistoryTransport"

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchRemindHistoryViaNetClient(task: GetRemindHistoryTask) {
        // When no client is registered, no request is sent and the task fails with code -1 and
        // NO_NET.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }

        LogUtil.i(TAG, "POST /calendar/get_calendar_log start")
        // runBlocking holds this thread until the deferred completes, so the task already carries
        // its result when the method returns.
        val state = runBlocking {
            client.postFormAsync(
                path = "/calendar/get_calendar_log",
                form = LegacyPlatformFormBuilder.fromPlatformTask(task),
                from = "get_calendar_log",
                clazz = JSONArray::class.java
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                // A null payload becomes an empty JSONArray, so the session always receives an
                // array. The history is applied before the task is marked successful, so anything
                // reacting to that success sees the stored history.
                CalendarSession.applyRemindHistory(task, state.data ?: JSONArray())
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /calendar/get_calendar_log ok")
            }

            is NetState.Error -> {
                LogUtil.i("GetRemindHistoryTransport", "POST /calendar/get_calendar_log error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    private fun applyFailure(
        task: GetRemindHistoryTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode
    ) {
        // A token error starts a login with this task; the failure below is still recorded
        // afterwards.
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun delRemindHistoryViaNetClient(task: DelRemindHistoryTask) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyDelFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }

        LogUtil.i("DelRemindHistoryTransport", "POST /calendar/delete_calendar_log start, id=${task.id}")
        // The parsed JSONObject is never read: only success or error matters for a delete.
        val state: NetState<JSONObject> = runBlocking {
            client.postFormAsync(
                path = "/calendar/delete_calendar_log",
                form = LegacyPlatformFormBuilder.fromPlatformTask(task),
                from = "delete_calendar_log",
                clazz = JSONObject::class.java
            ).await()
        }

        // On success no session state changes; only the task's status is updated.
        when (state) {
            is NetState.Success -> {
                task.applyTransportSuccess()
                LogUtil.i("DelRemindHistoryTransport", "POST /calendar/delete_calendar_log ok")
            }
            is NetState.Error -> {
                LogUtil.i("DelRemindHistoryTransport", "POST /calendar/delete_calendar_log error, code=${state.code}")
                applyDelFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    private fun applyDelFailure(
        task: DelRemindHistoryTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }
}
