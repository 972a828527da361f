/*
 * Marks calendar entries as read by posting their ids as a form to `/calendar/set_read_status`
 * through the "LegacyAppSet" registry client, then writes the outcome onto the task. `submitAsync`
 * runs `markViaNetClient` on a new thread and only then calls `HttpTaskObserver.notifyUI`, so the
 * task already holds its result when the UI is told. `markViaNetClient` blocks its calling thread
 * until the response arrives. Every failure passes through `applyFailure`, which may start a
 * re-login before recording the failure.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.SetCalenderReadStatusTask
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * 日历已读网络传输（`/calendar/set_read_status`）。
 */
object SetCalendarReadStatusTransport {

    private const val TAG = "SetCalendarReadStatusTransport"

    @JvmStatic
    fun submitAsync(task: SetCalenderReadStatusTask) {
        // A new plain thread is started for each call, and the caller returns at once.
        Thread {
            markViaNetClient(task)
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    @JvmStatic
    fun markViaNetClient(task: SetCalenderReadStatusTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            // Without a registered client no request is sent, and the task fails with code -1 and
            // result `NO_NET`.
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST /calendar/set_read_status start, count=${task.calendarIds.size}")
        // `runBlocking` makes the caller's thread wait for the response, and `submitAsync`
        // provides a worker thread for this wait.
        val state = runBlocking {
            client.postFormAsync(
                "/calendar/set_read_status",
                CalendarReadStatusFormBuilder.build(task.calendarIds),
                "set_read_status",
                JSONObject::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /calendar/set_read_status ok")
            }
            is NetState.Error -> {
                LogUtil.i(
                    TAG,
                    "POST /calendar/set_read_status error, code=${state.code}, msg=${state.messageOf(client.spec)}",
                )
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * The re-login is started with this task, and the failure is still written to the task
     * afterwards.
     */
    private fun applyFailure(
        task: SetCalenderReadStatusTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        // 错误码 1 时重新登录
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }
}
