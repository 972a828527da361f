/*
 * Describes a chainable HTTP client setup. Each setter returns an IHttp so that calls can be
 * chained, and the getters read the stored values back. create returns a proxy for a service
 * interface.
 */
package com.lib.net.net

import java.util.concurrent.ConcurrentHashMap

interface IHttp {

    fun setProxy(tag: Boolean): IHttp
    fun setBaseUrl(url: String): IHttp
    fun setHeader(headerMap: HashMap<String, String>): IHttp
    fun intercept(interceptMap: HashMap<String, String>): IHttp

    fun setCallTimeout(callTimeout: Long): IHttp

    fun setConnectTimeout(connectTimeout: Long): IHttp
    fun setReadTimeout(readTimeout: Long): IHttp
    fun setWriteTimeout(writeTimeout: Long): IHttp

    /** 返回具体 service 的代理 */
    fun <T> create(service: Class<T>): T

    fun getProxy(): Boolean

    fun getAppKey(): String

    fun getBaseUrl(): String

    /**
     * Headers and intercepts come back as ConcurrentHashMap, so callers may read and change them
     * from several threads.
     */
    fun getHeader(): ConcurrentHashMap<String, String>

    fun getIntercept(): ConcurrentHashMap<String, String>

    fun getCallTimeout(): Long

    fun getConnectTimeout(): Long

    fun getReadTimeout(): Long

    fun getWriteTimeout(): Long
}
