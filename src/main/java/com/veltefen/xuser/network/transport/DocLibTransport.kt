/*
 * Sends the document-library requests (content list, two tag lists and set-my-tag) as form POSTs
 * through the NetClient registered as "LegacyAppSet", blocking the caller until each reply
 * arrives. Each entry point looks up the client, builds a form, awaits postFormAsync inside
 * runBlocking, and then takes one of two paths. On Success it gives the parsed body to
 * DocLibSession (set-my-tag skips this) and then marks the task successful. On Error it goes
 * through a per-task failure helper, which starts a login when the code is CODE_TOKEN_ERROR before
 * recording the failure. A missing client is recorded as NO_NET with code -1, and no request is
 * sent.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetDocLibTag2Task
import com.veltefen.xuser.network.http.GetDocLibTagTask
import com.veltefen.xuser.network.http.GetDocLibTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.SetMyTagTask
import com.veltefen.xuser.network.session.DocLibSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * 通道图文传输层（GetDocLibTask / GetDocLibTagTask / GetDocLibTag2Task / SetMyTagTask）。
 */
object DocLibTransport {

    @JvmStatic
    fun fetchTagViaNetClient(task: GetDocLibTagTask) {
        // The tag_list body is parsed as a JSONArray, so it goes through the shared array helper;
        // tag_list_2 parses to a JSONObject and has its own method below.
        fetchArrayTag(task, "/cms/tag_list", "tag_list", "GetDocLibTagTransport", task.classId) { arr ->
            DocLibSession.applyTag(task, arr)
        }
    }

    @JvmStatic
    fun fetchTag2ViaNetClient(task: GetDocLibTag2Task) {
        // If the registry has no client, no request is made and the task fails with NO_NET and
        // code -1.
        val nc = NetClient.fromRegistry("LegacyAppSet")
        if (nc == null) {
            applyTag2Failure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetDocLibTag2Transport", "POST /cms/tag_list_2 start, classId=${task.classId}")
        // runBlocking holds the calling thread until await returns, so the when below always sees
        // a finished state.
        val state = runBlocking {
            nc.postFormAsync(
                "/cms/tag_list_2",
                GuideApiFormBuilders.docLibTag(task.classId),
                "tag_list_2",
                JSONObject::class.java
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                // A null body becomes an empty JSONObject so applyTag2 never gets null. The
                // session is filled before applyTransportSuccess, so the task already holds its
                // tags when it is marked successful.
                DocLibSession.applyTag2(task, state.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i("GetDocLibTag2Transport", "POST /cms/tag_list_2 ok")
            }
            is NetState.Error -> {
                // The error text comes from messageOf with the client's spec, and the same text is
                // passed to the failure helper.
                LogUtil.i("GetDocLibTag2Transport", "POST error, code=${state.code}, msg=${messageOf(state, nc.spec)}")
                applyTag2Failure(task, state.code, messageOf(state, nc.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Shared by fetchTagViaNetClient for bodies parsed as JSONArray. path is the endpoint, from is
     * passed to postFormAsync as its third argument, tag is only the log tag, and onSuccess stores
     * the parsed array.
     */
    private fun fetchArrayTag(
        task: GetDocLibTagTask,
        path: String,
        from: String,
        tag: String,
        classId: Int,
        onSuccess: (JSONArray) -> Unit
    ) {
        val nc = NetClient.fromRegistry("LegacyAppSet")
        if (nc == null) {
            applyTagFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start, classId=$classId")
        val state = runBlocking {
            nc.postFormAsync(path, GuideApiFormBuilders.docLibTag(classId), from, JSONArray::class.java).await()
        }
        when (state) {
            is NetState.Success -> {
                // onSuccess gets an empty JSONArray when the body is null, and it runs before the
                // task is marked successful.
                onSuccess(state.data ?: JSONArray())
                task.applyTransportSuccess()
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(tag, "POST error, code=${state.code}, msg=${messageOf(state, nc.spec)}")
                applyTagFailure(task, state.code, messageOf(state, nc.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    @JvmStatic
    fun fetchViaNetClient(task: GetDocLibTask) {
        val nc = NetClient.fromRegistry("LegacyAppSet")
        if (nc == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(
            "GetDocLibTransport",
            "POST /cms/content_list_new start, tag=${task.tagId}, page=${task.page}"
        )
        // Unlike the tag lists, this form comes from LegacyPlatformFormBuilder, not
        // GuideApiFormBuilders.
        val state = runBlocking {
            // The form is built from the task's PlatformTask fields.
            nc.postFormAsync(
                "/cms/content_list_new",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "content_list_new",
                JSONObject::class.java
            ).await()
        }
        when (state) {
            is NetState.Success -> {
                DocLibSession.applyToTask(task, state.data ?: JSONObject())
                task.applyTransportSuccess()
                // docs.size is read after applyToTask, so the log shows the count the session just
                // wrote into the task.
                LogUtil.i("GetDocLibTransport", "POST /cms/content_list_new ok, docs=${task.docs.size}")
            }
            is NetState.Error -> {
                LogUtil.i("GetDocLibTransport", "POST error, code=${state.code}, msg=${messageOf(state, nc.spec)}")
                applyFailure(task, state.code, messageOf(state, nc.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    @JvmStatic
    fun setMyTagViaNetClient(task: SetMyTagTask) {
        val nc = NetClient.fromRegistry("LegacyAppSet")
        if (nc == null) {
            applySetMyTagFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("SetMyTagTransport", "POST /cms/set_mytag start")
        val state = runBlocking {
            nc.postFormAsync(
                "/cms/set_mytag",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "set_mytag",
                JSONObject::class.java
            ).await()
        }
        // The reply body is not read. Success only marks the task as done.
        when (state) {
            is NetState.Success -> {
                task.applyTransportSuccess()
                LogUtil.i("SetMyTagTransport", "POST /cms/set_mytag ok")
            }
            is NetState.Error -> {
                // Only the code is logged here, but the failure helper still gets the message from
                // messageOf.
                LogUtil.i("SetMyTagTransport", "POST error, code=${state.code}")
                applySetMyTagFailure(task, state.code, messageOf(state, nc.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * All four failure helpers follow the same order: on CODE_TOKEN_ERROR they pass the task to
     * LoginHelper's login with a null second argument, and then record the failure. Every other
     * code is only recorded.
     */
    private fun applySetMyTagFailure(task: SetMyTagTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Used both for the missing-client case, with code -1, and for request errors on
     * content_list_new.
     */
    private fun applyFailure(task: GetDocLibTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Used by fetchArrayTag, so it covers both the missing client and errors from the tag_list
     * request.
     */
    private fun applyTagFailure(task: GetDocLibTagTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    /**
     * Separate from applyTagFailure only because it takes GetDocLibTag2Task; the steps are the
     * same.
     */
    private fun applyTag2Failure(
        task: GetDocLibTag2Task,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode
    ) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, message, resultCode)
    }

    private const val TAG = "GetDocLibTransport"
}
