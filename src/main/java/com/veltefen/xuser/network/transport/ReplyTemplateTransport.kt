/*
 * Forwards reply-template requests (fetch, search, add, delete, update and sort) to the
 * "LegacyAppSet" NetClient and writes each outcome back onto the task object. Every public entry
 * point looks up the client, posts a form, and blocks on the result with runBlocking. On success
 * it passes the parsed body to ReplyTemplateSession, then marks the task successful. On error it
 * records the code and message on the task, first starting a login through LoginHelper when the
 * code equals PlatformTask.CODE_TOKEN_ERROR. Fetch and search expect a JSONArray body; the four
 * writes share postJson, which expects a JSONObject.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.AddReplyTemplateTask
import com.veltefen.xuser.network.http.DelReplyTemplateTask
import com.veltefen.xuser.network.http.GetReplySearchTask
import com.veltefen.xuser.network.http.GetReplyTemplateTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTask.ResultCode
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.SetMyQuickReplySortTask
import com.veltefen.xuser.network.http.UpdateReplyTemplateTask
import com.veltefen.xuser.network.session.ReplyTemplateSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/** 回复模板的获取、搜索、添加、更新、删除与排序 请求转发。 */
object ReplyTemplateTransport {

    /**
     * Only fetchViaNetClient logs under this tag; the other entry points pass their own tag
     * strings.
     */
    private const val TAG = "GetReplyTemplateTransport"

    @JvmStatic
    fun fetchViaNetClient(task: GetReplyTemplateTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        // With no registered client the task fails with code -1 and ResultCode.NO_NET, and no
        // request is sent.
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG, "POST /replytemplate/get_replays start")
        // runBlocking holds the calling thread until await returns, so when this method returns
        // the task already carries its result.
        val state = runBlocking { client.postFormAsync("/replytemplate/get_replays", GuideApiFormBuilders.replyTemplate(task.isMine, task.contentType), "get_replays", JSONArray::class.java).await() }
        when (state) {
            is NetState.Success -> {
                // A null body becomes an empty array, so a successful response with no data still
                // runs applyToTask and marks the task successful.
                val arr = state.data ?: JSONArray()
                ReplyTemplateSession.applyToTask(task, arr)
                task.applyTransportSuccess()
                // The logged count is read from task.msgs after applyToTask has filled it.
                LogUtil.i(TAG, "POST /replytemplate/get_replays ok, count=${task.msgs.size}")
            }
            is NetState.Error -> {
                LogUtil.i(TAG, "POST error code=${state.code}, msg=${state.messageOf(client.spec)}")
                applyFailure(task, state.code, state.messageOf(client.spec), ResultCode.ERROR)
            }
        }
    }

    @JvmStatic
    fun fetchReplySearchViaNetClient(task: GetReplySearchTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applySearchFailure(task, -1, "网络未初始化", ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetReplySearchTransport", "POST /replytemplate/search_replays start")
        // The form is built from the task itself, as a PlatformTask.
        val state = runBlocking { client.postFormAsync("/replytemplate/search_replays", LegacyPlatformFormBuilder.fromPlatformTask(task), "search_replays", JSONArray::class.java).await() }
        when (state) {
            is NetState.Success -> {
                val arr = state.data ?: JSONArray()
                // Search results go through applyReplySearch rather than applyToTask, but success
                // is then marked the same way.
                ReplyTemplateSession.applyReplySearch(task, arr)
                task.applyTransportSuccess()
                LogUtil.i("GetReplySearchTransport", "POST /replytemplate/search_replays ok, count=${task.msgs.size}")
            }
            is NetState.Error -> {
                LogUtil.i("GetReplySearchTransport", "POST error code=${state.code}, msg=${state.messageOf(client.spec)}")
                applySearchFailure(task, state.code, state.messageOf(client.spec), ResultCode.ERROR)
            }
        }
    }

    @JvmStatic
    fun addReplyViaNetClient(task: AddReplyTemplateTask) {
        // Add is the only write whose response body is used; the session reads it before the task
        // is marked successful.
        postJson(task, "/replytemplate/add_replay", "add_replay", "AddReplyTemplateTransport") { obj ->
            ReplyTemplateSession.applyAddReply(task, obj)
        }
    }

    @JvmStatic
    fun delReplyViaNetClient(task: DelReplyTemplateTask) {
        // Delete, update and sort ignore the response body and only record success or failure.
        postEmpty(task, "/replytemplate/del_replay", "del_replay", "DelReplyTemplateTransport")
    }

    @JvmStatic
    fun updateReplyViaNetClient(task: UpdateReplyTemplateTask) {
        postEmpty(task, "/replytemplate/update_replay", "update_replay", "UpdateReplyTemplateTransport")
    }

    @JvmStatic
    fun setQuickReplySortViaNetClient(task: SetMyQuickReplySortTask) {
        postEmpty(task, "/replytemplate/set_replay_sort", "set_replay_sort", "SetMyQuickReplySortTransport")
    }

    /**
     * Precondition: task must also be a PlatformTask, or the cast below throws ClassCastException.
     */
    private fun postJson(task: HttpTask, path: String, from: String, tag: String, onSuccess: (JSONObject) -> Unit) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyWriteFailure(task, -1, "网络未初始化", ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        val state = runBlocking { client.postFormAsync(path, LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask), from, JSONObject::class.java).await() }
        when (state) {
            is NetState.Success -> {
                // A null body becomes an empty JSONObject. onSuccess runs before
                // applyWriteSuccess, so session data is in place before the task reports
                // completion.
                onSuccess(state.data ?: JSONObject())
                applyWriteSuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(tag, "POST error code=${state.code}, msg=${state.messageOf(client.spec)}")
                applyWriteFailure(task, state.code, state.messageOf(client.spec), ResultCode.ERROR)
            }
        }
    }

    private fun postEmpty(task: HttpTask, path: String, from: String, tag: String) {
        // Passes a no-op callback, so only the success or failure state reaches the task.
        postJson(task, path, from, tag) { }
    }

    private fun applyWriteSuccess(task: HttpTask) {
        // Only these four task types are updated; any other HttpTask passes through with no state
        // change.
        when (task) {
            is AddReplyTemplateTask -> task.applyTransportSuccess()
            is DelReplyTemplateTask -> task.applyTransportSuccess()
            is UpdateReplyTemplateTask -> task.applyTransportSuccess()
            is SetMyQuickReplySortTask -> task.applyTransportSuccess()
        }
    }

    private fun applyWriteFailure(task: HttpTask, code: Int, message: String, resultCode: ResultCode) {
        // The login starts before the failure is stored on the task, and only for the token-error
        // code.
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        // As in applyWriteSuccess, a task of any other type is left untouched, even after a login
        // has started.
        when (task) {
            is AddReplyTemplateTask -> task.applyTransportFailure(code, message, resultCode)
            is DelReplyTemplateTask -> task.applyTransportFailure(code, message, resultCode)
            is UpdateReplyTemplateTask -> task.applyTransportFailure(code, message, resultCode)
            is SetMyQuickReplySortTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }

    /**
     * Same token check and failure recording as applyWriteFailure, typed for the search task.
     */
    private fun applySearchFailure(task: GetReplySearchTask, code: Int, message: String, resultCode: ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Same pattern for the template fetch task.
     */
    private fun applyFailure(task: GetReplyTemplateTask, code: Int, message: String, resultCode: ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }
}
