/*
 * Sends meeting-room file operations as blocking form POSTs and reports each result back to the
 * task that asked for it. Each public entry point fixes a path, a "from" label and a log tag; the
 * two list fetches read the body as a JSONArray and hand it to MeetingRoomFileSession, while the
 * six other operations go through postEmpty and ignore the body. postJson and fetchArray share one
 * flow: look up the "LegacyAppSet" client, build the form from the task, wait on postFormAsync,
 * then on success update the session before calling the task's success hook, and on error call its
 * failure hook. A token-error code starts a login with the task before the failure is applied.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.AddHealthMeetingRoomFileTask
import com.veltefen.xuser.network.http.AddHealthMeetingRoomFolderTask
import com.veltefen.xuser.network.http.DelHealthMeetingRoomFileTask
import com.veltefen.xuser.network.http.GetHealthMeetingRoomFileList2Task
import com.veltefen.xuser.network.http.GetHealthMeetingRoomFileListTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.MoveHealthMeetingRoomFileTask
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.RenameHealthMeetingRoomFileTask
import com.veltefen.xuser.network.http.SetHealthMeetingRoomFileTask
import com.veltefen.xuser.network.session.MeetingRoomFileSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * Maps meeting-room file HTTP tasks to POST
 * via [com.common.core.net.NetClient].
 */
object MeetingRoomFileTransport {

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchFileListViaNetClient(task: GetHealthMeetingRoomFileListTask) {
        // Example: a GetHealthMeetingRoomFileListTask posts to /room/get_file_list and, on
        // success, its array result is stored through MeetingRoomFileSession.applyFileList before
        // the task is told it succeeded.
        fetchArray(task, "/room/get_file_list", "get_file_list", "GetHealthMeetingRoomFileListTransport") {
            MeetingRoomFileSession.applyFileList(task, it)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchFileList2ViaNetClient(task: GetHealthMeetingRoomFileList2Task) {
        fetchArray(task, "/room/get_file_list2", "get_file_list2", "GetHealthMeetingRoomFileList2Transport") {
            MeetingRoomFileSession.applyFileList2(task, it)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun addFileViaNetClient(task: AddHealthMeetingRoomFileTask) {
        postEmpty(task, "/room/add_file", "add_file", "AddHealthMeetingRoomFileTransport")
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun delFileViaNetClient(task: DelHealthMeetingRoomFileTask) {
        postEmpty(task, "/room/delete_file", "delete_file", "DelHealthMeetingRoomFileTransport")
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun mkdirViaNetClient(task: AddHealthMeetingRoomFolderTask) {
        postEmpty(task, "/room/mkdir", "mkdir", "AddHealthMeetingRoomFolderTransport")
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun moveFileViaNetClient(task: MoveHealthMeetingRoomFileTask) {
        postEmpty(task, "/room/move_file", "move_file", "MoveHealthMeetingRoomFileTransport")
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun renameFileViaNetClient(task: RenameHealthMeetingRoomFileTask) {
        postEmpty(task, "/room/rename_file", "rename_file", "RenameHealthMeetingRoomFileTransport")
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun setFileListViaNetClient(task: SetHealthMeetingRoomFileTask) {
        postEmpty(task, "/room/set_file_list", "set_file_list", "SetHealthMeetingRoomFileTransport")
    }

    /**
     * Uses a no-op success callback, so for these operations only the task's success or failure
     * hook matters and the response object is discarded.
     */
    @Throws(InterruptedException::class)
    private fun postEmpty(task: HttpTask, path: String, from: String, tag: String) {
        postJson(task, path, from, tag) { }
    }

    @Throws(InterruptedException::class)
    private fun postJson(task: HttpTask, path: String, from: String, tag: String, onSuccess: (JSONObject) -> Unit) {
        // A missing client is reported to the task as code -1 with ResultCode.NO_NET, without any
        // request being sent.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        // runBlocking parks the calling thread until await returns; if that thread is interrupted
        // it throws InterruptedException, which the @Throws annotations pass on to Java callers.
        runBlocking {
            // The task must also be a PlatformTask: the cast throws ClassCastException otherwise,
            // after the client lookup has already succeeded.
            when (val state = client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                from,
                JSONObject::class.java,
            ).await()) {
                is NetState.Success -> {
                    // A null body becomes an empty JSONObject, so callbacks never see null; the
                    // callback runs before applySuccess so any state it writes is in place when
                    // the task is notified.
                    onSuccess(state.data ?: JSONObject())
                    applySuccess(task)
                    LogUtil.i(tag, "POST $path ok")
                }
                is NetState.Error -> {
                    // The message is resolved through the client's spec both for the log line and
                    // for the task's failure hook.
                    LogUtil.i(tag, "POST $path error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                    applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
                }
            }
        }
    }

    /**
     * Same flow as postJson, but the body is requested as a JSONArray; a null array becomes an
     * empty JSONArray, so a list fetch with no data still reports success and passes an empty
     * array to the session.
     */
    @Throws(InterruptedException::class)
    private fun fetchArray(task: HttpTask, path: String, from: String, tag: String, onSuccess: (JSONArray) -> Unit) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        runBlocking {
            when (val state = client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                from,
                JSONArray::class.java,
            ).await()) {
                is NetState.Success -> {
                    onSuccess(state.data ?: JSONArray())
                    applySuccess(task)
                    LogUtil.i(tag, "POST $path ok")
                }
                is NetState.Error -> {
                    LogUtil.i(tag, "POST $path error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                    applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
                }
            }
        }
    }

    /**
     * Routes to the concrete task type's own success hook; a task of any type not listed here gets
     * no notification.
     */
    private fun applySuccess(task: HttpTask) {
        when (task) {
            is GetHealthMeetingRoomFileListTask -> task.applyTransportSuccess()
            is GetHealthMeetingRoomFileList2Task -> task.applyTransportSuccess()
            is AddHealthMeetingRoomFileTask -> task.applyTransportSuccess()
            is DelHealthMeetingRoomFileTask -> task.applyTransportSuccess()
            is AddHealthMeetingRoomFolderTask -> task.applyTransportSuccess()
            is MoveHealthMeetingRoomFileTask -> task.applyTransportSuccess()
            is RenameHealthMeetingRoomFileTask -> task.applyTransportSuccess()
            is SetHealthMeetingRoomFileTask -> task.applyTransportSuccess()
        }
    }

    private fun applyFailure(task: HttpTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        // For a token error, the login call is made with this task first, and only then does the
        // failure hook run.
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        // Same type dispatch as applySuccess; other task types are left without a failure
        // notification.
        when (task) {
            is GetHealthMeetingRoomFileListTask -> task.applyTransportFailure(code, message, resultCode)
            is GetHealthMeetingRoomFileList2Task -> task.applyTransportFailure(code, message, resultCode)
            is AddHealthMeetingRoomFileTask -> task.applyTransportFailure(code, message, resultCode)
            is DelHealthMeetingRoomFileTask -> task.applyTransportFailure(code, message, resultCode)
            is AddHealthMeetingRoomFolderTask -> task.applyTransportFailure(code, message, resultCode)
            is MoveHealthMeetingRoomFileTask -> task.applyTransportFailure(code, message, resultCode)
            is RenameHealthMeetingRoomFileTask -> task.applyTransportFailure(code, message, resultCode)
            is SetHealthMeetingRoomFileTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
