/*
 * Sends HTTP requests through HttpURLConnection on the IO dispatcher and turns JSON replies into
 * RequestCallback calls. postAsync and getAsync wrap doPost and doGet. An empty or null body or a
 * parse error goes to onFailure with code 0, a "code" of 1 goes to onSuccess with the raw text,
 * and 10002 starts refreshToken. refreshToken sends the stored "user.secret" through getAsync and
 * calls onTokenRefresh only when that request succeeds. Both request methods send the stored
 * "author.token" as the "sdk-token" header when it is non-empty, and downloadFile streams a GET
 * body into a file.
 */
package com.talmeria.xlib.net.http

import com.talmeria.xlib.Config
import com.talmeria.xlib.util.LogUtil
import com.talmeria.xlib.util.sp.SharedPreferencesUtils
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object HttpUtil {

    /**
     * Returns the response lines joined without separators. Any exception is logged and yields
     * whatever was read so far, usually "", which postAsync reports as a failure.
     */
    private suspend fun doPost(
        url: String,
        param: String
    ): String = withContext(Dispatchers.IO) {
        var result = ""
        var reader: BufferedReader? = null
        var connection: HttpURLConnection? = null
        try {
            val realUrl = URL(url)
            connection = realUrl.openConnection() as HttpURLConnection
            connection.setRequestProperty("accept", "*/*")
            connection.setRequestProperty("connection", "close")
            connection.requestMethod = "POST"
            // The header is added only for a non-empty stored token, so requests made before one
            // is saved carry no "sdk-token".
            if (SharedPreferencesUtils.instance().getStringParam("author.token", "").isNotEmpty())
                connection.setRequestProperty(
                    "sdk-token",
                    SharedPreferencesUtils.instance().getStringParam("author.token")
                )
            connection.setRequestProperty(
                "Content-Type",
                "application/json"
            )
            connection.setRequestProperty("charset", "utf-8")
            connection.useCaches = false
            // doOutput must be true before outputStream is requested. Reading inputStream on an
            // error status throws, so HTTP errors end in the catch block with an empty result.
            connection.doOutput = true
            connection.doInput = true
            connection.readTimeout = 30 * 1000
            connection.connectTimeout = 30 * 1000
            // The body is written before inputStream is read, because reading the input is what
            // completes the request.
            connection.outputStream.write(param.toByteArray(Charset.forName("utf-8")))
            reader = BufferedReader(InputStreamReader(connection.inputStream))
            // forEachLine strips line terminators and closes the reader, so a JSON reply spread
            // over several lines still arrives as one string.
            reader.forEachLine {
                result += it
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d("Request Exception | ${Unit}")
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
                LogUtil.d("Request Exception | ${Unit}")
                e.printStackTrace()
            }
            connection?.disconnect()
        }
        return@withContext result.toString()
    }

    /**
     * Suspends until doPost finishes, then calls the callback in the caller's context. A 10002
     * reply calls neither onSuccess nor onFailure on callBack.
     */
    suspend fun postAsync(
        url: String,
        params: String,
        callBack: RequestCallback,
        onTokenRefresh: (() -> Unit)? = null
    ) {

        val res = doPost(url, params)
        LogUtil.d("Request | $url --> $params")
        if (res.isEmpty()) {
            callBack.onFailure(0, "response is null")
            return
        }
        LogUtil.d("Response | $res")
        // A body that is not a JSON object, such as an HTML error page, is reported as
        // onFailure(0, parser message).
        val response = try {
            JSONObject(res)
        } catch (e: Exception) {
            callBack.onFailure(0, e.message)
            return
        }
        val code = response.optInt("code")
        // optInt yields 0 when "code" is missing. Codes other than 1 and 10002 are reported
        // through onFailure.
        when (code) {
            1 -> callBack.onSuccess(res)

            // The original request is not re-sent here; only onTokenRefresh runs, and only after
            // the refresh call returns code 1.
            10002 -> refreshToken(onTokenRefresh)
            else -> callBack.onFailure(code, res)
        }
    }

    /**
     * token过期，使用secret刷新token
     */
    private suspend fun refreshToken(onTokenRefresh: (() -> Unit)? = null) {
        // With no stored secret the refresh is skipped and nothing is reported to anyone.
        val secret = SharedPreferencesUtils.instance().getStringParam("user.secret", "")
        if (secret.isNotEmpty()) {
            LogUtil.dAiDEX("CGM_LOG --> refreshToken")
            // The refresh reply goes through the same code checks, so it must also carry code 1.
            // The callback ignores its body, and a failed refresh stays silent.
            getAsync(
                Config.accountAuthorizationUrl,
                object : RequestCallback {
                    override fun onSuccess(result: String?) {
                        onTokenRefresh?.invoke()
                    }

                    override fun onFailure(code: Int, msg: String?) {
                    }
                },
                hashMapOf("secret" to secret)
            )
        }
    }

    /**
     * Returns the body only for HTTP 200; any other status or any exception gives null.
     */
    private suspend fun doGet(url: String, param: HashMap<String, Any>? = null):
            String? = withContext(Dispatchers.IO) {
        var inputStream: InputStream? = null
        var outputStream: ByteArrayOutputStream? = null
        var connection: HttpURLConnection? = null
        try {
            val accessUrl =
                if (param == null || param.isEmpty()) {
                    URL(url)
                } else {
                    // Keys are appended as-is; values are URL-encoded. For example, url "u"
                    // with a=1 and b=2 gives "u?a=1&b=2", in HashMap iteration order.
                    val sb = StringBuilder()
                    param.forEach { (key, value) ->
                        if (sb.isEmpty()) {
                            sb.append(url)
                            sb.append("?$key=${URLEncoder.encode(value.toString(), "UTF-8")}")
                        } else {
                            sb.append("&$key=${URLEncoder.encode(value.toString(), "UTF-8")}")
                        }
                    }
                    URL(sb.toString())
                }

            connection = accessUrl.openConnection() as HttpURLConnection
            connection.readTimeout = 30 * 1000
            connection.connectTimeout = 30 * 1000
            connection.requestMethod = "GET"
            connection.setRequestProperty("accept", "*/*")
            // run binds the stored token as this, so it is read once, and the header is set only
            // when that token is non-empty.
            SharedPreferencesUtils.instance().getStringParam("author.token", "").run {
                if (this.isNotEmpty())
                    connection.setRequestProperty("sdk-token", this)
            }
            connection.setRequestProperty("sdk", "*/*")
            connection.setRequestProperty("connection", "close")
            // Reading responseCode sends the request, so every header has to be set before this
            // check.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.inputStream
                outputStream = ByteArrayOutputStream()
                val buffer = ByteArray(128)
                var len = inputStream.read(buffer)
                while (len != -1) {
                    outputStream.write(buffer, 0, len)
                    len = inputStream.read(buffer)
                }
                outputStream.flush()
                // toString decodes the bytes with the platform default charset.
                val res = outputStream.toString()
                LogUtil.d("$url, response $res")
                // The finally block still runs after this return, closing both streams and
                // disconnecting.
                return@withContext res
            } else {
                LogUtil.d(url + ", " + "response code:" + connection.responseCode + " " + connection.responseMessage)
                return@withContext null
            }
        } catch (e: Exception) {
            LogUtil.d("$url, ${"error message:"}${e.message}")
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
                connection?.disconnect()
            } catch (e: IOException) {
                LogUtil.d("$url, ${"error message:"}${e.message}")
            }
        }
        return@withContext null
    }

    /**
     * Unlike postAsync, a JSON parse error lands in the outer catch. An exception thrown by
     * onSuccess or onFailure is caught too, which then produces a further onFailure(0, message).
     */
    suspend fun getAsync(
        url: String,
        callBack: RequestCallback,
        param: HashMap<String, Any>? = null,
        onTokenRefresh: (() -> Unit)? = null
    ) {
        try {
            LogUtil.d("| Request $url, ${"param : $param"}")
            val res = doGet(url, param)
            if (res == null) {
                LogUtil.d("| Response is null")
                callBack.onFailure(0, "response is null")
            } else {
                val response = JSONObject(res)
                val code = response.optInt("code")
                when (code) {
                    1 -> callBack.onSuccess(res)
                    10002 -> refreshToken(onTokenRefresh)
                    else -> callBack.onFailure(code, res)
                }
                // The body is logged only after the callback has run, so it is not logged if the
                // callback throws.
                LogUtil.longLog("| Response $url, ${res}")
            }
        } catch (e: Exception) {
            LogUtil.d("| Request fail ${e.message}")
            callBack.onFailure(0, e.message)
        }
    }

    /**
     * Sends no token header. Returns the written file, or null for a non-200 status or any
     * exception.
     */
    suspend fun downloadFile(
        url: String,
        basePath: String,
        fileName: String
    ): File? = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                LogUtil.d(url + ", " + "response code:" + connection.responseCode)
                return@withContext null
            }
            val dir = File(basePath)
            // The result of mkdirs is not checked; if the folder cannot be created, opening the
            // output stream fails and the method returns null.
            if (!dir.exists()) dir.mkdirs()
            val file = File(dir, fileName)
            // Both streams are closed by use, and an existing file with the same name is
            // overwritten.
            connection.inputStream.use { input ->
                file.outputStream().use { output -> input.copyTo(output) }
            }
            return@withContext file
        } catch (e: Exception) {
            LogUtil.d("$url, ${"error message:"}${e.message}")
        } finally {
            connection?.disconnect()
        }
        return@withContext null
    }

}
