/*
 * Sends the room member-list and member-search requests through one shared helper that blocks
 * until a JSONArray response arrives. Each public entry point supplies a path, a log tag, a form
 * and a callback that hands the array to MeetingRoomMemberSession. The helper runs that callback
 * before marking the task succeeded. On error it calls LoginHelper's login for a token error code,
 * then records the failure. Since the helper accepts any HttpTask, success and failure are passed
 * back by checking the task's concrete type.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetHealthMeetingRoomMembersTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.SearchHealthMeetingRoomMemberTask
import com.veltefen.xuser.network.session.MeetingRoomMemberSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/** 背景群成员列表 / 搜索，NetClient。 */
object MeetingRoomMemberTransport {

    private const val TAG_MEMBERS = "GetHealthMeetingRoomMembersTransport"
    private const val TAG_SEARCH = "SearchHealthMeetingRoomMemberTransport"

    @JvmStatic
    fun fetchMembersViaNetClient(task: GetHealthMeetingRoomMembersTask) {
        fetchArray(
            task = task,
            path = "/room/memberlist",
            from = "memberlist",
            tag = TAG_MEMBERS,
            params = GuideApiFormBuilders.meetingRoomMembers(
                task.groupId,
                task.size,
                task.page,
                task.identity,
            ),
        ) { array -> MeetingRoomMemberSession.applyMembers(task, array) }
    }

    @JvmStatic
    fun searchMemberViaNetClient(task: SearchHealthMeetingRoomMemberTask) {
        // The room id and the search text are read from the task once and passed into the search
        // form.
        val groupId = task.groupId
        val info: String = task.info
        fetchArray(
            task = task,
            path = "/room/memberlist_search",
            from = "memberlist_search",
            tag = TAG_SEARCH,
            params = GuideApiFormBuilders.meetingRoomMemberSearch(groupId, info),
        ) { array -> MeetingRoomMemberSession.applySearch(task, array) }
    }

    /**
     * Shared request path. It resolves the client, runs a blocking form POST that expects a
     * JSONArray, and then either calls onSuccess and applySuccess or calls applyFailure. A missing
     * client yields code -1 with NO_NET.
     */
    private fun fetchArray(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        params: Map<String, String>,
        onSuccess: (JSONArray) -> Unit,
    ) {
        val netClient = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        val state = runBlocking {
            netClient.postFormAsync(
                path = path,
                form = params,
                from = from,
                clazz = JSONArray::class.java,
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                // A null body is replaced by an empty array, so the session callback always runs
                // with a non-null array before success is applied.
                onSuccess(state.data ?: JSONArray())
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(tag, "POST error, code=${state.code}, msg=${state.messageOf(netClient.spec)}")
                applyFailure(task, state.code, state.messageOf(netClient.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Only the two member task types are handled here. Any other HttpTask passes through without a
     * success call.
     */
    private fun applySuccess(task: HttpTask) {
        when (task) {
            is GetHealthMeetingRoomMembersTask -> task.applyTransportSuccess()
            is SearchHealthMeetingRoomMemberTask -> task.applyTransportSuccess()
        }
    }

    /**
     * The login call depends only on the code, but the failure is recorded only for the two member
     * task types.
     */
    private fun applyFailure(task: HttpTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) LoginHelper.instance().login(task, null)
        when (task) {
            is GetHealthMeetingRoomMembersTask -> task.applyTransportFailure(code, message, resultCode)
            is SearchHealthMeetingRoomMemberTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
