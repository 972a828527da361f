/*
 * Sends three kinds of weight requests through the client registered as "LegacyAppSet" and writes
 * each outcome back into the task that asked for it. Each public function first builds a form with
 * GuideApiFormBuilders. It then posts the form and blocks the calling thread with runBlocking
 * until the deferred result arrives. On success it fills the task, directly or through a session
 * helper, and marks it successful. On error it records the failure through applyFailure, and any
 * other NetState leaves the task untouched.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.veltefen.xuser.common.LastWeightLocal
import com.veltefen.xuser.network.http.GetWScaleWeightHistoryTask
import com.veltefen.xuser.network.http.GetWScaleWeightTodayTask
import com.veltefen.xuser.network.http.GetWeightHistoryTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.network.session.WScaleHistorySession
import com.veltefen.xuser.network.session.WeightHistorySession
import com.daltenex.utils.LogUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONException

/**
 * [CustomerTransports]：客户体重史 / 体重秤 Task 经 [NetClient.fromRegistry] 拉取的 transport 实现。
 *
 * **Transport 层**：仅负责「如何把请求发出去并把结果写回 Task」。
 */
object CustomerTransports {

    private const val TAG = "GetWeightHistoryTransport"
    private const val TAG_WSCALE_H = "GetWScaleWeightHistoryTransport"
    private const val TAG_WSCALE = "GetWScaleWeightTodayTransport"

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchWeightHistoryViaNetClient(task: GetWeightHistoryTask) {
        // A null client means nothing is registered under this name, so the task fails with code
        // -1 and NO_NET and no request is sent.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        // The endpoint follows task.type: type 3 posts to /friend/hip_histroy, and any unmapped
        // type such as 0 or 1 falls back to /friend/weight_histroy_new.
        val path = pathForType(task.type)
        val form = GuideApiFormBuilders.weightHistory(task.customer, task.day, task.type, task.querySize, task.dayCount)
        LogUtil.i(TAG, "POST $path start, user=${task.customer?.userId}, type=${task.type}")
        // runBlocking holds the caller until await returns, so on return the task has already been
        // marked, unless the state was neither Success nor Error; the wait is also why
        // InterruptedException is declared.
        runBlocking {
            when (val st = client.postFormAsync(path, form, "weight_history", JSONObject::class.java).await()) {
                is NetState.Success -> {
                    // A Success carrying null data becomes an empty object, and the session helper
                    // fills the task before applyTransportSuccess, so the data is in place when
                    // success is signalled.
                    WeightHistorySession.applyToTask(task, st.data ?: JSONObject())
                    task.applyTransportSuccess()
                    LogUtil.i(TAG, "POST $path ok")
                }
                is NetState.Error -> {
                    LogUtil.i(TAG, "POST $path error, code=${st.code}, msg=${messageOf(st, client.spec)}")
                    // The server's code is passed through unchanged, so a token-error code here
                    // also starts a login in applyFailure.
                    applyFailure(task, st.code, messageOf(st, client.spec), HttpTask.ResultCode.ERROR)
                }
                else -> Unit
            }
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchWScaleWeightTodayViaNetClient(task: GetWScaleWeightTodayTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        val form = GuideApiFormBuilders.wScaleWeightToday(task.day)
        LogUtil.i(TAG_WSCALE, "POST /srapp/weight_data start, day=${task.day}")
        runBlocking {
            when (val st = client.postFormAsync("/srapp/weight_data", form, "weight_data", JSONObject::class.java).await()) {
                is NetState.Success -> {
                    // Null data becomes an empty object, which leaves weightObj as an empty
                    // org.json object rather than null.
                    val json = st.data ?: JSONObject()
                    // Converts the fastjson object to org.json by serializing and re-parsing it; the
                    // keys the server sends as null (first_weight, p_weight) stay, as the pages read them.
                    task.weightObj = org.json.JSONObject(JSON.toJSONString(json, SerializerFeature.WriteMapNullValue))
                    // This runs after weightObj is assigned, so the last-weight cache reads the
                    // converted object, null-valued keys included.
                    LastWeightLocal.rememberFromWeightDataObj(task.weightObj)
                    task.applyTransportSuccess()
                    LogUtil.i(TAG_WSCALE, "POST /srapp/weight_data ok")
                }
                is NetState.Error -> {
                    LogUtil.i(TAG_WSCALE, "POST /srapp/weight_data error, code=${st.code}, msg=${messageOf(st, client.spec)}")
                    applyFailure(task, st.code, messageOf(st, client.spec), HttpTask.ResultCode.ERROR)
                }
                else -> Unit
            }
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class, JSONException::class)
    fun fetchWScaleWeightHistoryViaNetClient(task: GetWScaleWeightHistoryTask) {
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            applyFailure(task, -1, "网络未初始化", HttpTask.ResultCode.NO_NET)
            return
        }
        val form = GuideApiFormBuilders.wScaleWeightHistory(task.page)
        LogUtil.i(TAG_WSCALE_H, "POST /srapp/weight_data_h start, page=${task.page}")
        runBlocking {
            // This endpoint is read as a JSONArray, unlike the other two, which read a JSONObject;
            // null data becomes an empty array before the session helper runs.
            when (val st = client.postFormAsync("/srapp/weight_data_h", form, "weight_data_h", JSONArray::class.java).await()) {
                is NetState.Success -> {
                    WScaleHistorySession.applyToTask(task, st.data ?: JSONArray())
                    task.applyTransportSuccess()
                    LogUtil.i(TAG_WSCALE_H, "POST /srapp/weight_data_h ok")
                }
                is NetState.Error -> {
                    LogUtil.i(TAG_WSCALE_H, "POST /srapp/weight_data_h error, code=${st.code}, msg=${messageOf(st, client.spec)}")
                    applyFailure(task, st.code, messageOf(st, client.spec), HttpTask.ResultCode.ERROR)
                }
                else -> Unit
            }
        }
    }

    /**
     * A code equal to PlatformTask.CODE_TOKEN_ERROR starts a login for this task first, with null
     * as the second argument; the failure is recorded on the task either way. The -1 used for a
     * missing client also starts a login if that constant happens to be -1.
     */
    private fun applyFailure(task: GetWeightHistoryTask, code: Int, msg: String?, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, msg, resultCode)
    }

    /**
     * Same steps as the overload above, for the today-weight task.
     */
    private fun applyFailure(task: GetWScaleWeightTodayTask, code: Int, msg: String?, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, msg, resultCode)
    }

    /**
     * Same steps as the overload above, for the scale-history task.
     */
    private fun applyFailure(task: GetWScaleWeightHistoryTask, code: Int, msg: String?, resultCode: HttpTask.ResultCode) {
        if (code == PlatformTask.CODE_TOKEN_ERROR) {
            LoginHelper.instance().login(task, null)
        }
        task.applyTransportFailure(code, msg, resultCode)
    }

    /**
     * Types 2 to 5 pick waist, hip, muscle-mass or fat-mass history, and every other value,
     * negatives included, selects the general weight history path.
     */
    private fun pathForType(type: Int): String = when (type) {
        2 -> "/friend/waist_histroy"
        3 -> "/friend/hip_histroy"
        4 -> "/friend/muscle_mass_history"
        5 -> "/friend/fat_mass_history"
        else -> "/friend/weight_histroy_new"
    }
}
