/*
 * Rebuilds a stored collection payload into a TUIMessageBean that the caller can send. send runs
 * buildMessage on one background thread and posts exactly one of sendAction or onError to the main
 * looper. buildMessage parses elemContent as JSON and rewrites protocol-relative media URLs to
 * https. It then switches on the Tencent elem type: text is built directly, while image, sound,
 * video and file media are first downloaded into a "tim_snapshot" folder under the given cache
 * directory and built from local paths. Custom elems become a flat link message, re-downloaded
 * legacy media, or a legacy custom message.
 */
package com.lib.im.collection

import android.net.Uri
import android.os.Handler
import android.os.Looper

import com.common.core.im.model.TimCollectionPayload
import com.lib.im.legacy.NtLegacyConstants
import com.lib.im.legacy.NtLegacyCustomMessageBuilder
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.Executors

import org.json.JSONObject

/**
 * 将收藏中的腾讯 IM 快照转换为 [TUIMessageBean] 并交给调用方发送。
 * 媒体类消息需先下载到应用缓存目录再走 TUIChat 构建方法。
 */
object CollectionTimSnapshotSender {
    /**
     * A single thread, so builds and downloads for successive sends never overlap.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns at once. Every failure inside buildMessage, such as bad JSON, an unsupported type or
     * a failed download, reaches onError as the same fixed message.
     */
    fun send(
        cacheDir: File,
        payload: TimCollectionPayload,
        sendAction: (TUIMessageBean) -> Unit,
        onError: (String) -> Unit
    ) {
        executor.execute {
            val message: TUIMessageBean? = buildMessage(cacheDir, payload)
            mainHandler.post {
                if (message == null) {
                    onError("无法发送该收藏")
                } else {
                    sendAction(message)
                }
            }
        }
    }

    /**
     * A content string that cannot be parsed calls onError synchronously on the caller's thread,
     * whereas errors from send are posted to the main looper.
     */
    fun sendLegacyContent(
        cacheDir: File,
        content: String,
        sendAction: (TUIMessageBean) -> Unit,
        onError: (String) -> Unit
    ) {
        val payload = TimCollectionPayloadParser.parse(content)
        if (payload == null) {
            onError("无法发送该收藏")
            return
        }
        send(cacheDir, payload, sendAction, onError)
    }

    private fun buildMessage(cacheDir: File, payload: TimCollectionPayload): TUIMessageBean? {
        val type = payload.tencentElemType
        // Blank or malformed elemContent returns null before the type is looked at.
        val elem = normalizeElem(parseElem(payload.elemContent) ?: return null)
        return when (type) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                val text = elem.optString("text", "")
                // Blank text yields null instead of an empty message.
                if (text.isNotBlank()) ChatMessageBuilder.buildTextMessage(text) else null
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> buildImageMessage(cacheDir, elem)
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> buildSoundMessage(cacheDir, elem)
            V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> buildVideoMessage(cacheDir, elem)
            V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> {
                val url = elem.optString("href", elem.optString("url", ""))
                val size = elem.optLong("size", 0L)
                val title = elem.optString("title", "")
                // A title of "report.pdf" gives "pdf" and "a.tar.gz" gives "gz". A title with no
                // dot gives null, so the extension is guessed from the URL.
                val fileExt = if (title.contains('.')) title.substringAfterLast('.') else null
                // The stored size becomes the expected length, so a cached or downloaded file of
                // another length is rejected. A size of 0 skips that check.
                val localPath = downloadToCache(cacheDir, url, size, fileExt) ?: return null
                ChatMessageBuilder.buildFileMessage(Uri.fromFile(File(localPath)))
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> buildCustomOrLegacyMediaMessage(cacheDir, elem)
            else -> null
        }
    }

    /**
     * CUSTOM 消息：无 `payload` 的扁平链接体按链接消息发送；
     * `payload` 含 mt 与媒体 url / text 时按图片、语音、视频重新下载构建；其余按自定义消息发送。
     */
    private fun buildCustomOrLegacyMediaMessage(cacheDir: File, elem: JSONObject): TUIMessageBean? {
        val payloadObj = elem.optJSONObject("payload")
        if (payloadObj == null) {
            // Without a payload object, only a flat legacy link body produces a message, built
            // with custom type 5 and an optional non-blank desc. Anything else gives null.
            if (TimCollectionLinkBody.isFlatLegacyLinkBody(elem)) {
                val bodyJson = TimCollectionLinkBody.flatLegacyLinkBodyJson(elem)
                return NtLegacyCustomMessageBuilder.buildCustomMessage(
                    5,
                    bodyJson,
                    elem.optString("desc", "").takeIf { it.isNotBlank() },
                )
            }
            return null
        }
        // A missing mt reads as 0, which matches none of the media cases.
        val mt = payloadObj.optInt("mt", 0)
        // Only a payload that has a url or text key can be rebuilt as image, audio or video, and
        // it is used directly as the media elem. Its URLs skip normalizeElem, which only touches
        // top-level keys, but downloadToCache normalizes them again. Other mt values fall through
        // to buildCustomMessage.
        legacyMediaBodyFromPayload(payloadObj)?.let { body ->
            when (mt) {
                NtLegacyConstants.MT_IMAGE -> return buildImageMessage(cacheDir, body)
                NtLegacyConstants.MT_AUDIO -> return buildSoundMessage(cacheDir, body)
                NtLegacyConstants.MT_VIDEO -> return buildVideoMessage(cacheDir, body)
                else -> Unit
            }
        }
        return buildCustomMessage(elem)
    }

    /**
     * `payload` 含 `url` 或 `text` 时视为原始媒体 JSON，否则返回 null。
     */
    private fun legacyMediaBodyFromPayload(payload: JSONObject): JSONObject? {
        if (payload.has("url") || payload.has("text")) {
            return payload
        }
        return null
    }

    private fun buildImageMessage(cacheDir: File, elem: JSONObject): TUIMessageBean? {
        // The full image url is preferred, and the thumb is used only when url is absent.
        val url = elem.optString("url", elem.optString("thumb", ""))
        val local = downloadToCache(cacheDir, url) ?: return null
        return ChatMessageBuilder.buildImageMessage(local)
    }

    private fun buildSoundMessage(cacheDir: File, elem: JSONObject): TUIMessageBean? {
        val url = elem.optString("url", "")
        // du is read as seconds and clamped to at least 1. For example, a missing du or du=0 is
        // passed as 1000 ms.
        val seconds = elem.optInt("du", 1).coerceAtLeast(1)
        val local = downloadToCache(cacheDir, url) ?: return null
        return ChatMessageBuilder.buildAudioMessage(local, seconds * 1000)
    }

    private fun buildVideoMessage(cacheDir: File, elem: JSONObject): TUIMessageBean? {
        val videoUrl = elem.optString("url", elem.optString("videoUrl", ""))
        // The cover is looked up under thumb, then snapshot, then cv.
        val snapshot = elem.optString("thumb", elem.optString("snapshot", elem.optString("cv", "")))
        val duration = elem.optInt("du", 1).coerceAtLeast(1)
        val localVideo = downloadToCache(cacheDir, videoUrl) ?: return null
        // A failed cover download does not fail the send. The single-argument builder is used
        // instead, and width and height are otherwise passed as 0.
        val localSnap = if (snapshot.isNotBlank()) downloadToCache(cacheDir, snapshot) else null
        return if (localSnap != null) {
            ChatMessageBuilder.buildVideoMessage(localSnap, localVideo, 0, 0, duration * 1000L)
        } else {
            ChatMessageBuilder.buildVideoMessage(localVideo)
        }
    }

    private fun buildCustomMessage(elem: JSONObject): TUIMessageBean? {
        // Returns null when there is no payload object or when its body JSON cannot be resolved.
        val payloadObj = elem.optJSONObject("payload") ?: return null
        val mt = payloadObj.optInt("mt", 0)
        val bodyJson = NtLegacyCustomMessageBuilder.resolveBodyJson(payloadObj)
            ?: return null
        val desc = elem.optString("desc", "").takeIf { it.isNotBlank() }
        return NtLegacyCustomMessageBuilder.buildCustomMessage(mt, bodyJson, desc)
    }

    private fun parseElem(elemContent: String): JSONObject? {
        if (elemContent.isBlank()) return null
        return try {
            JSONObject(elemContent)
        } catch (e: Exception) {
            null
        }
    }

    private fun normalizeElem(elem: JSONObject): JSONObject {
        // Works on a copy made via toString, so the caller's JSON object is left unchanged.
        val normalized = JSONObject(elem.toString())
        val keys = arrayOf("url", "thumb", "href", "videoUrl", "snapshot")
        for (key in keys) {
            val value = normalized.optString(key, "")
            if (value.isNotBlank()) {
                normalized.put(key, normalizeMediaUrl(value))
            }
        }
        return normalized
    }

    private fun normalizeMediaUrl(url: String): String {
        return when {
            url.startsWith("http://") || url.startsWith("https://") -> url
            url.startsWith("//") -> "https:$url"
            else -> url
        }
    }

    private fun downloadToCache(
        cacheDir: File,
        url: String,
        expectedSize: Long = 0L,
        preferredExtension: String? = null
    ): String? {
        val normalizedUrl = normalizeMediaUrl(url)
        // After normalizing, only URLs starting with "http" are downloaded, so relative paths and
        // other schemes return null.
        if (normalizedUrl.isBlank() || !normalizedUrl.startsWith("http")) return null
        val dir = File(cacheDir, "tim_snapshot").apply { mkdirs() }
        val ext = preferredExtension
            ?.let { if (it.startsWith(".")) it else ".$it" }
            ?: guessExtension(normalizedUrl)
        // The name is the MD5 of the URL plus the extension, so repeated sends of one URL reuse
        // one cache file. For example, ".../A.JPG?x=1" gives "<md5>.jpg".
        val dest = File(dir, "${md5(normalizedUrl)}$ext")
        // A non-empty cached file is reused unless it fails a positive expected size. In that case
        // it is deleted and downloaded again.
        if (dest.exists() && dest.length() > 0L) {
            if (expectedSize > 0L && dest.length() != expectedSize) {
                dest.delete()
            } else {
                return dest.absolutePath
            }
        }
        return try {
            val conn = URL(normalizedUrl).openConnection() as HttpURLConnection
            conn.connectTimeout = 15_000
            conn.readTimeout = 30_000
            conn.requestMethod = "GET"
            // For HTTP error statuses, getInputStream throws, and the catch below removes the
            // partial file.
            conn.inputStream.use { input ->
                FileOutputStream(dest).use { output -> input.copyTo(output) }
            }
            // An empty body counts as failure and leaves no zero-length file behind to be mistaken
            // for a cache hit.
            if (dest.length() <= 0L) {
                dest.delete()
                return null
            }
            if (expectedSize > 0L && dest.length() != expectedSize) {
                dest.delete()
                return null
            }
            val err = conn.errorStream?.bufferedReader()?.readText().orEmpty()
            if (err.contains("\"code\"") && err.contains("error")) {
                dest.delete()
                return null
            }
            dest.absolutePath
        } catch (e: Exception) {
            // Any exception, including timeouts after 15 s connect or 30 s read, deletes whatever
            // was written and returns null.
            dest.delete()
            null
        }
    }

    private fun guessExtension(url: String): String {
        val path = url.substringBefore('?').lowercase(Locale.US)
        val dot = path.lastIndexOf('.')
        if (dot < 0 || dot >= path.length - 1) return ".dat"
        val ext = path.substring(dot)
        return if (ext.length in 2..6 && !ext.contains('/')) ext else ".dat"
    }

    private fun md5(input: String): String {
        // Each digest byte is written as two lowercase hex digits, so the name is always 32
        // characters.
        val digest = MessageDigest.getInstance("MD5").digest(input.toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }
}
