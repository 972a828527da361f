/*
 * Implements the network caller on top of an IHttpClient. Each request method passes
 * config().clazz to the client's create, casts the result to ApiService and forwards to the
 * matching ApiService method. Relative paths are first joined to the configured base URL by
 * formatUrl. Form requests drop null values before sending, and uploadMultipart turns text fields
 * plus one file into multipart parts before calling uploadFileAll.
 */
package com.lib.net.net.http

import com.alibaba.fastjson.JSONObject
import com.common.core.net.NetUploadFile
import com.common.core.net.call.IProxyCall
import com.lib.net.net.ApiService
import com.lib.net.net.NetFormUtil
import com.lib.net.net.call.NetCall
import com.lib.net.net.ihttp.IHttpClient
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The same client is handed to NetCall, so helper and iHttpClient are one object. config().clazz
 * must be ApiService or a subtype, otherwise every cast below throws ClassCastException.
 */
class MyDftNetCall(val iHttpClient: IHttpClient) : NetCall(iHttpClient) {
    private fun formatUrl(url: String): String {
        // Any string starting with "http", https included, is treated as absolute and returned
        // unchanged. Otherwise exactly one slash joins base and path: a base ending in "v1/" with
        // path "/users" gives "v1/users".
        return if (!url.startsWith("http")) {
            "${iHttpClient.config().baseUrl.trimEnd('/')}/${url.trimStart('/')}"
        } else {
            url
        }
    }

    override fun getUrl(url: String): IProxyCall<String> {
        return (helper.create(iHttpClient.config().clazz) as ApiService).getUrl(formatUrl(url))
    }

    override fun getUrl(url: String, params: JSONObject): IProxyCall<String> {
        return (helper.create(iHttpClient.config().clazz) as ApiService).getUrl(
            formatUrl(url),
            params
        )
    }

    override fun postUrl(url: String): IProxyCall<String> {
        return (helper.create(iHttpClient.config().clazz) as ApiService).postUrl(formatUrl(url))
    }

    override fun postUrl(url: String, params: JSONObject): IProxyCall<String> {
        return (helper.create(iHttpClient.config().clazz) as ApiService).postUrl(
            formatUrl(url),
            params
        )
    }


    /**
     * Entries with null values are removed before the cast, so a map holding a to "1" and b to
     * null sends only a=1.
     */
    override fun postForm(url: String, params: Map<String, String?>): IProxyCall<String> {
        return (helper.create(iHttpClient.config().clazz) as ApiService).postFormUrl(
            formatUrl(url),
            @Suppress("UNCHECKED_CAST") (params.filterValues { it != null } as Map<String, String>)
        )
    }

    override fun postForm(url: String, params: JSONObject): IProxyCall<String> {
        // The JSON object is converted to a string map first, so it goes through the same null
        // filtering as the map overload.
        return postForm(url, NetFormUtil.jsonToStringMap(params))
    }

    override fun putUrl(url: String): IProxyCall<String> {
        return (helper.create(iHttpClient.config().clazz) as ApiService).putUrl(
            formatUrl(url)
        )
    }

    override fun putUrl(url: String, params: JSONObject): IProxyCall<String> {
        return (helper.create(iHttpClient.config().clazz) as ApiService).putUrl(
            formatUrl(url), params
        )
    }

    override fun uploadFileAll(url: String, list: List<MultipartBody.Part>): IProxyCall<String> {
        return (helper.create(iHttpClient.config().clazz) as ApiService).uploadFileAll(url, list)
    }

    override fun uploadFileToOss(
        url: String,
        body: RequestBody
    ): IProxyCall<String?>? {
        return (helper.create(iHttpClient.config().clazz) as ApiService).uploadFileToOss(url, body)
    }


    override fun uploadFilePatch(
        url: String,
        params: JSONObject
    ): IProxyCall<String?>? {
        return (helper.create(iHttpClient.config().clazz) as ApiService).uploadFilePatch(url,params)
    }


    override fun uploadFileDelete(
        url: String,
        params: JSONObject
    ): IProxyCall<String?>? {
        return (helper.create(iHttpClient.config().clazz) as ApiService).uploadFileDelete(url,params)
    }

    override fun uploadMultipart(
        url: String,
        formFields: Map<String, String?>,
        file: NetUploadFile
    ): IProxyCall<String> {
        val parts = mutableListOf<MultipartBody.Part>()
        for ((key, value) in formFields) {
            // Fields with an empty name, or with a null or empty value, are skipped rather than
            // sent as blank parts.
            if (key.isEmpty() || value.isNullOrEmpty()) continue
            parts.add(MultipartBody.Part.createFormData(key, value))
        }
        // An empty or unparsable MIME type falls back to application/octet-stream.
        val mediaType = file.mimeType.toMediaTypeOrNull()
            ?: "application/octet-stream".toMediaTypeOrNull()
        val requestBody = file.data.toRequestBody(mediaType)
        // The file part always comes after all text fields.
        parts.add(MultipartBody.Part.createFormData(file.fieldName, file.fileName, requestBody))
        return (helper.create(iHttpClient.config().clazz) as ApiService).uploadFileAll(
            formatUrl(url),
            parts
        )
    }
}
