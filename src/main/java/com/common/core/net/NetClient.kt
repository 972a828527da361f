package com.common.core.net

import com.alibaba.fastjson.JSONObject
import com.common.core.L
import com.common.core.appset.AppSetRegistry
import com.common.core.net.call.INetCall
import com.common.core.net.call.IProxyCall
import com.common.core.net.call.IProxyCallback
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * HTTP 调用门面：按 AppSet key 取 [INetCall]，发请求，并按 [spec] 把响应体解析为 [NetState]。
 *
 * `*Async` 返回的 [Deferred] 在网络线程完成；带回调的重载也在网络线程回调。
 * 网络异常与非 2xx 状态都变成 [NetState.Error]（见 [NetResponseParser.errorFromThrowable]）。
 */
class NetClient(
    private val call: INetCall,
    val spec: NetResponseSpec,
    private val componentTag: String,
) {

    companion object {
        private const val TAG = "NetClient"

        /**
         * 取已登记的 AppSet（如 "LegacyAppSet"、"CgmAppSet"）；未登记时返回 null。
         */
        @JvmStatic
        @JvmOverloads
        fun fromRegistry(
            baseUrlKey: String,
            defaultSpec: NetResponseSpec = NetResponseSpec.LEGACY,
            componentTag: String = TAG,
        ): NetClient? {
            val call = AppSetRegistry.requireNet(baseUrlKey) ?: return null
            return NetClient(call, defaultSpec, componentTag)
        }
    }

    /** 表单 POST（x-www-form-urlencoded），值为 null 的字段不发送。 */
    fun <T> postFormAsync(path: String, form: Map<String, String?>, from: String, clazz: Class<T>): Deferred<NetState<T>> =
        parsed(from, clazz) { call.postForm(path, form) }

    fun <T> postForm(path: String, form: Map<String, String?>, from: String, clazz: Class<T>, callback: (NetState<T>) -> Unit) {
        postFormAsync(path, form, from, clazz).invokeOnDone(callback)
    }

    /** JSON 体 POST。 */
    fun <T> postAsync(path: String, body: JSONObject, tag: String, clazz: Class<T>): Deferred<NetState<T>> =
        parsed(tag, clazz) { call.postUrl(path, body) }

    fun <T> post(path: String, body: JSONObject, tag: String, clazz: Class<T>, callback: (NetState<T>) -> Unit) {
        postAsync(path, body, tag, clazz).invokeOnDone(callback)
    }

    /** 无体 POST。 */
    fun <T> postEmptyAsync(path: String, from: String, clazz: Class<T>): Deferred<NetState<T>> =
        parsed(from, clazz) { call.postUrl(path) }

    fun <T> getAsync(path: String, from: String, clazz: Class<T>): Deferred<NetState<T>> =
        parsed(from, clazz) { call.getUrl(path) }

    /** GET，[query] 作查询参数。 */
    fun <T> getAsync(path: String, query: JSONObject, from: String, clazz: Class<T>): Deferred<NetState<T>> =
        parsed(from, clazz) { call.getUrl(path, query) }

    fun <T> get(path: String, from: String, clazz: Class<T>, callback: (NetState<T>) -> Unit) {
        getAsync(path, from, clazz).invokeOnDone(callback)
    }

    /** 原样返回响应体：成功时 [NetState.Success.data] 为整段响应文本，不按 [spec] 拆包。 */
    fun postRawAsync(path: String, body: JSONObject, from: String): Deferred<NetState<String>> =
        raw(from) { call.postUrl(path, body) }

    fun getRawAsync(path: String, from: String): Deferred<NetState<String>> =
        raw(from) { call.getUrl(path) }

    fun getRawAsync(path: String, query: JSONObject, from: String): Deferred<NetState<String>> =
        raw(from) { call.getUrl(path, query) }

    /** multipart 上传：表单字段 + 一个文件，响应数据按 JSONObject 解析。 */
    fun uploadMultipartAsync(
        path: String,
        form: Map<String, String?>,
        file: NetUploadFile,
        from: String,
    ): Deferred<NetState<JSONObject>> =
        parsed(from, JSONObject::class.java) { call.uploadMultipart(path, form, file) }

    private fun <T> parsed(from: String, clazz: Class<T>, start: () -> IProxyCall<String>): Deferred<NetState<T>> =
        send(from, start) { body -> NetResponseParser.parse(body, spec, clazz, "$componentTag/$from") }

    private fun raw(from: String, start: () -> IProxyCall<String>): Deferred<NetState<String>> =
        send(from, start) { body -> NetState.Success(spec.successCode, body, body) }

    private fun <T> send(
        from: String,
        start: () -> IProxyCall<String>,
        toState: (String) -> NetState<T>,
    ): Deferred<NetState<T>> {
        val result = CompletableDeferred<NetState<T>>()
        val proxyCall = try {
            start()
        } catch (e: Exception) {
            // A request that cannot even be built (bad url, bad service method) fails like a
            // network error, so callers only ever see NetState.
            L.e(TAG, "$componentTag/$from build failed: ${e.message}")
            result.complete(NetResponseParser.errorFromThrowable(e))
            return result
        }
        proxyCall.enqueue(object : IProxyCallback<String> {
            override fun onResponse(t: String) {
                result.complete(
                    try {
                        toState(t)
                    } catch (e: Exception) {
                        NetResponseParser.errorFromThrowable(e)
                    }
                )
            }

            override fun onFailure(t: Throwable) {
                L.w(TAG, "$componentTag/$from failed: ${t.message}")
                result.complete(NetResponseParser.errorFromThrowable(t))
            }
        })
        return result
    }

    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    private fun <T> Deferred<NetState<T>>.invokeOnDone(callback: (NetState<T>) -> Unit) {
        invokeOnCompletion { callback(getCompleted()) }
    }
}

/** 与 [NetState.Error.messageOf] 相同，供以 `messageOf(state, spec)` 形式调用的代码使用。 */
fun <T> messageOf(state: NetState.Error<T>, spec: NetResponseSpec = NetResponseSpec.LEGACY): String =
    state.messageOf(spec)
