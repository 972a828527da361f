package com.lib.net.net.interceptor

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.common.core.L
import com.common.core.net.NetResponseSpec
import com.common.core.session.PlatformSessionHub
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Watches response bodies for the spec's token-error code (LEGACY 1, CGM 401) and reports it as
 * platform token expiry, which starts the silent re-login. The response itself is passed on
 * unchanged.
 */
class PlatformTokenExpiredInterceptor(private val spec: NetResponseSpec) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val text = response.peekBody(MAX_PEEK_BYTES).string().trimStart()
        if (text.startsWith("{")) {
            val json = runCatching { JSON.parseObject(text) }.getOrNull()
            if (json != null && isTokenError(json)) {
                L.w(TAG, "token expired code=${json[spec.codeKey]} url=${chain.request().url}")
                PlatformSessionHub.notifyPlatformTokenExpired(null)
            }
        }
        return response
    }

    private fun isTokenError(json: JSONObject): Boolean =
        json.containsKey(spec.codeKey) && json.getIntValue(spec.codeKey) == spec.tokenErrorCode

    private companion object {
        const val TAG = "PlatformTokenExpired"
        const val MAX_PEEK_BYTES = 256L * 1024
    }
}
