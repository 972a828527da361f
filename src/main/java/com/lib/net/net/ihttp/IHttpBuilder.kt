/*
 * Declares a fluent builder for HTTP settings: each setter returns a builder so calls can be
 * chained, and build() turns the collected values into an IHttpConfig.
 */
package com.lib.net.net.ihttp

import com.lib.net.net.ApiService

interface IHttpBuilder {
    fun clazz(
        apiService: Class<out ApiService>
    ): IHttpBuilder

    fun baseUrl(
        url: String
    ): IHttpBuilder

    // 是否代理
    fun proxy(
        enable: Boolean
    ): IHttpBuilder

    // 请求头
    fun header(
        map: Map<String, String>
    ): IHttpBuilder

    // 拦截器
    fun intercept(
        map: Map<String, String>
    ): IHttpBuilder

    fun callTimeout(
        timeout: Long
    ): IHttpBuilder

    fun connectTimeout(
        timeout: Long
    ): IHttpBuilder

    fun readTimeout(
        timeout: Long
    ): IHttpBuilder

    fun writeTimeout(
        timeout: Long
    ): IHttpBuilder

    /**
     * Call this last, because the config is made from whatever the setters have stored up to this
     * point.
     */
    fun build(): IHttpConfig
}
