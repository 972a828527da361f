/*
 * Turns a raw response body into a NetState, using the field names and success code of a
 * NetResponseSpec. parse tries the body as a JSON object, then as an array, and otherwise keeps
 * the raw text. Only an object root goes to parseRootObject, which checks the business code and
 * then converts the data field by its runtime type. Exceptions thrown during conversion become a
 * NetState.Error through errorFromThrowable, with text from getErrorMsg. errorState puts the
 * message under both msg and error, so every built-in spec's key list finds it.
 */
package com.common.core.net

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.common.core.L
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 统一响应解析：根 JSON → NetState，字段提取与成功/业务错误判定由 [NetResponseSpec] 控制。
 *
 * 数据字段载体的三态（String / JSONObject / JSONArray）在此归一处理；
 * 何种业务错误码属于 API 策略，由 spec 决定。
 */
object NetResponseParser {

    private const val TAG = "NetResponseParser"

    /**
     * 解析 body → NetState<T>。
     *
     * @param body JSON 字符串
     * @param spec 业务层 JSON 契约（字段名 + 成功码 + 错误码 + 错误信息键）
     * @param type 目标实体类
     * @param from 日志/诊断标签
     */
    @JvmStatic
    fun <T> parse(
        body: String,
        spec: NetResponseSpec,
        type: Class<T>,
        from: String? = null
    ): NetState<T> {
        // The full body is written to the log, not just its length.
        L.i(TAG, "$from bodyLen=${body.length} body=$body")
        // fail-safe：先按 JSONObject 解析，失败回退 JSONArray，再失败就把 raw 透出为 String
        val root = runCatching<Any> { JSON.parseObject(body) }
            .getOrElse { runCatching<Any> { JSON.parseArray(body) }.getOrNull() }
            ?: body

        return try {
            // A non-object root counts as success with the spec's success code; under LEGACY the
            // body "[1,2]" gives Success(0, null, "[1,2]").
            if (root is JSONObject) parseRootObject(root, spec, type, from)
            else NetState.Success(spec.successCode, data = null, str = root.toString())
        } catch (e: Exception) {
            // A conversion failure, such as a JSONException when binding data into type, maps to
            // code 1 with a readable message.
            errorFromThrowable(e)
        }
    }

    /** 把任意 Throwable 转 NetState.Error，message 走 [getErrorMsg]。 */
    @JvmStatic
    fun <T> errorFromThrowable(t: Throwable): NetState.Error<T> =
        errorState<T>(1, getErrorMsg(t))

    /** 网络未就绪的统一错误。 */
    @JvmStatic
    fun <T> errorUnready(): NetState.Error<T> =
        errorState<T>(-1, "网络未就绪")

    @JvmStatic
    fun <T> errorState(code: Int, message: String): NetState.Error<T> = NetState.Error(
        code,
        JSONObject().apply {
            put("msg", message)
            put("error", message)
        }
    )

    /** 异常 → 用户可读提示。 */
    @JvmStatic
    fun getErrorMsg(t: Throwable): String = when {
        t is UnknownHostException -> "没有网络"
        t is SocketTimeoutException -> "网络连接超时"
        t is ConnectException -> "连接失败"
        t is JSONException -> "解析错误"
        t is NullPointerException -> "空指针异常"
        // Comparing the class name as a string needs no Retrofit dependency, but it matches only
        // that exact class and not its subclasses.
        t.javaClass.name == "retrofit2.HttpException" -> "网络错误"
        else -> t.message?.ifEmpty { null } ?: t.javaClass.simpleName ?: "未知错误"
    }

    // ---- 内部 ----

    private fun <T> parseRootObject(
        json: JSONObject,
        spec: NetResponseSpec,
        type: Class<T>,
        from: String?
    ): NetState<T> {
        // getIntValue yields 0 for a missing code field, so such a body passes under LEGACY and
        // CGM but fails under APP_REMIND_LIST, whose success code is 200.
        val code = json.getIntValue(spec.codeKey)
        if (code != spec.successCode) {
            L.i(TAG, "$from business error code=$code")
            // The whole root is kept as the message object, so messageOf can read the spec's
            // errorMessageKeys from it.
            return NetState.Error(code, json)
        }
        return when (val payload = json[spec.dataKey]) {
            null -> {
                L.i(TAG, "$from json[\"${spec.dataKey}\"] is null")
                // With no data field, data stays null and str carries the whole root JSON.
                NetState.Success(code, data = null, str = json.toString())
            }
            is String -> {
                L.i(TAG, "$from json[\"${spec.dataKey}\"] is String")
                // A string payload is returned unparsed in str, and type is ignored.
                NetState.Success(code, data = null, str = payload)
            }
            is JSONObject -> {
                // A caller asking for JSONObject gets the payload as is; any other type is
                // re-serialized and bound by fastjson.
                val data = if (JSONObject::class.java.isAssignableFrom(type)) {
                    @Suppress("UNCHECKED_CAST")
                    payload as T
                } else {
                    JSON.parseObject(payload.toString(), type)
                }
                L.i(TAG, "$from parsed as ${type.simpleName}")
                NetState.Success(code, data, "")
            }
            is JSONArray -> {
                // The same rule applies to arrays: a JSONArray type gets the payload itself, and
                // any other type is bound from the array text with parseObject.
                val data = if (JSONArray::class.java.isAssignableFrom(type)) {
                    @Suppress("UNCHECKED_CAST")
                    payload as T
                } else {
                    JSON.parseObject(payload.toString(), type)
                }
                L.i(TAG, "$from parsed as ${type.simpleName}")
                NetState.Success(code, data, "")
            }
            else -> {
                L.i(TAG, "$from unsupported payload type: ${payload.javaClass.simpleName}")
                // Numbers, booleans and other scalar payloads are not converted; str gets the root
                // JSON instead.
                NetState.Success(code, data = null, str = json.toString())
            }
        }
    }
}
