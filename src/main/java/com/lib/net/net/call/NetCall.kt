/*
 * Declares the contract that every concrete network caller must fulfil. It covers GET, POST, form
 * POST and PUT requests from INetCall, plus four upload operations added here, and each one
 * returns an IProxyCall that yields the response as a string. Subclasses receive the IHttpClient
 * through the constructor and reach it through helper.
 */
package com.lib.net.net.call

import com.alibaba.fastjson.JSONObject
import com.common.core.net.call.INetCall
import com.common.core.net.call.IProxyCall
import com.lib.net.net.ihttp.IHttpClient
import okhttp3.MultipartBody
import okhttp3.RequestBody

abstract class NetCall(val helper: IHttpClient) : INetCall {

     abstract override fun getUrl(url: String): IProxyCall<String>

     abstract override fun getUrl(url: String, params: JSONObject): IProxyCall<String>

     abstract override fun postUrl(url: String): IProxyCall<String>

     abstract override fun postUrl(url: String, params: JSONObject): IProxyCall<String>

     abstract override fun postForm(url: String, params: Map<String, String?>): IProxyCall<String>

     abstract override fun postForm(url: String, params: JSONObject): IProxyCall<String>

     abstract override fun putUrl(url: String): IProxyCall<String>

     abstract override fun putUrl(url: String, params: JSONObject): IProxyCall<String>

     abstract fun uploadFileAll(url: String, list: List<MultipartBody.Part>): IProxyCall<String>

     /**
      * Unlike the methods above, these three upload variants declare both the call and its string
      * result nullable, so callers must handle a null call.
      */
     abstract fun uploadFileToOss(
        url: String,
        body: RequestBody
    ): IProxyCall<String?>?

     abstract fun uploadFilePatch(
        url: String,
        params: JSONObject
    ): IProxyCall<String?>?

     abstract fun uploadFileDelete(
        url: String,
        params: JSONObject
    ): IProxyCall<String?>?

}
