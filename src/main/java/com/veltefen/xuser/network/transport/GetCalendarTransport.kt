/*
 * Sends calendar reads and writes as blocking form POSTs through the registered "LegacyAppSet"
 * NetClient and writes each outcome back onto the task that asked for it. The read path builds its
 * form with CalendarFormBuilder and lets CalendarSession fill a GetCalendarTask. Create, update
 * and delete all go through postWrite, which builds the form from the task itself, runs a
 * per-operation success callback into CalendarSession and then sets the task's status. On every
 * path a token-error code triggers a re-login before the failure is recorded, and a missing client
 * fails the task with code -1 and NO_NET.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.CreateCalendarTask
import com.veltefen.xuser.network.http.DelCalendarTask
import com.veltefen.xuser.network.http.GetCalendarTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.UpdateCalendarTask
import com.veltefen.xuser.network.session.CalendarSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

object GetCalendarTransport {

    private const val TAG = "GetCalendarTransport"

    @JvmStatic
    fun fetchViaNetClient(task: GetCalendarTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST /calendar/get_user_calendarv2 start")
        // This blocks the calling thread until the POST finishes, and submitAsync moves it onto a
        // new thread.
        val state = runBlocking {
            client.postFormAsync(
                "/calendar/get_user_calendarv2",
                CalendarFormBuilder.build(),
                from = "get_user_calendarv2",
                clazz = JSONObject::class.java
            ).await()
        }
        // Only Success and Error change the task; any other NetState leaves it untouched.
        when (state) {
            is NetState.Success -> {
                // Null data becomes an empty object, and the events are stored before the task is
                // marked successful.
                CalendarSession.applyToTask(task, state.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /calendar/get_user_calendarv2 ok, events=${task.eventList.size}")
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST /calendar/get_user_calendarv2 error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
            else -> Unit
        }
    }

    @JvmStatic
    fun submitAsync(task: GetCalendarTask) {
        Thread {
            // notifyUI follows the fetch on the same thread, so the UI is told only after the task
            // holds its result or failure.
            fetchViaNetClient(task)
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    private fun applyFailure(task: GetCalendarTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        // code 1: 登录失效，重新登录
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /** 创建日程，成功后交由 CalendarSession 写回任务。 */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun createViaNetClient(task: CreateCalendarTask) {
        postWrite(
            task,
            path = "/calendar/create_calendar",
            from = "create_calendar",
            tag = "CreateCalendarTransport",
            onSuccess = { CalendarSession.applyCreateCalendar(task, it) }
        )
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun updateViaNetClient(task: UpdateCalendarTask) {
        postWrite(
            task,
            path = "/calendar/update_calendar",
            from = "update_calendar",
            tag = "UpdateCalendarTransport",
            onSuccess = { CalendarSession.applyUpdateCalendar(task, it) }
        )
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun deleteViaNetClient(task: DelCalendarTask) {
        // Deletion ignores the response body, and only the local delete is applied on success.
        postWrite(
            task,
            path = "/calendar/update_calendar", // del 与 update 走同一接口
            from = "update_calendar",
            tag = "DelCalendarTransport",
            onSuccess = { CalendarSession.applyDelCalendar(task) }
        )
    }

    /**
     * Shared by create, update and delete. The task must be a PlatformTask because it is cast to
     * build the form. onSuccess receives the response body, or an empty object when it is null,
     * before the status is set.
     */
    @Throws(InterruptedException::class)
    private fun postWrite(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        onSuccess: (JSONObject) -> Unit
    ) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyWriteFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        // An interruption of the blocked thread surfaces here, which is why the write methods
        // declare InterruptedException.
        val state = runBlocking {
            client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                from = from,
                clazz = JSONObject::class.java
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                onSuccess(state.data ?: JSONObject())
                applyWriteSuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(tag, "POST $path error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                applyWriteFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
            else -> Unit
        }
    }

    private fun applyWriteSuccess(task: HttpTask) {
        // Only the three calendar write task types are recognised; for any other HttpTask no
        // status is written.
        when (task) {
            is CreateCalendarTask -> task.applyTransportSuccess()
            is UpdateCalendarTask -> task.applyTransportSuccess()
            is DelCalendarTask -> task.applyTransportSuccess()
        }
    }

    private fun applyWriteFailure(task: HttpTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        // code 1: 登录失效，重新登录
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        // The re-login above runs for any task type, but the failure is stored only on the three
        // calendar write tasks.
        when (task) {
            is CreateCalendarTask -> task.applyTransportFailure(code, message, resultCode)
            is UpdateCalendarTask -> task.applyTransportFailure(code, message, resultCode)
            is DelCalendarTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
