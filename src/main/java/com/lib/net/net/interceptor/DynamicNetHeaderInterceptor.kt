package com.lib.net.net.interceptor

import com.common.core.net.def.NetAppSetHeaders
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets the AppSet's default headers on every request. They are built per request, so a token or
 * device id stored after the client was made is sent at once. Empty values are not sent.
 */
class DynamicNetHeaderInterceptor(private val appKey: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        NetAppSetHeaders.buildForAppSetKey(appKey).forEach { (name, value) ->
            if (value.isNotEmpty()) builder.header(name, value)
        }
        return chain.proceed(builder.build())
    }
}
