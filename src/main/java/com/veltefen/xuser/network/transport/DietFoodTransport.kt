/*
 * Sends diet-related requests as blocking form POSTs through the client registered under
 * "LegacyAppSet", then records the outcome on the task that asked for it. Six endpoints that
 * return a JSON array share fetchArray, which hands the array to the matching DietFoodSession
 * apply method before marking the task successful. The diary-reply and intervention calls are
 * written out separately because they request a JSONObject and never pass its content on. Every
 * failure, including a missing client, goes through applyFailure, and callers must be on a thread
 * that may block.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.GetDiaryHistoryTask
import com.veltefen.xuser.network.http.GetFoodTypeDetailTask
import com.veltefen.xuser.network.http.GetFoodTypeTask
import com.veltefen.xuser.network.http.GetHistoryPhotoTask
import com.veltefen.xuser.network.http.GetInterventionHistoryTask
import com.veltefen.xuser.network.http.GetSignsHistoryTask
import com.veltefen.xuser.network.http.GetUserFoodTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.http.SearchFoodTask
import com.veltefen.xuser.network.session.DietFoodSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * 饮食图谱与饮食日记历史列表：底层统一经 [com.common.core.net.NetClient] 阻塞式发出请求。
 */
object DietFoodTransport {

    /**
     * Each public method logs its start, success and error lines under its own tag, so the tags
     * only tell log entries apart and carry no other meaning.
     */
    private const val TAG_FOOD_TYPE = "GetFoodTypeTransport"
    private const val TAG_FOOD_TYPE_DETAIL = "GetFoodTypeDetailTransport"
    private const val TAG_SIGNS_HISTORY = "GetSignsHistoryTransport"
    private const val TAG_DIARY_HISTORY = "GetDiaryHistoryTransport"
    private const val TAG_INTERVENTION_HISTORY = "GetInterventionHistoryTransport"
    private const val TAG_HISTORY_PHOTO = "GetHistoryPhotoTransport"
    private const val TAG_USER_FOOD = "GetUserFoodTransport"
    private const val TAG_SEARCH_FOOD = "SearchFoodTransport"

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchFoodTypeViaNetClient(task: GetFoodTypeTask) {
        // fetchArray casts its task to PlatformTask, so each task given to these array fetchers
        // must also be a PlatformTask or the cast throws before any request is sent.
        fetchArray(task, "/signs/get_food_type", "get_food_type", TAG_FOOD_TYPE) { data ->
            DietFoodSession.applyFoodType(task, data)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchFoodTypeDetailViaNetClient(task: GetFoodTypeDetailTask) {
        fetchArray(task, "/signs/get_food", "get_food", TAG_FOOD_TYPE_DETAIL) { data ->
            DietFoodSession.applyFoodTypeDetail(task, data)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchSignsHistoryViaNetClient(task: GetSignsHistoryTask) {
        fetchArray(task, "/signs/get_signs_history", "get_signs_history", TAG_SIGNS_HISTORY) { data ->
            DietFoodSession.applySignsHistory(task, data)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchHistoryPhotoViaNetClient(task: GetHistoryPhotoTask) {
        fetchArray(task, "/signs/get_photo_history", "get_photo_history", TAG_HISTORY_PHOTO) { data ->
            DietFoodSession.applyHistoryPhoto(task, data)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchUserFoodViaNetClient(task: GetUserFoodTask) {
        fetchArray(task, "/signs/get_user_food", "get_user_food", TAG_USER_FOOD) { data ->
            DietFoodSession.applyUserFood(task, data)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchSearchFoodViaNetClient(task: SearchFoodTask) {
        fetchArray(task, "/signs/search_food", "search_food", TAG_SEARCH_FOOD) { data ->
            DietFoodSession.applySearchFood(task, data)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchDiaryHistoryViaNetClient(task: GetDiaryHistoryTask) {
        // Without a registered client no request is made; the task gets code -1 and NO_NET, and
        // the method returns at once.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG_DIARY_HISTORY, "POST /friend/reply_histroy start")
        // runBlocking holds the calling thread until await returns, which is why the method
        // declares InterruptedException.
        val result = runBlocking {
            client.postFormAsync(
                "/friend/reply_histroy",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "reply_histroy",
                JSONObject::class.java
            ).await()
        }
        when (result) {
            is NetState.Success -> {
                // Only the success state is set here; the JSONObject in result is never read, so
                // no session data is updated for diary history.
                task.applyTransportSuccess()
                LogUtil.i(TAG_DIARY_HISTORY, "POST /friend/reply_histroy ok")
            }
            is NetState.Error -> {
                LogUtil.i(
                    TAG_DIARY_HISTORY,
                    "POST /friend/reply_histroy error, code=${result.code}"
                )
                // The server's error code is passed on unchanged, so a token error code also
                // starts a new login inside applyFailure.
                applyFailure(task, result.code, messageOf(result, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun fetchInterventionHistoryViaNetClient(task: GetInterventionHistoryTask) {
        // Same flow as the diary-reply fetch, differing only in path, event id and log tag.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(TAG_INTERVENTION_HISTORY, "POST /friend/intervention_histroy start")
        val result = runBlocking {
            client.postFormAsync(
                "/friend/intervention_histroy",
                LegacyPlatformFormBuilder.fromPlatformTask(task),
                "intervention_histroy",
                JSONObject::class.java
            ).await()
        }
        when (result) {
            is NetState.Success -> {
                // As with diary history, the response body is ignored and only the task's success
                // state is set.
                task.applyTransportSuccess()
                LogUtil.i(TAG_INTERVENTION_HISTORY, "POST /friend/intervention_histroy ok")
            }
            is NetState.Error -> {
                LogUtil.i(
                    TAG_INTERVENTION_HISTORY,
                    "POST /friend/intervention_histroy error, code=${result.code}"
                )
                applyFailure(task, result.code, messageOf(result, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * Shared flow for endpoints whose payload is a JSONArray: look up the client, POST the task's
     * form, then either feed the array to onSuccess and mark success, or record the failure.
     */
    @Throws(InterruptedException::class)
    private fun fetchArray(
        task: HttpTask,
        path: String,
        eventId: String,
        tag: String,
        onSuccess: (JSONArray) -> Unit
    ) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        val result = runBlocking {
            client.postFormAsync(
                path,
                LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask),
                eventId,
                JSONArray::class.java
            ).await()
        }
        when (result) {
            is NetState.Success -> {
                // A null payload becomes an empty JSONArray, so onSuccess always receives an
                // array. It runs before applySuccess, so session data is in place before the task
                // is marked successful.
                onSuccess(result.data ?: JSONArray())
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                // messageOf is built here for the log and again for applyFailure, so both show the
                // same text for a given result.
                LogUtil.i(tag, "POST $path error, code=${result.code}, msg=${messageOf(result, client.spec)}")
                applyFailure(task, result.code, messageOf(result, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * The dispatch is by concrete type, and a type missing from this list is silently never marked
     * successful. A new fetchArray endpoint needs its own branch here.
     */
    private fun applySuccess(task: HttpTask) {
        when (task) {
            is GetFoodTypeTask -> task.applyTransportSuccess()
            is GetFoodTypeDetailTask -> task.applyTransportSuccess()
            is GetSignsHistoryTask -> task.applyTransportSuccess()
            is GetHistoryPhotoTask -> task.applyTransportSuccess()
            is GetUserFoodTask -> task.applyTransportSuccess()
            is SearchFoodTask -> task.applyTransportSuccess()
        }
    }

    /**
     * Covers all eight task types, including diary and intervention, which do not go through
     * applySuccess. Any other HttpTask falls through with no state change.
     */
    private fun applyFailure(
        task: HttpTask,
        code: Int,
        message: String,
        resultCode: HttpTask.ResultCode
    ) {
        // code 为 1 时重新发起登录
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            // The login is started with the failing task before the failure is recorded below, so
            // the task still gets its failure state after the login call.
            LoginHelper.instance().login(task, null)
        }
        // Every case forwards the same code, message and resultCode; only the branch for the
        // task's concrete type runs.
        when (task) {
            is GetFoodTypeTask -> task.applyTransportFailure(code, message, resultCode)
            is GetFoodTypeDetailTask -> task.applyTransportFailure(code, message, resultCode)
            is GetSignsHistoryTask -> task.applyTransportFailure(code, message, resultCode)
            is GetInterventionHistoryTask -> task.applyTransportFailure(code, message, resultCode)
            is GetHistoryPhotoTask -> task.applyTransportFailure(code, message, resultCode)
            is GetUserFoodTask -> task.applyTransportFailure(code, message, resultCode)
            is SearchFoodTask -> task.applyTransportFailure(code, message, resultCode)
            is GetDiaryHistoryTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
