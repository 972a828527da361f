/*
 * Sends favorite add, label and delete requests as form POSTs through the NetClient registered as
 * "LegacyAppSet", then records each outcome on the task. Each public entry blocks its calling
 * thread with runBlocking until the async post finishes. Add and label share fetchJson, which
 * passes the JSON body to a callback before marking success. Delete repeats that flow inline and
 * ignores the body. Every failure goes through applyFailure, and states other than Success and
 * Error leave the task untouched.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.AddFavoriteLabelTask
import com.veltefen.xuser.network.http.AddFavoriteTask
import com.veltefen.xuser.network.http.DelFavoriteTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.FavoriteWriteSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * 收藏写操作 transport（path → NetClient → HTTP JSON）。
 */
object FavoriteWriteTransport {

    @JvmStatic
    fun addFavoriteViaNetClient(task: AddFavoriteTask) {
        // The callback runs applyAdd with the response body before applySuccess marks the task
        // done, so session state is updated first.
        fetchJson(task, "/collection/add_collection", "add_collection", TAG_ADD) { json ->
            FavoriteWriteSession.applyAdd(task, json)
        }
    }

    @JvmStatic
    fun addFavoriteLabelViaNetClient(task: AddFavoriteLabelTask) {
        // The empty callback means the label response body is discarded and only success or
        // failure is recorded.
        fetchJson(task, "/collection/keyword", "keyword", TAG_LABEL) { }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun delFavoriteViaNetClient(task: DelFavoriteTask) {
        // A null client means nothing is registered under that name, so the task fails with code
        // -1 and NO_NET and no request is sent.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        val path = "/collection/delete_collection"
        val from = "delete_collection"
        LogUtil.i(TAG_DEL, "POST $path start")
        val s = runBlocking {
            client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                from,
                JSONObject::class.java,
            ).await()
        }
        when (s) {
            is NetState.Success -> {
                // The session is updated before the task is marked successful, the same order
                // fetchJson uses for add.
                FavoriteWriteSession.applyDel(task)
                task.applyTransportSuccess()
                LogUtil.i(TAG_DEL, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(TAG_DEL, "POST $path error, code=${s.code}")
                applyFailure(
                    task,
                    s.code,
                    s.messageOf(client.spec),
                    HttpTask.ResultCode.ERROR,
                )
            }
            else -> {}
        }
    }

    private fun fetchJson(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        onSuccess: (JSONObject) -> Unit,
    ) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        val s = runBlocking {
            client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                from,
                JSONObject::class.java,
            ).await()
        }
        when (s) {
            is NetState.Success -> {
                // A null body becomes an empty JSONObject, so callbacks never receive null.
                onSuccess(s.data ?: JSONObject())
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(tag, "POST $path error, code=${s.code}, msg=${s.messageOf(client.spec)}")
                applyFailure(task, s.code, s.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
            else -> {}
        }
    }

    /**
     * Only add and label tasks are marked here, and other types fall through silently. Delete
     * marks itself inline.
     */
    private fun applySuccess(task: HttpTask) {
        when (task) {
            is AddFavoriteTask -> task.applyTransportSuccess()
            is AddFavoriteLabelTask -> task.applyTransportSuccess()
            else -> {}
        }
    }

    /**
     * The re-login is started with the task itself, and the failure is still recorded on the task
     * afterward in every case.
     */
    private fun applyFailure(task: HttpTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        // code 1 means the session is no longer valid: log in again
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        when (task) {
            is AddFavoriteTask -> task.applyTransportFailure(code, message, resultCode)
            is AddFavoriteLabelTask -> task.applyTransportFailure(code, message, resultCode)
            is DelFavoriteTask -> task.applyTransportFailure(code, message, resultCode)
            else -> {}
        }
    }

    /**
     * Separate tags keep the log lines of the three operations apart.
     */
    private const val TAG_ADD = "AddFavoriteTransport"
    private const val TAG_LABEL = "AddFavoriteLabelTransport"
    private const val TAG_DEL = "DelFavoriteTransport"
}
