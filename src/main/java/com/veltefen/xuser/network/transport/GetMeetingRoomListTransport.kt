/*
 * Sends form POSTs for the user's joined rooms, the public room list and joining a room, all
 * through the client registered as "LegacyAppSet". runBlocking holds the calling thread until each
 * reply arrives, and the results are written into the task passed in rather than returned. On
 * success, the two list calls pass the body to MeetingRoomListSession to fill the task and then
 * mark it succeeded, while join only marks success. Each failure, including a missing client, goes
 * through a per-task helper that starts a re-login on the token-error code before recording the
 * failure.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetHealthMeetingRoomListAllTask
import com.veltefen.xuser.network.http.GetHealthMeetingRoomListMineTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.JoinHealthMeetingRoomTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.MeetingRoomListSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONException

/** 房间列表与加入房间：走 NetClient 请求并 apply 到 Task。 */
object GetMeetingRoomListTransport {

    /**
     * Log tag shared by all three requests.
     */
    private const val TAG = "GetMeetingRoomListTransport"

    /**
     * Blocks the calling thread until the joined-room reply arrives, so submitAsync is the way to
     * run it on a worker thread.
     */
    @JvmStatic
    fun fetchViaNetClient(task: GetHealthMeetingRoomListMineTask) {
        // With no registered client, no request is sent and the task fails with code -1 and
        // NO_NET.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST /room/joined_room_list start, page=${task.page}")
        val state = runBlocking {
            client.postFormAsync(
                "/room/joined_room_list",
                MeetingRoomListFormBuilder.build(task.page, task.pageSize),
                "joined_room_list",
                JSONObject::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                // A null body becomes an empty JSONObject, so the session is still applied before
                // success is marked.
                MeetingRoomListSession.applyToTask(task, state.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /room/joined_room_list ok, rooms=${task.roomList.size}")
            }
            is NetState.Error -> {
                LogUtil.i(
                    TAG,
                    "POST /room/joined_room_list error, code=${state.code}, msg=${messageOf(state, client.spec)}",
                )
                // The server code is passed through so applyFailure can compare it to the
                // token-error code, and the result code here is always ERROR.
                applyFailure(task, state.code, messageOf(state, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Starts one new thread per call with no pool, and notifyUI is reached only after the blocking
     * fetch returns, on success and failure alike.
     */
    @JvmStatic
    fun submitAsync(task: GetHealthMeetingRoomListMineTask) {
        Thread {
            fetchViaNetClient(task)
            HttpTaskObserver.notifyUI(task)
        }.start()
    }

    /** 拉取公开房间列表 */
    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchPublicRoomListViaNetClient(task: GetHealthMeetingRoomListAllTask) {
        // Blocking like the joined-room fetch, but the form comes from
        // LegacyPlatformFormBuilder.fromPlatformTask and the reply is typed as a JSONArray.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyPublicFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST /room/public_room_list start")
        val state = runBlocking {
            client.postFormAsync(
                "/room/public_room_list",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "public_room_list",
                JSONArray::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                // A null body becomes an empty JSONArray before the public list is applied and
                // success is marked.
                MeetingRoomListSession.applyPublicRoomList(task, state.data ?: JSONArray())
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /room/public_room_list ok")
            }
            is NetState.Error -> {
                LogUtil.i(
                    TAG,
                    "POST /room/public_room_list error, code=${state.code}, msg=${messageOf(state, client.spec)}",
                )
                applyPublicFailure(task, state.code, messageOf(state, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * If the code matches the token-error code, a re-login is started with this same task, and the
     * failure is recorded on the task either way.
     */
    private fun applyFailure(
        task: GetHealthMeetingRoomListMineTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) LoginHelper.instance().login(task, null)
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Same steps as applyFailure, kept separate because it takes the public-list task type.
     */
    private fun applyPublicFailure(
        task: GetHealthMeetingRoomListAllTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) LoginHelper.instance().login(task, null)
        task.applyTransportFailure(code, message, resultCode)
    }

    /** 加入房间 */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun joinRoomViaNetClient(task: JoinHealthMeetingRoomTask) {
        // Same missing-client failure as the list calls, with code -1 and NO_NET.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyJoinFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST /room/join start, roomId=${task.roomId}")
        // The reply is typed as a JSONObject, but its content is never read: a success only marks
        // the task.
        val state = runBlocking {
            client.postFormAsync(
                "/room/join",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "join",
                JSONObject::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                task.applyTransportSuccess()
                LogUtil.i(TAG, "POST /room/join ok")
            }
            is NetState.Error -> {
                LogUtil.i(
                    TAG,
                    "POST /room/join error, code=${state.code}, msg=${messageOf(state, client.spec)}",
                )
                applyJoinFailure(task, state.code, messageOf(state, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Re-login on the token-error code, then records the failure on the join task.
     */
    private fun applyJoinFailure(
        task: JoinHealthMeetingRoomTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode,
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) LoginHelper.instance().login(task, null)
        task.applyTransportFailure(code, message, resultCode)
    }
}
