/*
 * Sends sign, sport and friend-photo requests through the registry's "LegacyAppSet" NetClient and
 * routes each result back into its task. Each public entry blocks the calling thread with
 * runBlocking until the form POST finishes. On success it hands the parsed body to
 * SportSignSession and only then marks the task successful; on error it passes the code and
 * message to applyFailure. Five entries share fetchArray, which expects a JSON array, while the
 * friend-photo entry repeats the flow inline because its body is a JSON object.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetFriendPhotoTask
import com.veltefen.xuser.network.http.GetFriendSignDetailTask
import com.veltefen.xuser.network.http.GetFriendSignTagTask
import com.veltefen.xuser.network.http.GetSportTypeDetailTask
import com.veltefen.xuser.network.http.GetSportTypeTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.SearchSportTask
import com.veltefen.xuser.network.session.SportSignSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONException

object SportSignTransport {
    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchSportTypeViaNetClient(task: GetSportTypeTask) {
        fetchArray(task, "/signs/get_sport_type", "get_sport_type", "GetSportTypeTransport") {
            SportSignSession.applySportType(task, it)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchSportTypeDetailViaNetClient(task: GetSportTypeDetailTask) {
        fetchArray(task, "/signs/get_sport", "get_sport", "GetSportTypeDetailTransport") {
            SportSignSession.applySportTypeDetail(task, it)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchFriendSignTagViaNetClient(task: GetFriendSignTagTask) {
        fetchArray(task, "/friend/signs_type_list", "signs_type_list", "GetFriendSignTagTransport") {
            SportSignSession.applyFriendSignTag(task, it)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchFriendSignDetailViaNetClient(task: GetFriendSignDetailTask) {
        fetchArray(task, "/friend/signs_data_list", "signs_data_list", "GetFriendSignDetailTransport") {
            SportSignSession.applyFriendSignDetail(task, it)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchFriendPhotoViaNetClient(task: GetFriendPhotoTask) {
        // A missing client is reported as code -1 with NO_NET, and no request is sent.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i("GetFriendPhotoTransport", "POST /message/get_photo start")
        // runBlocking keeps the caller's thread blocked until await returns the request's final
        // state.
        when (val state = runBlocking {
            client.postFormAsync(
                "/message/get_photo",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "get_photo",
                JSONObject::class.java
            ).await()
        }) {
            is NetState.Success -> {
                // A null body becomes an empty JSONObject, so the session always receives an
                // object, and it does so before the task is marked successful.
                SportSignSession.applyFriendPhoto(task, state.data ?: JSONObject())
                task.applyTransportSuccess()
                LogUtil.i("GetFriendPhotoTransport", "POST /message/get_photo ok")
            }
            is NetState.Error -> {
                // Unlike fetchArray, this log line holds only the code; the message goes into the
                // task.
                LogUtil.i("GetFriendPhotoTransport", "POST /message/get_photo error, code=${state.code}")
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchSearchSportViaNetClient(task: SearchSportTask) {
        fetchArray(task, "/signs/search_sport", "search_sport", "SearchSportTransport") {
            SportSignSession.applySearchSport(task, it)
        }
    }

    /**
     * path is the POST target, from is passed unchanged to postFormAsync, tag labels the log
     * lines, and onSuccess stores the array in the session. The task must be a PlatformTask,
     * because the form-builder call casts it and throws otherwise.
     */
    @Throws(InterruptedException::class)
    private fun fetchArray(task: HttpTask, path: String, from: String, tag: String, onSuccess: (JSONArray) -> Unit) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        when (val state = runBlocking {
            client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                from,
                JSONArray::class.java
            ).await()
        }) {
            is NetState.Success -> {
                // A null body is replaced by an empty JSONArray, so onSuccess runs on every
                // success, even with no data.
                onSuccess(state.data ?: JSONArray())
                // Success is marked only after onSuccess returns; if onSuccess throws, the task is
                // never marked.
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(tag, "POST $path error, code=${state.code}, msg=${state.messageOf(client.spec)}")
                applyFailure(task, state.code, state.messageOf(client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * GetFriendPhotoTask is absent because its entry marks success itself; any unlisted task type
     * is left unchanged.
     */
    private fun applySuccess(task: HttpTask) {
        when (task) {
            is GetSportTypeTask -> task.applyTransportSuccess()
            is GetSportTypeDetailTask -> task.applyTransportSuccess()
            is GetFriendSignTagTask -> task.applyTransportSuccess()
            is GetFriendSignDetailTask -> task.applyTransportSuccess()
            is SearchSportTask -> task.applyTransportSuccess()
        }
    }

    private fun applyFailure(task: HttpTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        // Code 1 triggers a new login for the task
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            // The login starts before the failure is written into the task, and both happen for a
            // token error.
            LoginHelper.instance().login(task, null)
        }
        // Only the six listed task types receive the failure; any other HttpTask is skipped
        // without error.
        when (task) {
            is GetSportTypeTask -> task.applyTransportFailure(code, message, resultCode)
            is GetSportTypeDetailTask -> task.applyTransportFailure(code, message, resultCode)
            is GetFriendSignTagTask -> task.applyTransportFailure(code, message, resultCode)
            is GetFriendSignDetailTask -> task.applyTransportFailure(code, message, resultCode)
            is GetFriendPhotoTask -> task.applyTransportFailure(code, message, resultCode)
            is SearchSportTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
