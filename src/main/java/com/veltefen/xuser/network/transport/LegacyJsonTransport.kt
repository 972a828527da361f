/*
 * Posts JSONObject bodies through the NetClient registered as "LegacyAppSet". Each request runs on
 * a new background thread, and results are delivered on the main thread through
 * JsonTransportUiDispatch. post is the single path every request takes. The named endpoint methods
 * only fix the path and source name, and they pass a null body for endpoints that take no input.
 * postJsonString parses text into a body first.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetClient
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.daltenex.utils.StringUtils

import kotlinx.coroutines.runBlocking

/**
 * 以 [JSONObject] 为入参的接口通过 [NetClient] 在后台线程提交，结果回到主线程。
 */
object LegacyJsonTransport {

    @JvmStatic
    fun post(path: String, from: String, body: JSONObject?, callback: LegacyJsonCallback?) {
        // With no client, the error is still delivered through the main-thread dispatcher and no
        // thread is started.
        val client = NetClient.fromRegistry("LegacyAppSet")
        if (client == null) {
            dispatchError(callback, -1, "网络未初始化")
            return
        }
        // A plain thread wraps runBlocking, so the caller returns at once while await blocks only
        // this worker.
        Thread {
            runBlocking {
                // A null body is sent with postEmptyAsync instead of posting an empty object.
                val state = if (body != null) {
                    client.postAsync(path, body, from, JSONObject::class.java).await()
                } else {
                    client.postEmptyAsync(path, from, JSONObject::class.java).await()
                }
                // NetState values other than Success and Error are ignored, so the callback gets
                // neither a result nor onFinish.
                when (state) {
                    is NetState.Success -> JsonTransportUiDispatch.postJsonSuccess(
                        callback,
                        state.data as? JSONObject ?: JSONObject(),
                    )
                    is NetState.Error -> {
                        // The message can be null. The Throwable then falls back to "请求失败" and the
                        // toast is empty. An empty message gives an empty toast.
                        val message = state.messageOf(client.spec)
                        JsonTransportUiDispatch.postJsonError(
                            callback,
                            Throwable(message ?: "请求失败"),
                            if (StringUtils.isEmpty(message)) "" else message,
                        )
                    }
                    else -> Unit
                }
            }
        }.start()
    }

    @JvmStatic
    fun postJsonString(path: String, from: String, json: String, callback: LegacyJsonCallback?) {
        // Text that cannot be parsed becomes an empty JSONObject, so the request is still sent.
        val body = runCatching { JSONObject.parseObject(json) }.getOrElse { JSONObject() }
        post(path, from, body, callback)
    }

    /**
     * Requests with no input pass a null body, so they go through postEmptyAsync.
     */
    @JvmStatic
    fun getLogoUrl(callback: LegacyJsonCallback?) = post("/app/get_cover3", "get_cover3", null, callback)

    @JvmStatic
    fun getGlucoseList(callback: LegacyJsonCallback?) =
        post("/Cgms/get_my_glucose", "get_my_glucose", null, callback)

    @JvmStatic
    fun getServiceList(callback: LegacyJsonCallback?) =
        post("/Cgms/get_my_record", "get_my_record", null, callback)

    @JvmStatic
    fun openCgmService(body: JSONObject, callback: LegacyJsonCallback?) =
        post("/Cgms/open_cmgs_service", "open_cmgs_service", body, callback)

    @JvmStatic
    fun uploadDongTaiHistory(body: JSONObject, callback: LegacyJsonCallback?) =
        post("/Cgms/add_cgms_data", "add_cgms_data", body, callback)

    @JvmStatic
    fun getTemperatureList(callback: LegacyJsonCallback?) =
        post("/SignsExpand/get_body_temperature", "get_body_temperature", null, callback)

    @JvmStatic
    fun deleteTemperature(body: JSONObject, callback: LegacyJsonCallback?) =
        post("/SignsExpand/delete_body_temperature", "delete_body_temperature", body, callback)

    @JvmStatic
    fun submitTemperature(body: JSONObject, callback: LegacyJsonCallback?) =
        post("/SignsExpand/add_body_temperature", "add_body_temperature", body, callback)

    @JvmStatic
    fun getProblemList(body: JSONObject, callback: LegacyJsonCallback?) =
        post("/signs/get_question_feedback", "get_question_feedback", body, callback)

    @JvmStatic
    fun submitProblem(body: JSONObject, callback: LegacyJsonCallback?) =
        post("/signs/question_feedback", "question_feedback", body, callback)

    /**
     * The message becomes both the failure and the toast.
     */
    private fun dispatchError(callback: LegacyJsonCallback?, code: Int, message: String) {
        JsonTransportUiDispatch.postJsonError(callback, message)
    }
}
