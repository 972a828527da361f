/*
 * Sends meeting-room write requests as blocking form POSTs through a registry-provided NetClient
 * and reports each outcome back onto the task that asked. Each public entry point only picks a
 * path, a source label and a log tag, then hands off to postJson, either directly or through
 * postEmpty when the reply body is not needed. postJson builds the form from the task, waits for
 * the reply, runs the optional session callback and then marks the task done. Errors go to
 * applyFailure, which may start a re-login first.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.AddHealthMeetingRoomTask
import com.veltefen.xuser.network.http.AddMeetingRoomUserTask
import com.veltefen.xuser.network.http.DelMeetingRoomTask
import com.veltefen.xuser.network.http.DelMeetingRoomUserTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.SetHealthMeetingRoomForbidTask
import com.veltefen.xuser.network.http.SetHealthMeetingRoomGuestTask
import com.veltefen.xuser.network.http.SetHealthMeetingRoomStateTask
import com.veltefen.xuser.network.session.MeetingRoomWriteSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * 会议室写操作：经 [NetClient] 以表单 POST 平台接口，结果回写到对应任务。
 */
object MeetingRoomWriteTransport {

    /**
     * Declared for Java callers; the call blocks the current thread until the request ends.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun createRoomViaNetClient(task: AddHealthMeetingRoomTask) {
        postEmpty(task, "/room/create_room", "create_room", TAG_ADD)
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun addMemberViaNetClient(task: AddMeetingRoomUserTask) {
        postEmpty(task, "/room/invite_user_join", "invite_user_join", TAG_ADD_USER)
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun delMemberViaNetClient(task: DelMeetingRoomUserTask) {
        postEmpty(task, "/room/del_member", "del_member", TAG_DEL_USER)
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun updateRoomStateViaNetClient(task: SetHealthMeetingRoomStateTask) {
        postJson(task, "/room/update_room", "update_room", TAG_STATE) { jsonObject ->
            MeetingRoomWriteSession.applyUpdateRoomState(task, jsonObject)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun setForbidViaNetClient(task: SetHealthMeetingRoomForbidTask) {
        postJson(task, "/room/set_forbid", "set_forbid", TAG_FORBID) { jsonObject ->
            MeetingRoomWriteSession.applyForbid(task, jsonObject)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun setGuestViaNetClient(task: SetHealthMeetingRoomGuestTask) {
        postEmpty(task, "/room/guest", "guest", TAG_GUEST)
    }

    /**
     * Room deletion posts to a friend-group path, and its reply is passed to the session before
     * the task is marked successful.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun delRoomViaNetClient(task: DelMeetingRoomTask) {
        postJson(
            task,
            "/friend/del_group",
            "del_group",
            TAG_DEL_ROOM,
        ) { jsonObject ->
            MeetingRoomWriteSession.applyDelMeetingRoom(task, jsonObject)
        }
    }

    /**
     * The success callback ignores the reply, so only the task's success state changes.
     */
    private fun postEmpty(task: HttpTask, path: String, from: String, tag: String) {
        postJson(task, path, from, tag) { _ -> Unit }
    }

    private fun postJson(task: HttpTask, path: String, from: String, tag: String, onSuccess: (JSONObject) -> Unit) {
        // Without a registered client no request is sent, and the task fails at once with code -1
        // and the NO_NET result.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        // runBlocking holds the calling thread until the async post completes, so every public
        // method here returns only after the request has ended.
        val state = runBlocking {
            // The form fields come from the task viewed as a PlatformTask.
            val fields = LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask)
            client.postFormAsync(path, fields, from, JSONObject::class.java).await()
        }
        // Any state other than Success or Error leaves the task without a result.
        when (state) {
            is NetState.Success -> {
                // A success with no body still reaches the callback, as an empty JSONObject. The
                // callback runs before applySuccess, so session updates land before the task
                // reports success.
                onSuccess(state.data ?: JSONObject())
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(
                    tag,
                    "POST $path error, code=${state.code}, msg=${state.messageOf(client.spec)}",
                )
                applyFailure(
                    task,
                    state.code,
                    state.messageOf(client.spec),
                    HttpTask.ResultCode.ERROR,
                )
            }
            else -> {}
        }
    }

    /**
     * Dispatches on the concrete task type; an HttpTask not listed here gets no success call.
     */
    private fun applySuccess(task: HttpTask) {
        when (task) {
            is AddHealthMeetingRoomTask -> task.applyTransportSuccess()
            is AddMeetingRoomUserTask -> task.applyTransportSuccess()
            is DelMeetingRoomUserTask -> task.applyTransportSuccess()
            is SetHealthMeetingRoomStateTask -> task.applyTransportSuccess()
            is SetHealthMeetingRoomForbidTask -> task.applyTransportSuccess()
            is SetHealthMeetingRoomGuestTask -> task.applyTransportSuccess()
            is DelMeetingRoomTask -> task.applyTransportSuccess()
        }
    }

    private fun applyFailure(task: HttpTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        // 错误码 1 时重新登录
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            // Re-login starts before the failure is recorded, with the same task passed along.
            LoginHelper.instance().login(task, null)
        }
        // Same type dispatch as applySuccess; each task stores the code, message and result kind
        // as given.
        when (task) {
            is AddHealthMeetingRoomTask -> task.applyTransportFailure(code, message, resultCode)
            is AddMeetingRoomUserTask -> task.applyTransportFailure(code, message, resultCode)
            is DelMeetingRoomUserTask -> task.applyTransportFailure(code, message, resultCode)
            is SetHealthMeetingRoomStateTask -> task.applyTransportFailure(code, message, resultCode)
            is SetHealthMeetingRoomForbidTask -> task.applyTransportFailure(code, message, resultCode)
            is SetHealthMeetingRoomGuestTask -> task.applyTransportFailure(code, message, resultCode)
            is DelMeetingRoomTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }

    /**
     * Log tags, one per entry point, handed in by the public methods.
     */
    private const val TAG_ADD = "AddHealthMeetingRoomTransport"
    private const val TAG_ADD_USER = "AddMeetingRoomUserTransport"
    private const val TAG_DEL_USER = "DelMeetingRoomUserTransport"
    private const val TAG_STATE = "SetHealthMeetingRoomStateTransport"
    private const val TAG_FORBID = "SetHealthMeetingRoomForbidTransport"
    private const val TAG_GUEST = "SetHealthMeetingRoomGuestTransport"
    private const val TAG_DEL_ROOM = "DelMeetingRoomTransport"
}
