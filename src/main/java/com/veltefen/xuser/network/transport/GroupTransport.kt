/*
 * Runs group and label HTTP tasks against a NetClient looked up in the registry under
 * "LegacyAppSet", turning each async POST into a blocking call through runBlocking. Every request
 * follows the same path: the form is built from the task by LegacyPlatformFormBuilder, posted to a
 * fixed path, and the NetState result is matched. On success the parsed body, or an empty JSON
 * value if it is null, goes to GroupSession before the task is marked successful. On error, or
 * when no client is registered, the task is marked failed, and a token-error code first starts a
 * login through LoginHelper. The read calls have their own per-type failure helpers, while the
 * write calls share postJson and its type-dispatching success and failure helpers.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.AddGroupNoticeTask
import com.veltefen.xuser.network.http.AddGroupTask
import com.veltefen.xuser.network.http.AddGroupUserTask
import com.veltefen.xuser.network.http.CreateGroupTask
import com.veltefen.xuser.network.http.DelGroupTask
import com.veltefen.xuser.network.http.DelGroupUserTask
import com.veltefen.xuser.network.http.ExitGroupTask
import com.veltefen.xuser.network.http.FindGroupTask
import com.veltefen.xuser.network.http.GetGroupNoticeTask
import com.veltefen.xuser.network.http.GetLabelUsersTask
import com.veltefen.xuser.network.http.GetUnknownGroupTask
import com.veltefen.xuser.network.http.GroupSettingTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.UpdateGroupNoticeTask
import com.veltefen.xuser.network.http.UpdateGroupTask
import com.veltefen.xuser.network.session.GroupSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import kotlin.jvm.JvmStatic

/**
 * Provides static methods for Java to call NetClient-based transport.
 */
object GroupTransport {

    /**
     * Blocks the calling thread until the notice request finishes. The body is read as a
     * JSONObject, and a null body is replaced by an empty JSONObject, so
     * GroupSession.applyGroupNotice always gets a non-null object.
     */
    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchGroupNoticeViaNetClient(task: GetGroupNoticeTask) {
        // When the registry has no client, no request is sent. The task fails at once with code
        // -1, a fixed message and ResultCode.NO_NET.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetGroupNoticeTransport", "POST /group/get_notice_new start, group=${task.groupid}")
        // runBlocking awaits the Deferred from postFormAsync. If the thread is interrupted while
        // it waits, runBlocking throws InterruptedException, which is why the method declares it.
        when (val result = runBlocking {
            client.postFormAsync(
                path = "/group/get_notice_new",
                form = LegacyPlatformFormBuilder.fromPlatformTask(task),
                from = "get_notice_new",
                clazz = JSONObject::class.java
            ).await()
        }) {
            is NetState.Success -> {
                // The session is updated from the response before the task is flagged successful,
                // so that order holds whenever success is applied.
                GroupSession.applyGroupNotice(task, result.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i("GetGroupNoticeTransport", "POST /group/get_notice_new ok")
            }

            is NetState.Error -> {
                LogUtil.i("GetGroupNoticeTransport", "POST /group/get_notice_new error, code=${result.code}")
                // The server or transport code from the Error is passed through unchanged, and
                // messageOf builds the text from the result and the client spec. ResultCode.ERROR
                // marks a failed request, as opposed to the NO_NET used when no client exists.
                applyFailure(task, result.code, messageOf(result, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Same blocking flow as the notice fetch, but the response is typed as a JSONArray, and
     * failures go through applyLabelFailure.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchLabelUsersViaNetClient(task: GetLabelUsersTask) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyLabelFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetLabelUsersTransport", "POST /friend/mytag_user start")
        when (val result = runBlocking {
            client.postFormAsync(
                path = "/friend/mytag_user",
                form = LegacyPlatformFormBuilder.fromPlatformTask(task),
                from = "mytag_user",
                clazz = JSONArray::class.java
            ).await()
        }) {
            is NetState.Success -> {

                task.applyTransportSuccess()
                LogUtil.i("GetLabelUsersTransport", "POST /friend/mytag_user ok")
            }

            is NetState.Error -> {
                LogUtil.i("GetLabelUsersTransport", "POST /friend/mytag_user error, code=${result.code}")
                applyLabelFailure(task, result.code, messageOf(result, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * On CODE_TOKEN_ERROR, a login is started with this task and a null second argument before the
     * failure is recorded on the task. Any other code only records the failure.
     */
    private fun applyFailure(task: GetGroupNoticeTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Fetches group info as a JSONObject. On success, an empty object stands in for a null body
     * before GroupSession.applyUnknownGroup runs.
     */
    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchUnknownGroupViaNetClient(task: GetUnknownGroupTask) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyUnknownFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetUnknownGroupTransport", "POST /group/group_info start")
        when (val result = runBlocking {
            client.postFormAsync(
                path = "/group/group_info",
                form = LegacyPlatformFormBuilder.fromPlatformTask(task),
                from = "group_info",
                clazz = JSONObject::class.java
            ).await()
        }) {
            is NetState.Success -> {
                GroupSession.applyUnknownGroup(task, result.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i("GetUnknownGroupTransport", "POST /group/group_info ok")
            }

            is NetState.Error -> {
                LogUtil.i("GetUnknownGroupTransport", "POST /group/group_info error, code=${result.code}")
                applyUnknownFailure(task, result.code, messageOf(result, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Same token-error handling as applyFailure, typed for GetUnknownGroupTask so that its own
     * applyTransportFailure is called.
     */
    private fun applyUnknownFailure(
        task: GetUnknownGroupTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Same token-error handling as applyFailure, typed for GetLabelUsersTask.
     */
    private fun applyLabelFailure(
        task: GetLabelUsersTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Runs the group search. The response is a JSONArray, and a null body becomes an empty
     * JSONArray, so GroupSession.applyFindGroup always receives an array.
     */
    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchFindGroupViaNetClient(task: FindGroupTask) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFindGroupFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("FindGroupTransport", "POST /friend/serch_group start")
        when (val result = runBlocking {
            client.postFormAsync(
                path = "/friend/serch_group",
                form = LegacyPlatformFormBuilder.fromPlatformTask(task),
                from = "serch_group",
                clazz = JSONArray::class.java
            ).await()
        }) {
            is NetState.Success -> {
                GroupSession.applyFindGroup(task, result.data ?: JSONArray())
                task.applyTransportSuccess()
                LogUtil.i("FindGroupTransport", "POST /friend/serch_group ok")
            }

            is NetState.Error -> {
                LogUtil.i("FindGroupTransport", "POST /friend/serch_group error, code=${result.code}")
                applyFindGroupFailure(task, result.code, messageOf(result, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Same token-error handling as applyFailure, typed for FindGroupTask.
     */
    private fun applyFindGroupFailure(
        task: FindGroupTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Write call whose response body is ignored; only success or failure is recorded on the task.
     */
    @JvmStatic
    fun addGroupViaNetClient(task: AddGroupTask) {
        postEmpty(task, "/friend/add_group", "add_group", "AddGroupTransport")
    }

    /**
     * The JSONObject body, or an empty one if null, is handed to GroupSession.applyCreateGroup
     * before the task is marked successful.
     */
    @JvmStatic
    fun createGroupViaNetClient(task: CreateGroupTask) {
        postJson(task, "/friend/create_group", "create_group", "CreateGroupTransport") { data ->
            GroupSession.applyCreateGroup(task, data)
        }
    }

    @JvmStatic
    fun delGroupViaNetClient(task: DelGroupTask) {
        postJson(task, "/friend/del_group", "del_group", "DelGroupTransport") { data ->
            GroupSession.applyDelGroup(task, data)
        }
    }

    @JvmStatic
    fun exitGroupViaNetClient(task: ExitGroupTask) {
        postJson(task, "/friend/exit_group", "exit_group", "ExitGroupTransport") { data ->
            GroupSession.applyExitGroup(task, data)
        }
    }

    @JvmStatic
    fun groupSettingViaNetClient(task: GroupSettingTask) {
        postEmpty(task, "/friend/update_group_set", "update_group_set", "GroupSettingTransport")
    }

    @JvmStatic
    fun addGroupUserViaNetClient(task: AddGroupUserTask) {
        postEmpty(task, "/friend/invite_group_user", "invite_group_user", "AddGroupUserTransport")
    }

    @JvmStatic
    fun delGroupUserViaNetClient(task: DelGroupUserTask) {
        postEmpty(task, "/friend/del_group_user", "del_group_user", "DelGroupUserTransport")
    }

    @JvmStatic
    fun updateGroupViaNetClient(task: UpdateGroupTask) {
        postJson(task, "/friend/update_my_group", "update_my_group", "UpdateGroupTransport") { data ->
            GroupSession.applyUpdateGroup(task, data)
        }
    }

    @JvmStatic
    fun updateGroupNoticeViaNetClient(task: UpdateGroupNoticeTask) {
        // The lambda ignores the response data, because GroupSession.applyUpdateGroupNotice takes
        // only the task.
        postJson(task, "/group/input_notice", "input_notice", "UpdateGroupNoticeTransport") {
            GroupSession.applyUpdateGroupNotice(task)
        }
    }

    @JvmStatic
    fun addGroupNoticeViaNetClient(task: AddGroupNoticeTask) {
        postEmpty(task, "/group/add_notice", "add_notice", "AddGroupNoticeTransport")
    }

    /**
     * Reuses postJson with a no-op success handler, so these endpoints share the same client
     * lookup, logging and failure path.
     */
    private fun postEmpty(task: HttpTask, path: String, from: String, tag: String) {
        postJson(task, path, from, tag) { }
    }

    /**
     * Shared blocking POST for every write call, with the body read as a JSONObject. The order on
     * success is onSuccess, then applyWriteSuccess, then the log. If onSuccess throws, the task is
     * never marked successful.
     */
    private fun postJson(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        onSuccess: (JSONObject) -> Unit
    ) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyWriteFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        when (val result = runBlocking {
            client.postFormAsync(
                path = path,
                form = LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                from = from,
                clazz = JSONObject::class.java
            ).await()
        }) {
            is NetState.Success -> {
                onSuccess(result.data ?: JSONObject())
                applyWriteSuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }

            is NetState.Error -> {
                // Unlike the read calls, the error log also includes the resolved message.
                // messageOf is evaluated again for the failure call on the next line.
                LogUtil.i(tag, "POST $path error, code=${result.code}, msg=${messageOf(result, client.spec)}")
                applyWriteFailure(task, result.code, messageOf(result, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Dispatches on the concrete task type so that each type's own applyTransportSuccess is
     * called. A task of any type not listed matches no branch and gets no call.
     */
    private fun applyWriteSuccess(task: HttpTask) {
        when (task) {
            is AddGroupTask -> task.applyTransportSuccess()
            is CreateGroupTask -> task.applyTransportSuccess()
            is DelGroupTask -> task.applyTransportSuccess()
            is ExitGroupTask -> task.applyTransportSuccess()
            is GroupSettingTask -> task.applyTransportSuccess()
            is AddGroupUserTask -> task.applyTransportSuccess()
            is DelGroupUserTask -> task.applyTransportSuccess()
            is UpdateGroupTask -> task.applyTransportSuccess()
            is UpdateGroupNoticeTask -> task.applyTransportSuccess()
            is AddGroupNoticeTask -> task.applyTransportSuccess()
        }
    }

    /**
     * Starts a login on CODE_TOKEN_ERROR, as the read helpers do, then dispatches the failure to
     * the task's concrete type. The code -1 used when no client exists is passed through the same
     * path.
     */
    private fun applyWriteFailure(task: HttpTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        when (task) {
            is AddGroupTask -> task.applyTransportFailure(code, message, resultCode)
            is CreateGroupTask -> task.applyTransportFailure(code, message, resultCode)
            is DelGroupTask -> task.applyTransportFailure(code, message, resultCode)
            is ExitGroupTask -> task.applyTransportFailure(code, message, resultCode)
            is GroupSettingTask -> task.applyTransportFailure(code, message, resultCode)
            is AddGroupUserTask -> task.applyTransportFailure(code, message, resultCode)
            is DelGroupUserTask -> task.applyTransportFailure(code, message, resultCode)
            is UpdateGroupTask -> task.applyTransportFailure(code, message, resultCode)
            is UpdateGroupNoticeTask -> task.applyTransportFailure(code, message, resultCode)
            is AddGroupNoticeTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
