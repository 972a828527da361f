/*
 * Implements IHttpClient by turning Retrofit-annotated service interfaces into JDK dynamic
 * proxies, whose calls are sent either through HttpUtilV3 or, for multipart uploads, through a
 * hand-built HttpURLConnection request. create takes a ProxyKey snapshot of the config and caches
 * one proxy per key. Each interface call goes through CustomInvocationHandler.invoke, which reads
 * the method and parameter annotations into a request type, URL, query map, body and parts. invoke
 * sends nothing itself. It returns an IProxyCall whose execute runs the request on the calling
 * thread and whose enqueue runs it on the shared executor, reporting to a callback.
 */
package com.lib.net.net.http

import com.alibaba.fastjson.JSONObject
import com.common.core.L
import com.common.core.net.call.IProxyCall
import com.common.core.net.call.IProxyCallback
import com.lib.net.net.annotation.MultipartBody
import com.lib.net.net.http.utils.HttpUtilV3
import com.lib.net.net.http.utils.ProxyKey
import com.lib.net.net.ihttp.IHttpClient
import com.lib.net.net.ihttp.IHttpConfig
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

private const val TAG = "IHTTP"

class MyDftHttpClient(val config:  IHttpConfig) : IHttpClient {



    /**
     * Each task gets its own worker until 50 are running; further tasks are queued. Once 50 tasks
     * are running and 50 are queued, execute throws RejectedExecutionException. Idle threads,
     * core ones too, exit after 30 ms.
     */
    val executor: ThreadPoolExecutor by lazy {
        // 创建线程池
        ThreadPoolExecutor(
            50,
            50,
            30L,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(50)
        ).apply { allowCoreThreadTimeOut(true) }
    }

    /**
     * Proxies are keyed by the service plus a copy of every config value a request uses. Two
     * create calls with equal settings share one proxy, while a changed header, interceptor, base
     * URL or timeout gives a new one. Nothing in this class removes entries.
     */
    private val proxyCache = ConcurrentHashMap<ProxyKey, Any>()


    /**
     * Reads config again on every call, so only proxies created afterwards see later changes to
     * it. Existing proxies keep the snapshot in their key.
     */
    override fun <T> create(service: Class<T>): T {
        // toMap copies headers and intercepts, so the key keeps this moment's values even if the
        // config's maps change later. That keeps its hash stable while it sits in proxyCache.
        val key = ProxyKey(
            service = service,
            baseUrl = config.baseUrl,
            headers = config.headers.toMap(),
            intercepts = config.intercepts.toMap(),
            callTimeout = config.callTimeout,
            connectTimeout = config.connectTimeout,
            readTimeout = config.readTimeout,
            writeTimeout = config.writeTimeout
        )

        // Fast path for a key already cached. The cast is unchecked, but service is part of the
        // key, so the stored proxy implements T.
        return proxyCache[key] as? T ?: run {
            L.i("createService", "创建新代理: ${service.simpleName}, baseUrl=${config.baseUrl}")
            val proxyInstance = Proxy.newProxyInstance(
                service.classLoader,
                arrayOf(service),
                CustomInvocationHandler(service, executor,key)
            )
            // If another thread stored a proxy for an equal key after the lookup above,
            // putIfAbsent returns that one and this new proxy is dropped, so all callers share one
            // instance.
            proxyCache.putIfAbsent(key, proxyInstance) ?: proxyInstance
        } as T
    }



    /**
     * Serves every method of one proxied interface. config is the ProxyKey snapshot taken in
     * create, so requests keep that moment's base URL, headers and timeouts.
     */
    class CustomInvocationHandler<T>(
        private val service: Class<T>,
        val executor: ThreadPoolExecutor,
        val config:  ProxyKey,
    ) :
        InvocationHandler {

        override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any {



            val annotations = method.annotations
            val paramAnnotations = method.parameterAnnotations

            var requestType: String
            var queryParams: JSONObject? = null
            var bodyParams: JSONObject? = null
            var url: String? = null
            var okHttpParts: List<okhttp3.MultipartBody.Part>? = null

            // Multipart is tested first, so a method carrying both @Multipart and @POST is sent as
            // MULTIPART. A method with none of the four annotations fails when it is called, not
            // in create.
            val httpMethodResult = when {
                method.isAnnotationPresent(Multipart::class.java) -> "MULTIPART"
                method.isAnnotationPresent(GET::class.java) -> "GET"
                method.isAnnotationPresent(POST::class.java) -> "POST"
                method.isAnnotationPresent(PUT::class.java) -> "PUT"
                else -> throw IllegalArgumentException("不支持的HTTP方法")
            }

            // For a MULTIPART method, the path still comes from its POST or PUT annotation here.
            for (annotation in annotations) {
                when (annotation) {
                    is GET -> url = annotation.value
                    is POST -> url = annotation.value
                    is PUT -> url = annotation.value
                }
            }
            // 参数注解解析
            paramAnnotations.forEachIndexed { index, annotations ->
                for (annotation in annotations) {
                    // This runs after the method-annotation loop, so an @Url argument replaces the
                    // annotation path. Arguments are cast with as?, so one of another type leaves
                    // the value null instead of failing. For @Part only List is checked, since the
                    // element type is erased. If several parameters carry the same annotation, the
                    // last one wins.
                    when (annotation) {
                        is Url -> url = args?.get(index) as? String
                        is QueryMap -> queryParams = args?.get(index) as? JSONObject
                        is Body -> bodyParams = args?.get(index) as? JSONObject
                        is Part -> okHttpParts = args?.get(index) as? List<okhttp3.MultipartBody.Part>
                    }
                }
            }

            L.i("formatUrl", "adsgagaga===" + url)
            if (url.isNullOrEmpty()) throw IllegalArgumentException("URL不能为空")
            // A URL starting with http (which also matches https) is kept as is. Otherwise the
            // path is appended to baseUrl with no separator added, so one of the two must supply
            // the slash.
            val fullUrl = if (url?.startsWith("http") == true) url else config.baseUrl + url

            requestType  = httpMethodResult
            // url is a var captured by the forEachIndexed lambda, so Kotlin cannot smart-cast it
            // after the check above. That check throws on null, so the !! here cannot fail.
            val finalUrl = fullUrl!!
            // Captured because inside the anonymous IProxyCall, this refers to the call object,
            // not the handler that owns executor and config.
            val proxyInstance = this
            L.i(TAG, "========" + requestType)
            L.i(TAG, "========" + finalUrl)
            L.i(TAG, "========" + queryParams)
            L.i(TAG, "========" + bodyParams)
            L.i(TAG, "========" + okHttpParts)
            // Each execute or enqueue sends a fresh request built from the values captured above.
            // The call object keeps no result between calls.
            return object : IProxyCall<Any?> {

                @Throws(IOException::class)
                override fun execute(): Any? {
                    // Runs synchronously on the caller's thread and returns the raw result of
                    // HttpUtilV3 or the multipart upload. Exceptions propagate to the caller.
                    when (requestType) {
                        "GET" -> {
                            // GET puts queryParams into the query string; bodyParams is not used.
                            val url = appendJsonToUrl(finalUrl, queryParams)
                            val response = HttpUtilV3.get(url, proxyInstance.config)
                            L.i(TAG, "========execute  " + response)
                            return response
                        }

                        "PUT" -> {
                            val body = queryParams?.toJSONString()
                            val response = HttpUtilV3.put(finalUrl, body, proxyInstance.config)
                            L.i(TAG, "========execute  " + response)
                            return response
                        }

                        "POST" -> {
                            // The @Body object is serialized to a JSON string. With no @Body
                            // argument, null is passed on as the body.
                            val body = bodyParams?.toJSONString()
                            val response = HttpUtilV3.post(finalUrl, body, proxyInstance.config);
                            L.i(TAG, "========execute  " + response)
                            return response
                        }

                        "MULTIPART" -> {
                            val response = parseMultipartBody(okHttpParts)
                            L.i(TAG, "========execute  " + response)
                            return response
                        }
                        else -> {
                            throw Exception("无法解析接口类型")
                        }
                    }

                }

                override fun enqueue(callback: IProxyCallback<Any?>) {
                    L.i(TAG, "========iHttp  " + proxyInstance.config)
                    L.i(TAG, "========http  " + proxyInstance.config)
                    // The request and both callback methods run on a pool thread. When the pool
                    // and its queue are full, execute throws RejectedExecutionException to the
                    // caller of enqueue, outside the try below.
                    proxyInstance.executor.execute {
                        try {
                            when (requestType) {
                                "GET" -> {
                                    val url = appendJsonToUrl(finalUrl, queryParams)
                                    val response = HttpUtilV3.get(url, proxyInstance.config);
                                    callback.onResponse(response)
                                    L.i(TAG, "========enqueue  " + response)
                                }

                                "PUT" -> {
                                    val body = queryParams?.toJSONString()
                                    val response = HttpUtilV3.put(finalUrl, body, proxyInstance.config);
                                    callback.onResponse(response)
                                    L.i(TAG, "========enqueue  " + response)
                                }

                                "POST" -> {
                                    val body = bodyParams?.toJSONString()
                                    val response = HttpUtilV3.post(finalUrl, body, proxyInstance.config)
                                    callback.onResponse(response)
                                    L.i(TAG, "========enqueue  " + response)
                                }

                                "MULTIPART" -> {
                                    val response = parseMultipartBody(okHttpParts)
                                    callback.onResponse(response)
                                    L.i(TAG, "========enqueue  " + response)
                                }
                            }


                        } catch (e: Exception) {
                            // Any exception from the request is delivered here, including one
                            // thrown by onResponse itself, so onFailure can follow an onResponse.
                            callback.onFailure(e)
                        }


                    }
                }

                // Each part whose Content-Disposition contains form-data becomes a text field, or
                // a file copied to a temp file when a filename is present. Parts without that
                // header are dropped. The rebuilt parts are then sent to finalUrl by uploadParts.
                fun parseMultipartBody(okHttpParts: List<okhttp3.MultipartBody.Part>?): String {
                    val requestBodyBuilder = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)  // 默认 multipart/form-data

                    for (part in okHttpParts ?: emptyList()) {
                        val headers = part.headers
                        val contentDisposition = headers?.get("Content-Disposition") ?: ""
                        // 判断是否是文件
                        if (contentDisposition.contains("form-data")) {
                            // For the header form-data; name="avatar"; filename="a.png", name is
                            // avatar and filename is a.png. Without filename=", the part is
                            // treated as a text field.
                            val name = contentDisposition.substringAfter("name=\"").substringBefore("\"")
                            val filename = if (contentDisposition.contains("filename=\"")) {
                                contentDisposition.substringAfter("filename=\"").substringBefore("\"")
                            } else {
                                null
                            }

                            val contentType =  part.body.contentType()
                            // A part without a filename is read fully as UTF-8 text.
                            if (filename == null) {
                                // 表单字段
                                val value = readRequestBody(part.body)
                                L.i("ihttp", "----------表单数据: name = $name, value = $value,  contentType = $contentType")

                                requestBodyBuilder.addFormDataPart(name, value)
                            } else {
                                // 文件字段
                                val body = part.body

                                // The file body is written to disk, because uploadParts streams
                                // file parts from a File.
                                val tempFile = writeRequestBodyToFile(body, filename)

                                L.i("ihttp", "----------文件数据: name = $name, fileName = $filename, contentType = $contentType" + "  file path = ${tempFile.absolutePath}, file size = ${tempFile.length()}")
                                // 重新包装为 multipart 文件字段
                                requestBodyBuilder.apply {
                                    // MediaType.type is only the top-level type, e.g. image for
                                    // image/png. A part with no content type gets an empty string.
                                    val type = contentType?.type ?: ""
                                    setType(type)
                                    addFormDataPart(
                                        name,
                                        tempFile.name,
                                        tempFile,
                                        type
                                    )
                                }
                            }
                        }
                    }

                    val multipartBody = requestBodyBuilder.build()
                    // 真正发出上传请求
                    return uploadParts(finalUrl, multipartBody.parts, proxyInstance.config)
                }

                // RequestBody to File
                @Throws(IOException::class)
                fun writeRequestBodyToFile(requestBody: RequestBody, filename: String?): File {
                    // createTempFile uses filename as the suffix, so a.png gives upload_ followed
                    // by a random number and then a.png. That temp name, read back through
                    // tempFile.name, is the filename the server receives.
                    val file = File.createTempFile("upload_", filename)
                    FileOutputStream(file).use { fos ->
                        val buffer = Buffer()
                        // writeTo copies the whole body into memory before it reaches the file, so
                        // memory use grows with the file's size.
                        requestBody.writeTo(buffer)
                        fos.write(buffer.readByteArray())
                    }
                    return file
                }

                // 简单读取表单值
                fun readRequestBody(requestBody: RequestBody): String {
                    // Any failure while reading is printed and turned into an empty string, so the
                    // field is still sent, just empty.
                    return try {
                        val buffer = Buffer()
                        requestBody.writeTo(buffer)
                        buffer.readString(Charset.forName("UTF-8"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                }


                @Throws(IOException::class)
                fun uploadParts(url: String, parts: List<MultipartBody.Part>?, iHttp:  ProxyKey): String {
                    // A random UUID as the boundary is very unlikely to occur inside any part's
                    // content.
                    val boundary = UUID.randomUUID().toString()

                    val urlConnection = URL(url).openConnection() as HttpURLConnection
                    urlConnection.apply {
                        doInput = true
                        doOutput = true
                        useCaches = false
                        requestMethod = "POST"
                        setRequestProperty("Connection", "Keep-Alive")
                        setRequestProperty("ENCTYPE", "multipart/form-data")
                        setRequestProperty("Content-Type", "multipart/form-data;boundary=$boundary")
                        // HttpURLConnection takes milliseconds, so the config values are scaled by
                        // 1000, e.g. 15 becomes 15000.
                        connectTimeout = (iHttp.connectTimeout * 1000).toInt()
                        readTimeout = (iHttp.readTimeout * 1000).toInt()
                        // Config headers are added after the fixed ones with addRequestProperty,
                        // which appends a value rather than replacing an existing one.
                        for (header in iHttp.headers) {
                            addRequestProperty(header.key, header.value)
                        }
                    }

                    // Each part is written as a --boundary line, its headers, a blank line, its
                    // content and CRLF. The closing --boundary-- line ends the body, and use
                    // closes the output stream afterwards.
                    DataOutputStream(urlConnection.outputStream).use { output ->
                        parts?.forEach { part ->
                            output.writeBytes("--$boundary\r\n")
                            // File parts are streamed from disk. Their Content-Disposition is
                            // encoded as UTF-8 because writeBytes keeps only the low byte of each
                            // char, which would garble non-ASCII file names. Other parts are sent
                            // as text fields.
                            if (part.file != null) {
                                // File part
                                output.write("Content-Disposition: form-data; name=\"${part.name}\"; filename=\"${part.filename}\"\r\n".toByteArray(StandardCharsets.UTF_8))
                                val mediaType = part.mediaType ?: "application/octet-stream"
                                output.writeBytes("Content-Type: $mediaType\r\n")
                                output.writeBytes("\r\n")
                                // The file is copied in chunks of up to 10 MiB.
                                FileInputStream(part.file).use { input ->
                                    val buffer = ByteArray(10 * 1024 * 1024)
                                    var bytesRead: Int
                                    while (input.read(buffer).also { bytesRead = it } != -1) {
                                        output.write(buffer, 0, bytesRead)
                                    }
                                }
                                output.writeBytes("\r\n")
                            } else {
                                // Form field
                                output.writeBytes("Content-Disposition: form-data; name=\"${part.name}\"\r\n")
                                output.writeBytes("\r\n")
                                // A null value is sent as an empty field.
                                output.write((part.value ?: "").toByteArray(StandardCharsets.UTF_8))
                                output.writeBytes("\r\n")
                            }
                        }
                        output.writeBytes("--$boundary--\r\n")
                        output.flush()
                    }

                    // Reading the input stream waits for the reply. HttpURLConnection throws an
                    // IOException here for error statuses, which execute passes on and enqueue
                    // reports to onFailure.
                    val responseStream = urlConnection.inputStream
                    // The whole reply is returned as one string, decoded as UTF-8, the default of
                    // bufferedReader.
                    return responseStream.bufferedReader().use { it.readText() }
                }

                // Builds a form-encoded query from every key of json in its iteration order. For
                // example, page 1 and q "a b" give baseUrl?page=1&q=a+b. A null or empty object
                // leaves baseUrl unchanged.
                private fun appendJsonToUrl(baseUrl: String, json: JSONObject?): String {
                    if (json == null) return baseUrl

                    val query = StringBuilder()
                    for (key in json.keys) {
                        if (query.isNotEmpty()) query.append("&")
                        query.append("${URLEncoder.encode(key, StandardCharsets.UTF_8.toString())}=${URLEncoder.encode(json.getString(key), StandardCharsets.UTF_8.toString())}")
                    }

                    return if (query.isNotEmpty()) "$baseUrl?$query" else baseUrl
                }


            }
        }
    }

    /**
     * Returns the same config object that create reads, not a snapshot.
     */
    override fun config(): IHttpConfig {
        return config
    }


}
