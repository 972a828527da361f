/*
 * Turns a successfully sent Tencent IM message into a JSON snapshot for collection.
 * canBuildSnapshot is a quick pre-check. buildCollectionDraft runs buildElem, which copies fields
 * per element type and, for video, sound and file, blocks while the SDK resolves a remote URL.
 * buildTimV2Content then wraps the draft through wrapTimV2Content into an envelope tagged with
 * FORMAT_TIM_V2. Custom messages count only when their data parses as JSON carrying businessID
 * "nt_legacy".
 */
package com.lib.im.collection

import com.lib.im.legacy.NtLegacyConstants
import com.tencent.imsdk.v2.V2TIMImageElem
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * 从腾讯 IM [V2TIMMessage] 生成收藏用快照
 */
object TimMessageSnapshotBuilder {

    const val FORMAT_TIM_V2 = "tim_v2"

    data class CollectionDraft(
        val elemContent: String,
        /** [V2TIMMessage.getElemType] */
        val tencentElemType: Int,
        val tencentMsgId: String
    )

    /**
     * Wait limit for each URL lookup. A video does two lookups, so building it can block for up to
     * 30 seconds.
     */
    private const val URL_TIMEOUT_SEC = 15L

    fun canBuildSnapshot(
        message: V2TIMMessage?,
        allowVideo: Boolean = true
    ): Boolean {
        if (message == null) return false
        // Pending or failed sends are rejected before any element type is looked at.
        if (message.status != V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) return false
        if (message.hasRiskContent()) return false
        return when (message.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT,
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE,
            V2TIMMessage.V2TIM_ELEM_TYPE_FILE,
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> true
            V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> allowVideo
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                val payload = legacyCustomPayload(message) ?: return false
                // A payload without "mt" reads as 0, which reaches the else branch and is refused.
                canCollectLegacyMt(payload.optInt("mt", 0), allowVideo)
            }
            else -> false
        }
    }

    fun buildCollectionDraft(message: V2TIMMessage?): CollectionDraft? {
        if (message == null) return null
        val elem = buildElem(message) ?: return null
        // The element is built before the ID is checked, so a blank msgID still pays for any URL
        // lookups and then yields null.
        val tencentMsgId = message.msgID?.takeIf { it.isNotBlank() } ?: return null
        return CollectionDraft(
            elemContent = elem.toString(),
            tencentElemType = message.elemType,
            tencentMsgId = tencentMsgId
        )
    }

    fun buildTimV2Content(message: V2TIMMessage?): String? {
        val draft = buildCollectionDraft(message) ?: return null
        return wrapTimV2Content(
            elemType = draft.tencentElemType,
            elemContent = draft.elemContent,
            msgTimeSec = message?.timestamp ?: 0L
        )
    }

    fun wrapTimV2Content(
        elemType: Int,
        elemContent: String,
        msgTimeSec: Long = 0L
    ): String {
        return JSONObject().apply {
            put("format", FORMAT_TIM_V2)
            put("elemType", elemType)
            // elemContent must be JSON object text, otherwise the JSONObject constructor throws.
            // Drafts from buildCollectionDraft always meet this.
            put("elem", JSONObject(elemContent))
            // A timestamp of 0 or less leaves out the msgTime key entirely.
            if (msgTimeSec > 0) put("msgTime", msgTimeSec)
        }.toString()
    }

    /**
     * Status and risk are not rechecked here, so callers rely on canBuildSnapshot for those rules.
     */
    private fun buildElem(message: V2TIMMessage): JSONObject? = when (message.elemType) {
        V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
            val text = message.textElem?.text ?: return null
            if (text.isBlank()) null else JSONObject().put("text", text)
        }
        V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
            val url = bestImageUrl(message.imageElem) ?: return null
            JSONObject().apply {
                put("url", url)
                // Only one URL is chosen, so the thumbnail repeats the full-size image.
                put("thumb", url)
            }
        }
        V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> {
            val videoElem = message.videoElem ?: return null
            val url = resolveRemoteUrl { videoElem.getVideoUrl(it) } ?: return null
            // The snapshot is optional, and a failed lookup only drops "thumb".
            val snapshot = resolveRemoteUrl { videoElem.getSnapshotUrl(it) }
            JSONObject().apply {
                put("url", url)
                // A duration of 0 is stored as 1.
                put("du", videoElem.duration.coerceAtLeast(1))
                if (!snapshot.isNullOrBlank()) put("thumb", snapshot)
            }
        }
        V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> {
            val soundElem = message.soundElem ?: return null
            val url = resolveRemoteUrl { soundElem.getUrl(it) } ?: return null
            JSONObject().apply {
                put("url", url)
                put("du", soundElem.duration.coerceAtLeast(1))
                if (soundElem.dataSize > 0) put("sz", soundElem.dataSize)
            }
        }
        V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> {
            val fileElem = message.fileElem ?: return null
            val url = resolveRemoteUrl { fileElem.getUrl(it) } ?: return null
            JSONObject().apply {
                if (!fileElem.fileName.isNullOrBlank()) put("title", fileElem.fileName)
                // The size is always written, even when it is 0.
                put("size", fileElem.fileSize)
                put("href", url)
            }
        }
        // The whole legacy JSON is nested under "payload". Description and extension are added
        // only when they are non-blank or non-empty.
        V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> legacyCustomPayload(message)?.let { JSONObject().put("payload", it) }
            ?.also { customElem ->
                message.customElem?.description?.takeIf { it.isNotBlank() }?.let { customElem.put("desc", it) }
                message.customElem?.extension?.takeIf { it.isNotEmpty() }?.let {
                    customElem.put("extension", String(it, Charsets.UTF_8))
                }
            }
        else -> null
    }

    private fun bestImageUrl(imageElem: V2TIMImageElem?): String? {
        var preview: String? = null
        var large: String? = null
        var original: String? = null
        // Non-http URLs are skipped. If several entries share a type, the last valid one wins.
        imageElem?.imageList?.forEach { img ->
            val url = img.url?.takeIf { isHttpUrl(it) }
            when (img.type) {
                V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB -> if (url != null) preview = url
                V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE -> if (url != null) large = url
                V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN -> if (url != null) original = url
            }
        }
        // Prefers original, then large, then thumb. For example, an origin with a local path plus
        // an https large image gives the large URL.
        return original ?: large ?: preview
    }

    private fun legacyCustomPayload(message: V2TIMMessage): JSONObject? {
        val data = message.customElem?.data ?: return null
        if (data.isEmpty()) return null
        return try {
            val root = JSONObject(String(data, Charsets.UTF_8))
            // "BusinessID" is only the default used when "businessID" is absent.
            val bid = root.optString("businessID", root.optString("BusinessID", ""))
            if (bid == "nt_legacy") root else null
        } catch (_: Exception) {
            null
        }
    }

    private fun isHttpUrl(url: String?): Boolean =
        url != null && (url.startsWith("http://") || url.startsWith("https://"))

    /**
     * Turns the SDK's callback into a blocking call. The latch is released on success or on error,
     * and a timeout returns whatever result holds, normally null.
     */
    private fun resolveRemoteUrl(fetch: (V2TIMValueCallback<String>) -> Unit): String? {
        val latch = CountDownLatch(1)
        var result: String? = null
        fetch(object : V2TIMValueCallback<String> {
            override fun onSuccess(url: String?) {
                // A success carrying null or a non-http value still releases the latch but leaves
                // result null.
                if (isHttpUrl(url)) result = url
                latch.countDown()
            }

            override fun onError(code: Int, desc: String?) = latch.countDown()
        })
        latch.await(URL_TIMEOUT_SEC, TimeUnit.SECONDS)
        return result
    }

    /** 旧版自定义消息的 mt：4 取决于 allowVideo，1、2、3、5 可收藏 */
    private fun canCollectLegacyMt(mt: Int, allowVideo: Boolean): Boolean = when (mt) {
        // The legacy mt codes listed here are always collectable, video depends on allowVideo, and
        // any other code is refused.
        NtLegacyConstants.MT_TEXT,
        NtLegacyConstants.MT_IMAGE,
        NtLegacyConstants.MT_AUDIO,
        NtLegacyConstants.MT_HTML -> true
        NtLegacyConstants.MT_VIDEO -> allowVideo
        else -> false
    }
}
