/*
 * Sends the room-detail and quit-room requests as form POSTs through the NetClient registered as
 * "LegacyAppSet", and blocks the calling thread until each request finishes. Each entry point
 * builds its form and waits for a JSONObject. On success it passes the body to
 * MeetingRoomInfoSession first and only then marks the task succeeded. Errors go through a
 * per-task helper, which calls LoginHelper's login on a token error code before recording the
 * failure on the task. If no client is registered, the task fails at once with code -1 and NO_NET,
 * and no request is made.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.ExitMeetingRoomTask
import com.veltefen.xuser.network.http.GetHealthMeetingRoomInfoTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.MeetingRoomInfoSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/** 背景群详情 / 退群，NetClient。 */
object MeetingRoomInfoTransport {

    private const val TAG = "GetHealthMeetingRoomInfoTransport"

    @JvmStatic
    fun fetchViaNetClient(task: GetHealthMeetingRoomInfoTask) {
        // When the registry has no client, the failure is recorded and the method returns early,
        // so no request is built or sent.
        val netClient = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST /room/room_info start, groupId=${task.groupId}")
        // runBlocking holds the current thread until await yields a Success or Error state, so the
        // result is handled on the same thread that made the call.
        val state = runBlocking {
            netClient.postFormAsync(
                path = "/room/room_info",
                form = GuideApiFormBuilders.meetingRoomInfo(task.groupId),
                from = "room_info",
                clazz = JSONObject::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                // A null body becomes an empty JSONObject, so the session is always updated before
                // the task is told it succeeded.
                MeetingRoomInfoSession.apply(state.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /room/room_info ok")
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST error, code=${state.code}, msg=${state.messageOf(netClient.spec)}")
                applyFailure(task, state.code, state.messageOf(netClient.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    private fun applyFailure(task: GetHealthMeetingRoomInfoTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        // A token error hands the same task to login. The failure is still recorded right after
        // that, whatever login does.
        if (code == PlatformTask.CODE_TOKEN_ERROR) LoginHelper.instance().login(task, null)
        task.applyTransportFailure(code, message, resultCode)
    }

    @JvmStatic
    fun exitMeetingRoomViaNetClient(task: ExitMeetingRoomTask) {
        val netClient = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyExitFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        // room may be null. The log line then prints null, while the form itself is built from the
        // whole task rather than from room.
        val room = task.room
        LogUtil.i("ExitMeetingRoomTransport", "POST /room/quit start, groupId=${room?.groupId}")
        val state = runBlocking {
            val form = LegacyPlatformFormBuilder.fromPlatformTask(task)
            netClient.postFormAsync(
                path = "/room/quit",
                form = form,
                from = "room_quit",
                clazz = JSONObject::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                // The quit result is applied to the session together with the task, and this
                // happens before the task's success flag is set.
                MeetingRoomInfoSession.applyExitMeetingRoom(task, state.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i("ExitMeetingRoomTransport", "POST /room/quit ok")
            }
            is NetState.Error -> {
                LogUtil.i("ExitMeetingRoomTransport", "POST error, code=${state.code}, msg=${state.messageOf(netClient.spec)}")
                applyExitFailure(task, state.code, state.messageOf(netClient.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    private fun applyExitFailure(task: ExitMeetingRoomTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        // This mirrors applyFailure, but it is typed for ExitMeetingRoomTask.
        if (code == PlatformTask.CODE_TOKEN_ERROR) LoginHelper.instance().login(task, null)
        task.applyTransportFailure(code, message, resultCode)
    }
}
