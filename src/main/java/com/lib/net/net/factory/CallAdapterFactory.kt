package com.lib.net.net.factory

import com.common.core.net.call.IProxyCall
import com.common.core.net.call.IProxyCallback
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets [com.lib.net.net.ApiService] methods return [IProxyCall]: each Retrofit [Call] is wrapped so
 * that a non-2xx status fails with [HttpException] and an empty body reads as "".
 */
class CallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != IProxyCall::class.java) return null
        require(returnType is ParameterizedType) { "IProxyCall must be declared as IProxyCall<T>" }
        val responseType = getParameterUpperBound(0, returnType)
        return object : CallAdapter<Any, IProxyCall<Any>> {
            override fun responseType(): Type = responseType

            override fun adapt(call: Call<Any>): IProxyCall<Any> = ProxyCall(call, responseType == String::class.java)
        }
    }

    private class ProxyCall<T>(private val call: Call<T>, private val emptyAsText: Boolean) : IProxyCall<T> {

        override fun execute(): T = bodyOf(call.execute())

        override fun enqueue(callback: IProxyCallback<T>) {
            call.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    val body = try {
                        bodyOf(response)
                    } catch (e: HttpException) {
                        callback.onFailure(e)
                        return
                    }
                    callback.onResponse(body)
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    callback.onFailure(t)
                }
            })
        }

        @Suppress("UNCHECKED_CAST")
        private fun bodyOf(response: Response<T>): T {
            if (!response.isSuccessful) throw HttpException(response)
            return response.body() ?: (if (emptyAsText) "" as T else null as T)
        }
    }
}
