/*
 * Sends the guide and new-user mission requests as blocking form POSTs through the client
 * registered as "LegacyAppSet", then routes each outcome back to the calling task. Each public
 * entry point picks an endpoint, a log tag and a parameter map, then hands them to fetchJson,
 * fetchArray or postEmpty according to the body shape it expects. On success the parsed body first
 * goes to the matching MissionSession handler, and only then is the task told that it succeeded.
 * Failures, including a missing client, go through applyFailure, which may start a login before
 * the task is told that it failed.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.network.http.DelOipMissionCollectionTask
import com.veltefen.xuser.network.http.GetOipMissionCollectionTask
import com.veltefen.xuser.network.http.GetUserMissonDay2Task
import com.veltefen.xuser.network.http.GetUserMissonDay3Task
import com.veltefen.xuser.network.http.GetUserMissonDay4Task
import com.veltefen.xuser.network.http.GetUserMissonDayTask
import com.veltefen.xuser.network.http.GetUserMissonMonthTask
import com.veltefen.xuser.network.http.GetUserMissonWeekTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.MissionSession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking

/**
 * 新手任务 / 引导页的 **POST 表单** 请求封装。
 *
 * 请求结果交给 [MissionSession] 处理，再通知对应 Task 成功或失败。
 */
object GuideTransports {

    // 新手任务 POST 日志 TAG
    private const val TAG_DAY = "GetUserMissonDayTransport"
    /**
     * These tags only label log lines; the month and delete calls pass their tags as literals
     * instead.
     */
    private const val TAG_WEEK = "GetUserMissonWeekTransport"
    private const val TAG_DAY2 = "GetUserMissonDay2Transport"
    private const val TAG_DAY3 = "GetUserMissonDay3Transport"
    private const val TAG_DAY4 = "GetUserMissonDay4Transport"
    private const val TAG_COLLECTION = "GetOipMissionCollectionTransport"

    @JvmStatic
    fun fetchDayViaNetClient(task: GetUserMissonDayTask) {
        // The daily list comes back as a JSON array, so this uses fetchArray, while the week and
        // v2 to v4 day calls expect a JSON object.
        fetchArray(task, "/oip/day_mission", from = "day_mission", TAG_DAY, GuideApiFormBuilders.missionDay(task.dayString)) { array ->
            MissionSession.applyDayTask(task, array)
        }
    }

    @JvmStatic
    fun fetchWeekViaNetClient(task: GetUserMissonWeekTask) {
        fetchJson(task, "/oip/week_mission", from = "week_mission", TAG_WEEK, GuideApiFormBuilders.missionDay(task.dayString)) { json ->
            MissionSession.applyWeekTask(task, json)
        }
    }

    @JvmStatic
    fun fetchDay2ViaNetClient(task: GetUserMissonDay2Task) {
        fetchJson(task, "/oip/day_missionv2", from = "day_missionv2", TAG_DAY2, GuideApiFormBuilders.missionDay(task.dayString)) { json ->
            MissionSession.applyDay2Task(task, json)
        }
    }

    @JvmStatic
    fun fetchDay3ViaNetClient(task: GetUserMissonDay3Task) {
        fetchJson(task, "/oip/day_missionv3", from = "day_missionv3", TAG_DAY3, GuideApiFormBuilders.missionDay(task.dayString)) { json ->
            MissionSession.applyDay3Task(task, json)
        }
    }

    @JvmStatic
    fun fetchDay4ViaNetClient(task: GetUserMissonDay4Task) {
        fetchJson(task, "/oip/day_missionv4", from = "day_missionv4", TAG_DAY4, GuideApiFormBuilders.missionDay(task.dayString)) { json ->
            MissionSession.applyDay4Task(task, json)
        }
    }

    @JvmStatic
    fun fetchMissionCollectionViaNetClient(task: GetOipMissionCollectionTask) {
        // The page, size and user id from the task become the form fields, so paging is driven
        // entirely by the caller's task.
        fetchArray(
            task,
            "/Oip/get_mission_bookmark",
            from = "get_mission_bookmark",
            TAG_COLLECTION,
            GuideApiFormBuilders.missionCollection(task.page, task.size, task.userId),
        ) { array ->
            MissionSession.applyMissionCollection(task, array)
        }
    }

    @JvmStatic
    fun fetchMonthViaNetClient(task: GetUserMissonMonthTask) {
        // Unlike the other mission calls, the form here is built from the task's platform fields
        // rather than from its dayString.
        fetchJson(
            task,
            "/oip/month_mission",
            from = "month_mission",
            "GetUserMissonMonthTransport",
            LegacyPlatformFormBuilder.fromPlatformTask(task),
        ) { json ->
            MissionSession.applyMonthTask(task, json)
        }
    }

    // 删除每日新任务收藏 - POST /Oip/del_mission_bookmark
    @JvmStatic
    fun delMissionBookmarkViaNetClient(task: DelOipMissionCollectionTask) {
        // The response body is requested as a JSONObject but never read, so only success or
        // failure reaches the task.
        postEmpty(task, "/Oip/del_mission_bookmark", from = "del_mission_bookmark", "DelOipMissionCollectionTransport")
    }

    /**
     * POST 表单请求，参数取自 [PlatformTask]，不解析 body。
     */
    private fun postEmpty(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
    ) {
        // With no registered client the task fails at once with code -1 and NO_NET, before any
        // request is logged or sent.
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        // runBlocking holds the calling thread until the deferred result arrives, so every entry
        // point here is synchronous for its caller.
        val result = runBlocking {
            // The cast throws ClassCastException for any HttpTask that is not a PlatformTask,
            // because the form fields come from the platform task itself.
            client.postFormAsync(path, LegacyPlatformFormBuilder.fromPlatformTask(task as PlatformTask), from, JSONObject::class.java).await()
        }
        when (result) {
            is NetState.Success -> {
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                // The message is built twice with the same arguments, once for the log and once
                // for the task.
                LogUtil.i(tag, "POST $path error, code=${result.code}, msg=${messageOf(result, client.spec)}")
                applyFailure(task, result.code, messageOf(result, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    private fun fetchJson(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        params: Map<String, String>,
        onSuccess: (JSONObject) -> Unit,
    ) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        val result = runBlocking {
            client.postFormAsync(path, params, from, JSONObject::class.java).await()
        }
        when (result) {
            is NetState.Success -> {
                // A successful response with a null body still reaches the session handler, as an
                // empty JSONObject. The handler runs before applySuccess, so session state is
                // already updated when the task hears of success. If the handler throws, the task
                // gets neither a success nor a failure callback.
                onSuccess(result.data ?: JSONObject())
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(tag, "POST $path error, code=${result.code}, msg=${messageOf(result, client.spec)}")
                applyFailure(task, result.code, messageOf(result, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    private fun fetchArray(
        task: HttpTask,
        path: String,
        from: String,
        tag: String,
        params: Map<String, String>,
        onSuccess: (JSONArray) -> Unit,
    ) {
        val client = NetClient.fromRegistry("LegacyAppSet") ?: run {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        LogUtil.i(tag, "POST $path start")
        val result = runBlocking {
            client.postFormAsync(path, params, from, JSONArray::class.java).await()
        }
        when (result) {
            is NetState.Success -> {
                // Same order as fetchJson: a null array becomes an empty JSONArray, and
                // MissionSession is applied before the task is notified.
                onSuccess(result.data ?: JSONArray())
                applySuccess(task)
                LogUtil.i(tag, "POST $path ok")
            }
            is NetState.Error -> {
                LogUtil.i(tag, "POST $path error, code=${result.code}, msg=${messageOf(result, client.spec)}")
                applyFailure(task, result.code, messageOf(result, client.spec), HttpTask.ResultCode.ERROR)
            }
        }
    }

    /**
     * The when matches concrete task types one by one, so a task of any type not listed here gets
     * no success callback. A new task type needs a branch here and one in applyFailure.
     */
    private fun applySuccess(task: HttpTask) {
        when (task) {
            is GetUserMissonDayTask -> task.applyTransportSuccess()
            is GetUserMissonWeekTask -> task.applyTransportSuccess()
            is GetUserMissonDay2Task -> task.applyTransportSuccess()
            is GetUserMissonDay3Task -> task.applyTransportSuccess()
            is GetUserMissonDay4Task -> task.applyTransportSuccess()
            is GetOipMissionCollectionTask -> task.applyTransportSuccess()
            is GetUserMissonMonthTask -> task.applyTransportSuccess()
            is DelOipMissionCollectionTask -> task.applyTransportSuccess()
        }
    }

    /**
     * The login check compares the raw server code. A missing client passes -1, so a login starts
     * on that path only if -1 equals CODE_TOKEN_ERROR. The login request is issued before the task
     * gets its failure callback, and the task is notified in both cases.
     */
    private fun applyFailure(task: HttpTask, code: Int, message: String, resultCode: HttpTask.ResultCode) {
        // code=1 时触发登录
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        // As in applySuccess, a task whose type has no branch here is left without any failure
        // callback.
        when (task) {
            is GetUserMissonDayTask -> task.applyTransportFailure(code, message, resultCode)
            is GetUserMissonWeekTask -> task.applyTransportFailure(code, message, resultCode)
            is GetUserMissonDay2Task -> task.applyTransportFailure(code, message, resultCode)
            is GetUserMissonDay3Task -> task.applyTransportFailure(code, message, resultCode)
            is GetUserMissonDay4Task -> task.applyTransportFailure(code, message, resultCode)
            is GetOipMissionCollectionTask -> task.applyTransportFailure(code, message, resultCode)
            is GetUserMissonMonthTask -> task.applyTransportFailure(code, message, resultCode)
            is DelOipMissionCollectionTask -> task.applyTransportFailure(code, message, resultCode)
        }
    }
}
