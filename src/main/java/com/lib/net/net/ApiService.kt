/*
 * Declares the Retrofit endpoints for the HTTP layer. Every method takes its address at call time
 * through @Url rather than a fixed path. Each one returns the raw response body as a string inside
 * IProxyCall, so no model parsing happens here.
 */
package com.lib.net.net

import com.alibaba.fastjson.JSONObject
import com.common.core.net.call.IProxyCall
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {


    //无body无参数
    @GET
    fun getUrl(@Url url: String): IProxyCall<String>

    //查询字符串参数，GET 用 @QueryMap，POST 表单用 @FieldMap
    @GET
    fun getUrl(@Url url: String, @QueryMap params: JSONObject): IProxyCall<String>

    @PUT
    fun putUrl(@Url url: String): IProxyCall<String>

    /**
     * The JSONObject is sent as a query map, so each entry becomes a URL query parameter even
     * though the verb is PUT.
     */
    @PUT
    fun putUrl(@Url url: String, @QueryMap params: JSONObject): IProxyCall<String>

    @POST
    fun postUrl(@Url url: String): IProxyCall<String>

    //x-www-form-urlencoded，参数通过 @FieldMap 放在 body
    @FormUrlEncoded
    @POST
    fun postFormUrl(
        @Url url: String,
        @FieldMap params: Map<String, String>
    ): IProxyCall<String>

    /**
     * The JSONObject is serialized by the configured converter as the request body, unlike
     * postFormUrl, which sends its fields form-encoded.
     */
    @POST
    fun postUrl(@Url url: String, @Body params: JSONObject): IProxyCall<String>


    /* 文件上传多个文件*/
    @Multipart
    @POST
    fun uploadFileAll(
        @Url url: String,
        @Part parts: List<MultipartBody.Part>
    ): IProxyCall<String>

    @HTTP(method = "DELETE", hasBody = true)
    fun uploadFileDelete(@Url url: String, @Body params: JSONObject): IProxyCall<String?>

    @PATCH
    fun uploadFilePatch(@Url url: String, @Body params: JSONObject): IProxyCall<String?>

    /**
     * The RequestBody is sent as given, so its content type and bytes come entirely from the
     * caller.
     */
    @PUT
    fun uploadFileToOss(@Url url: String, @Body body: RequestBody): IProxyCall<String?>



}
