/*
 * Declares factories that turn a URL plus optional JSON, form or multipart input into an
 * IProxyCall<String>, which the caller then runs with execute or enqueue.
 */
package com.common.core.net.call

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetUploadFile

/**
 * 常用 HTTP 调用生成器
 */
interface INetCall {
    fun getUrl(
        url: String
    ): IProxyCall<String>

    fun getUrl(
        url: String,
        params: JSONObject
    ): IProxyCall<String>

    fun postUrl(
        url: String
    ): IProxyCall<String>

    fun postUrl(
        url: String,
        params: JSONObject
    ): IProxyCall<String>

    fun putUrl(
        url: String
    ): IProxyCall<String>

    fun putUrl(
        url: String,
        params: JSONObject
    ): IProxyCall<String>

    /**
     * Form fields come either as a map whose values may be null or, in the next overload, as a
     * JSONObject.
     */
    fun postForm(
        url: String,
        params: Map<String, String?>
    ): IProxyCall<String>

    fun postForm(
        url: String,
        params: JSONObject
    ): IProxyCall<String>

    /**
     * Takes exactly one NetUploadFile per call, next to plain text form fields.
     */
    fun uploadMultipart(
        url: String,
        formFields: Map<String, String?>,
        file: NetUploadFile
    ): IProxyCall<String>
}
