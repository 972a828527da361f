/*
 * Uploads local photo files, grouped into sections, to "/file/upload" one at a time on a
 * background thread and collects the returned URLs for each section. It then turns those results
 * into a submission, either applying it locally or posting it with the card id. uploadAll is the
 * first step. Its results list is the input to submitCard. A shared atomic flag lets only one
 * upload batch run at a time. Every uploadAll callback, including early rejections, is posted to
 * the main looper.
 */
package com.lib.im.interactivecard

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import com.alibaba.fastjson.JSONArray
import com.common.core.L
import com.common.core.net.NetClient
import com.common.core.net.NetResponseSpec
import com.common.core.net.NetState
import com.common.core.net.NetUploadFile
import com.common.core.net.messageOf
import com.common.core.utils.preferencehelper.CacheRegistry
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

object InteractiveCardPhoto {

    private const val TAG = "InteractiveCardPhoto"

    data class SectionUpload(
        val field: String,
        val item: String,
        val localPaths: List<String>
    )

    data class SectionResult(
        val field: String,
        val item: String,
        val urls: List<String>
    )

    const val FIELD_PERSONAL = "personal"
    const val FIELD_BODY = "body"
    const val FIELD_LAB = "lab"

    private const val FSRC_PERSONAL = "115"
    private const val FSRC_BODY = "101"
    private const val FSRC_LAB = "116"

    /**
     * Maps a section field to the "fsrc" form value sent with each file. Any field outside the
     * three constants gets the personal code.
     */
    private fun fsrcFor(field: String): String = when (field) {
        FIELD_PERSONAL -> FSRC_PERSONAL
        FIELD_BODY -> FSRC_BODY
        FIELD_LAB -> FSRC_LAB
        else -> FSRC_PERSONAL
    }

    /**
     * Set by the compareAndSet in uploadAll. Every path after that point clears it: the two early
     * returns and the end of the worker thread.
     */
    private val uploading = AtomicBoolean(false)

    fun uploadAll(
        sections: List<SectionUpload>,
        onComplete: (ok: Boolean, results: List<SectionResult>?, errorToastMsg: String?) -> Unit
    ) {
        // Trims each path, drops blank paths, and then drops sections left with no paths. For
        // example, paths ["  a.jpg ", " "] become ["a.jpg"], and a section holding only [" "]
        // disappears.
        val jobs = sections.map { sec ->
            SectionUpload(
                field = sec.field,
                item = sec.item,
                localPaths = sec.localPaths.map { it.trim() }.filter { it.isNotEmpty() }
            )
        }.filter { it.localPaths.isNotEmpty() }

        // This check runs before the flag is taken, so empty input never blocks a later call.
        if (jobs.isEmpty()) {
            completeOnMain(onComplete, false, null, "请至少上传一张照片")
            return
        }

        // A second call made while a batch is running gets a busy message at once and does not
        // wait.
        if (!uploading.compareAndSet(false, true)) {
            completeOnMain(onComplete, false, null, "正在上传，请稍候")
            return
        }

        val client = NetClient.fromRegistry(
            "LegacyAppSet",
            NetResponseSpec.LEGACY
        )
        if (client == null) {
            uploading.set(false)
            completeOnMain(onComplete, false, null, "网络未初始化")
            return
        }

        // A missing token and an exception while reading the cache both end up as an empty string,
        // which is rejected as not logged in. An empty device id is still sent.
        val token = runCatching { CacheRegistry.get().getString("com.veltefen.xuser.token") ?: "" }
            .getOrElse { "" }
        if (token.isEmpty()) {
            uploading.set(false)
            completeOnMain(onComplete, false, null, "未登录")
            return
        }

        val deviceId = runCatching { CacheRegistry.get().getString("device_id") ?: "" }.getOrElse { "" }

        // Each file's upload blocks this thread until it finishes, so files go out in order,
        // section by section, and results keep the input order.
        Thread({
            val out = ArrayList<SectionResult>(jobs.size)
            // First failure message; stops all further uploads.
            var error: String? = null
            for (section in jobs) {
                val urls = ArrayList<String>(section.localPaths.size)
                for (path in section.localPaths) {
                    // Resource URIs are rejected before any read is attempted.
                    if (path.startsWith("android.resource:")) {
                        error = "预览图无法上传，请从相册选择"
                        // This break only leaves the inner path loop. The check after that loop
                        // stops the outer section loop.
                        break
                    }
                    val bytes = readBytes(path)
                    if (bytes == null || bytes.isEmpty()) {
                        error = "图片读取失败"
                        break
                    }
                    val mime = mimeTypeFromPath(path)
                    val fields = formFields(token, deviceId, bytes.size, fsrcFor(section.field))
                    val file = NetUploadFile("file", fileNameFor(mime), mime, bytes)

                    L.i(
                        TAG,
                        "POST /file/upload field=${section.field} form=${
                            fields.entries.joinToString { "${it.key}=${logValueOf(it.key, it.value)}" }
                        } file=${file.fileName} mime=$mime bytes=${bytes.size}"
                    )
                    // runBlocking is used here because this is a plain worker thread, not the main
                    // thread.
                    val state = runBlocking {
                        client.uploadMultipartAsync(
                            "/file/upload",
                            fields,
                            file,
                            "interactive_photo"
                        ).await()
                    }

                    when (state) {
                        is NetState.Success -> {
                            val url = state.data?.getString("url")?.trim().orEmpty()
                            if (url.isEmpty()) {
                                error = "上传成功但未返回地址"
                                break
                            }
                            urls.add(url)
                            L.i(TAG, "upload ok field=${section.field} url=$url")
                        }
                        is NetState.Error -> {
                            val msg = messageOf(state, client.spec).ifBlank { "上传失败" }
                            error = msg
                            L.e(
                                TAG,
                                "upload fail field=${section.field} code=${state.code} msg=$msg"
                            )
                            break
                        }
                        else -> Unit
                    }
                }
                // Once a failure occurs, no result is added for the section that failed or for any
                // later section. Only the error is reported.
                if (error != null) break
                out.add(SectionResult(section.field, section.item, urls))
            }
            // The flag is cleared before the callback is posted, so the callback can start a new
            // upload.
            uploading.set(false)
            if (error != null) {
                completeOnMain(onComplete, false, null, error)
            } else {
                completeOnMain(onComplete, true, out, null)
            }
        }, "InteractiveCardPhotoUpload").start()
    }

    /**
     * Callbacks posted through this handler run on the main thread no matter which thread called
     * uploadAll.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun completeOnMain(
        onComplete: (ok: Boolean, results: List<SectionResult>?, errorToastMsg: String?) -> Unit,
        ok: Boolean,
        results: List<SectionResult>?,
        errorToastMsg: String?
    ) {
        // Even early failures are delivered later through the handler, never synchronously inside
        // uploadAll.
        mainHandler.post { onComplete(ok, results, errorToastMsg) }
    }

    /**
     * Unlike uploadAll, the validation failures here call onComplete directly on the caller's
     * thread.
     */
    fun submitCard(
        msg: InteractiveCardMessageBean,
        results: List<SectionResult>,
        onComplete: (ok: Boolean, errorToastMsg: String?) -> Unit
    ) {
        if (results.isEmpty()) {
            onComplete(false, "请至少上传一张照片")
            return
        }
        val submission = buildSubmission(results)

        // The local path returns before the bizCardId check, so cards that allow local
        // modification need no server id.
        if (msg.allowsClientLocalModify) {
            InteractiveCardLocalModify.apply(msg, submission, onComplete)
            return
        }

        if (msg.bizCardId <= 0) {
            onComplete(false, "cardId 缺失")
            return
        }

        // Each result becomes one record that carries its URLs twice: as a comma-joined string and
        // as a fastjson array.
        val records = results.map { r ->
            val urlArr = JSONArray()
            for (u in r.urls) urlArr.add(u)
            InteractiveCardClntAdd.SubmitRecord(r.item, r.field, r.urls.joinToString(","), urlArr)
        }

        InteractiveCardClntAdd.post(
            msg.bizCardId,
            submission.toString(),
            InteractiveCardClntAdd.buildSubmitData(*records.toTypedArray()),
            msg.v2TIMMessage,
            msg.fromType,
            msg.fromId,
            onComplete
        )
    }

    private fun buildSubmission(results: List<SectionResult>): JSONObject {
        // For example, personal with 2 URLs and lab with 1 URL give the desc "个人照 2 张 / 化验单 1 张".
        val segments = results.map { "${descLabelFor(it.field)} ${it.urls.size} 张" }
        // submittedAt is in epoch seconds, made by dividing currentTimeMillis by 1000.
        return JSONObject()
            .put("submittedAt", System.currentTimeMillis() / 1000L)
            .put(
                "result",
                JSONObject()
                    .put("icon", "")
                    .put("title", TITLE_SUCCESS)
                    .put("subtitle", "照片已上传")
                    .put("desc", segments.joinToString(" / "))
                    .put("rows", org.json.JSONArray())
                    .put("footer", JSONObject.NULL)
            )
    }

    private fun descLabelFor(field: String): String = when (field) {
        FIELD_PERSONAL -> "个人照"
        FIELD_BODY -> "体态照"
        FIELD_LAB -> "化验单"
        else -> field
    }

    private const val TITLE_SUCCESS = "提交成功"
    private fun formFields(
        token: String,
        deviceId: String,
        fsz: Int,
        fsrc: String
    ): LinkedHashMap<String, String> {
        // A LinkedHashMap keeps the insertion order, so the form fields and the log line list the
        // keys in this order. tsktime is read once per call, which means once per file.
        return linkedMapOf(
            "os_type" to "android",
            "os_ver" to Build.VERSION.SDK_INT.toString(),
            "phone_type" to Build.MODEL,
            "appver" to "10.3.10",
            "token" to token,
            "deviceid" to deviceId,
            "pid" to Process.myPid().toString(),
            "tsktime" to System.currentTimeMillis().toString(),
            "app" to "1",
            "fsrc" to fsrc,
            "fsz" to fsz.toString()
        )
    }

    /**
     * Masks the token and device id in logs. An empty value stays empty, so the log still shows
     * that it was missing.
     */
    private fun logValueOf(key: String, value: String): String = when (key) {
        "token", "deviceid" -> if (value.isEmpty()) "" else "***"
        else -> value
    }

    /**
     * Gets the MIME type from the text after the last dot. "b.PNG" gives image/png and "x.heic"
     * gives image/heic. A path with no dot, or one ending in a dot, falls back to image/jpeg.
     */
    private fun mimeTypeFromPath(path: String): String {
        val dot = path.lastIndexOf('.')
        if (dot < 0 || dot >= path.length - 1) return "image/jpeg"
        return when (path.substring(dot + 1).lowercase(Locale.ROOT)) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "webp" -> "image/webp"
            "gif" -> "image/gif"
            else -> "image/${path.substring(dot + 1).lowercase(Locale.ROOT)}"
        }
    }

    /**
     * For example, image/png gives "<millis>_png.png". The default "jpeg" applies only if the MIME
     * type has no slash.
     */
    private fun fileNameFor(mime: String): String {
        val sub = mime.substringAfterLast('/', "jpeg")
        return "${System.currentTimeMillis()}_${sub}.${sub}"
    }

    /**
     * Returns null when the path is not a regular file or reading fails. The caller treats null
     * and an empty array as the same read failure.
     */
    private fun readBytes(path: String): ByteArray? {
        val file = File(path)
        if (!file.isFile) return null
        return try {
            file.readBytes()
        } catch (e: IOException) {
            L.e(TAG, "readBytes fail path=$path msg=${e.message}")
            null
        }
    }

}
