/*
 * Sends HTTP requests over HttpURLConnection and returns the response body as text, with wrappers
 * for common methods, a retry loop and URL query helpers. Each request method goes through the
 * private fetch, which takes an id from SerialLogManager, builds an optional log block, follows a
 * 301 by recursing with the same id, and hands the block to putAndFlush in its finally.
 * SerialLogManager holds blocks from concurrent requests and prints them in id order, so one
 * request's lines never interleave with another's. A thread-local carries the log block into the
 * recursive redirect call.
 */
package com.lib.net.net.http.utils

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@Suppress("SpellCheckingInspection", "WrongThread")
object HttpUtilV3 {

    /**
     * Used to encode request bodies, decode responses and encode or decode query parameters.
     */
    private val UTF8 = Charset.forName("UTF-8")

    // Carries the log block of a request into the call that follows its redirect
    private val redirectLog = ThreadLocal<StringBuilder?>()

    @Suppress("SpellCheckingInspection", "unused")
    @Throws(IOException::class, InterruptedException::class)
    fun fetchWithRetry(
        method: String?, 
        url: String?, 
        body: String?, 
        iHttp: ProxyKey, 
        maxRetries: Int = 3, 
        retryDelayMs: Long = 1000L
    ): String {
        // Kept so the final exception can carry the last failure as its cause; with maxRetries of
        // zero or less the loop never runs and the cause is null.
        var lastException: IOException? = null
        for (i in 0 until maxRetries) {
            try {
                // Each attempt goes through the public fetch, so each one gets its own request id
                // and its own log block.
                return fetch(method, url, body, iHttp)
            } catch (e: IOException) {
                lastException = e
                // Sleeps only between attempts, so 3 attempts wait 2 times; an interrupt during
                // the sleep escapes as InterruptedException instead of being retried.
                if (i < maxRetries - 1) {
                    Thread.sleep(retryDelayMs)
                }
            }
        }
        throw IOException("Failed after $maxRetries attempts", lastException)
    }

    @Throws(IOException::class)
    fun fetch(method: String?, url: String?, body: String?, iHttp: ProxyKey): String =
        fetch(method, url, body, iHttp, SerialLogManager.nextRequestId())

    // Redirects reuse the request id so their log lines share the same prefix
    @Throws(IOException::class)
    private fun fetch(method: String?, url: String?, body: String?, iHttp: ProxyKey, requestId: Int): String {
        val startTimeNs = System.nanoTime()
        // A builder left by a redirecting caller on this thread is taken and cleared first, so the
        // redirect continues the same block; otherwise a new builder is made only while logging is
        // on.
        val logBuilder: StringBuilder? = redirectLog.get().also { redirectLog.remove() } ?: if(SerialLogManager.enableLog)StringBuilder() else null
        var conn: HttpURLConnection? = null
        // Set before the recursive redirect call, because that call flushes the shared block under
        // the same id and a second flush here would put that id again.
        var redirected = false

        try {
            val urlObj = URL(url)
            conn = urlObj.openConnection() as HttpURLConnection
            conn.connectTimeout = iHttp.connectTimeout.toInt()
            conn.readTimeout = iHttp.readTimeout.toInt()
            conn.requestMethod = method ?: "GET"
            iHttp.headers.forEach { (k, v) -> conn.addRequestProperty(k, v) }

            if(SerialLogManager.enableLog){
                logBuilder?.append("[$requestId request]--> $method $url\n")
                if (body != null) {
                    formatJsonLog(requestId, "request", body).forEach { logBuilder?.append(it)?.append("\n") }
                }
                logBuilder?.append("[$requestId request]--> END $method\n")
            }
            if (body != null) {
                conn.doOutput = true
                // doOutput must be set before the output stream is opened; writing the body sends
                // the request.
                conn.outputStream.use { it.write(body.toByteArray(UTF8)) }
            }

            var resultData = ""
            try {
                // getInputStream throws an IOException for error statuses such as 4xx and 5xx,
                // which the catch below handles.
                resultData = streamToString(conn.inputStream)
                if(SerialLogManager.enableLog){
                    val durationMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTimeNs)
                    logBuilder?.append("[$requestId response]<-- ${conn.responseCode} ${conn.responseMessage} (${durationMs} ms)\n")
                    formatJsonLog(requestId, "response", resultData).forEach { logBuilder?.append(it)?.append("\n") }
                    logBuilder?.append("[$requestId response]<-- END HTTP\n")
                }

            } catch (ioe: IOException) {
                // A failure while reading the error stream is ignored, leaving resultData empty.
                try { resultData = streamToString(conn.errorStream) } catch (_: Exception) {}
                if(SerialLogManager.enableLog){
                    val durationMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTimeNs)
                    logBuilder?.append("[$requestId response]<-- HTTP FAILED (${durationMs}ms): ${ioe.message}\n")
                    if (resultData.isNotBlank()) formatJsonLog(requestId, "response", resultData).forEach { logBuilder?.append(it)?.append("\n") }
                    logBuilder?.append("[$requestId response]<-- END HTTP\n")
                }
                // A non-blank error body is returned like a successful one, so callers get the
                // server's error text instead of an exception; only an empty body rethrows.
                if (resultData.isBlank()) throw ioe
            }

            // Only 301 with a Location header is followed here; any other status returns the body
            // read above.
            if (conn.responseCode == 301) {
                val location = conn.getHeaderField("Location")
                if (location != null) {
                    if(SerialLogManager.enableLog){logBuilder?.append("[$requestId redirect]--> 301 to $location\n")}
                    redirectLog.set(logBuilder)
                    redirected = true
                    return fetch(method, location, body, iHttp, requestId)
                }
            }

            return resultData

        } catch (e: Exception) {
            if(SerialLogManager.enableLog){
                val durationMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTimeNs)
                logBuilder?.append("[$requestId request]--> FAILED (${durationMs}ms): ${e.message}\n")
            }
            // Rethrows after logging; a failure inside a redirected call also reaches here.
            throw e
        } finally {
            // Every id from nextRequestId must reach putAndFlush, even with logging off, or all
            // later blocks stay queued behind the missing id; an empty builder stands in when
            // there is none.
            if (!redirected) SerialLogManager.putAndFlush(requestId, logBuilder ?: StringBuilder())

            // On a redirect the outer connection is closed only after the inner call returns.
            conn?.disconnect()
        }
    }

    @Throws(IOException::class)
    fun get(url: String, iHttp: ProxyKey): String = fetch("GET", url, null, iHttp)
    @Throws(IOException::class)
    fun post(url: String?, body: String?, iHttp: ProxyKey): String = fetch("POST", url, body, iHttp)

    @Suppress("unused")
    @Throws(IOException::class)
    fun postJson(url: String?, jsonStr: String?, iHttp: ProxyKey): String {
        // Works on a copy of the header map, so the caller's ProxyKey is left unchanged; any
        // existing Content-Type in the copy is replaced.
        val jsonHttp = iHttp.copy(headers = iHttp.headers.toMutableMap().apply { put("Content-Type", "application/json;charset=UTF-8") })
        return fetch("POST", url, jsonStr, jsonHttp)
    }

    @Suppress("unused")
    @Throws(IOException::class)
    fun postForm(url: String?, params: Map<String, String>?, iHttp: ProxyKey): String {
        val formHttp = iHttp.copy(headers = iHttp.headers.toMutableMap().apply { put("Content-Type", "application/x-www-form-urlencoded") })
        // Null params give a null body, so the POST is sent with no body; for example {a: "x y"}
        // becomes "a=x+y".
        val bodyStr = params?.map { (k, v) ->
            "${URLEncoder.encode(k, UTF8.name())}=${URLEncoder.encode(v, UTF8.name())}"
        }?.joinToString("&")
        return fetch("POST", url, bodyStr, formHttp)
    }

    @Suppress("unused")
    @Throws(IOException::class)
    fun put(url: String?, body: String?, iHttp: ProxyKey): String = fetch("PUT", url, body, iHttp)
    @Suppress("unused")
    @Throws(IOException::class)
    fun delete(url: String?, iHttp: ProxyKey): String = fetch("DELETE", url, null, iHttp)

    @Suppress("SameParameterValue")
    private fun formatJsonLog(id: Int, prefix: String, content: String): List<String> {
        // Blank content adds no log lines at all.
        if (content.isBlank()) return emptyList()
        return try {
            val t = content.trim()
            val pretty = when {
                t.startsWith("{") -> JSONObject(content).toString(4)
                t.startsWith("[") -> JSONArray(content).toString(4)
                else -> content
            }
            // Valid JSON is re-indented by 4 and each line gets the id prefix; text that fails to
            // parse falls back to one prefixed line holding the raw content.
            pretty.split("\n").map { "[$id $prefix] $it" }
        } catch (_: Exception) { listOf("[$id $prefix] $content") }
    }

    @Throws(IOException::class)
    private fun streamToString(inputStream: InputStream?): String {
        if (inputStream == null) return ""
        return inputStream.use { stream ->
            val reader = BufferedReader(InputStreamReader(stream, UTF8))
            val sb = StringBuilder()
            // Every line, including the last, gets a trailing "\n", so "\r\n" endings become "\n"
            // and a non-empty result always ends with a newline.
            reader.forEachLine { sb.append(it).append("\n") }
            sb.toString()
        }
    }

    @Suppress("unused")
    @Throws(IOException::class)
    fun appendQueryParams(url: String, params: Map<String, String>?): String {
        if (params.isNullOrEmpty()) return url
        val queryString = params.map { (k, v) -> "${URLEncoder.encode(k, UTF8.name())}=${URLEncoder.encode(v, UTF8.name())}" }.joinToString("&")
        // Uses "&" when the URL already has a query, so "a?x=1" with {y: "b c"} gives
        // "a?x=1&y=b+c".
        return url + (if (!url.contains("?")) "?" else "&") + queryString
    }

    @Suppress("unused")
    @Throws(IOException::class)
    fun getQueryParams(url: String): Map<String, String> {
        val params = mutableMapOf<String, String>()
        val index = url.indexOf('?')
        if (index != -1) {
            val queryString = url.substring(index + 1)
            queryString.split('&').forEach { pair ->
                val eqIndex = pair.indexOf('=')
                // A pair with no "=" or a leading "=" is kept whole and undecoded as the key with
                // an empty value, so "x?k=v%20w&flag" gives k to "v w" and flag to "".
                val key = if (eqIndex > 0) URLDecoder.decode(pair.substring(0, eqIndex), UTF8.name()) else pair
                val value = if (eqIndex > 0 && pair.length > eqIndex + 1) URLDecoder.decode(pair.substring(eqIndex + 1), UTF8.name()) else ""
                // A repeated key keeps the last value.
                params[key] = value
            }
        }
        return params
    }

    @Suppress("unused")
    @Throws(IOException::class)
    fun removeQueryParams(url: String): String = url.substringBefore('?')

    object SerialLogManager {
        var enableLog: Boolean = false  //默认不输出日志
        interface Logger { fun log(message: String) }
        var logger: Logger = object : Logger {
            // The default logger writes at warn level under the tag "okhttp", and only while
            // enableLog is true; callers can replace it.
            override fun log(message: String) { if(enableLog) Log.w("okhttp", message) }
        }

        // Finished blocks waiting for earlier ids to finish.
        private val LOG_MAP = ConcurrentHashMap<Int, StringBuilder>()
        // The next id to print; it starts at 1 because REQUEST_SEQUENCE starts at 0 and hands out
        // 1 first.
        private val NEXT_LOG_ID = AtomicInteger(1)
        private val REQUEST_SEQUENCE = AtomicInteger(0)
        private val lock = Any()

        fun nextRequestId(): Int = REQUEST_SEQUENCE.incrementAndGet()

        // Emits log blocks strictly in request-id order
        fun putAndFlush(id: Int, logBlock: StringBuilder) {
            // The lock makes storing a block and draining the queue one step, so two threads never
            // print blocks out of order.
            synchronized(lock) {
                LOG_MAP[id] = logBlock
                while (true) {
                    val idx = NEXT_LOG_ID.get()
                    // Stops at the first gap: if ids 2 and 3 are stored while 1 is still running,
                    // nothing prints until 1 arrives, and then 1, 2 and 3 print in order.
                    val block = LOG_MAP.remove(idx) ?: break
                    // Empty blocks print nothing but still move the counter forward.
                    if (enableLog && block.isNotEmpty()) block.toString().split("\n").forEach { logger.log(it) }
                    NEXT_LOG_ID.incrementAndGet()
                }
            }
        }
    }
}
