/*
 * Converts a stored collection payload into what the UI shows and what gets sent. Display uses a
 * legacy message type plus a rebuilt body JSON. Sending prefers a legacy custom message and
 * otherwise falls back to the raw TIM snapshot. Custom elements are told apart by a nested payload
 * object versus a flat link body. Parsing and the legacy media mapping are delegated.
 */
package com.lib.im.collection

import com.common.core.im.model.TimCollectionPayload
import com.common.core.im.model.TimOutgoingMessage
import com.lib.im.legacy.NtLegacyConstants
import com.lib.im.legacy.NtLegacyCustomMessageBuilder
import com.tencent.imsdk.v2.V2TIMMessage

import org.json.JSONObject

/**
 * 收藏正文与展示、腾讯发送模型的映射。
 */
object TimCollectionSnapshotMapper {

    /**
     * Uses the parser defaults, so with no caller type only an envelope or a key guess can
     * succeed.
     */
    fun parseContent(content: String): TimCollectionPayload? =
        TimCollectionPayloadParser.parse(content)

    /** 旧平台 msgType → TIM 快照（仅图/视/语；其余返回 null）。 */
    fun legacyPlatformMsgToPayload(msgType: Int, content: String): TimCollectionPayload? =
        LegacyMsgToTimPayload.fromLegacyMsgType(msgType, content)

    /** 展示用的旧 msgType。 */
    fun displayLegacyMsgType(payload: TimCollectionPayload): Int =
        displayLegacyMsgType(payload.tencentElemType, payload.elemContent)

    /** 展示用的正文。 */
    fun displayBodyJson(payload: TimCollectionPayload): String =
        displayBodyJson(payload.tencentElemType, payload.elemContent)

    /** 优先还原旧版 CustomMessage（含链接 mt=5），否则腾讯快照。 */
    fun toOutgoingMessage(payload: TimCollectionPayload): TimOutgoingMessage {
        toLegacyCustomOutgoing(payload)?.let { return it }
        return TimOutgoingMessage.timSnapshot(payload)
    }

    fun toLegacyCustomOutgoing(payload: TimCollectionPayload): TimOutgoingMessage.LegacyCustom? {
        // Only custom elements can become legacy messages. All other element types fall through to
        // the snapshot.
        if (payload.tencentElemType != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) return null
        val elem = parseElem(payload.elemContent) ?: return null
        val customPayload = elem.optJSONObject("payload")
        if (customPayload != null) {
            val mt = customPayload.optInt("mt", 0)
            // Image, audio and video payloads return null so that they are sent as TIM snapshots
            // instead.
            if (mt == NtLegacyConstants.MT_IMAGE || mt == NtLegacyConstants.MT_AUDIO ||
                mt == NtLegacyConstants.MT_VIDEO
            ) {
                return null
            }
            if (!NtLegacyCustomMessageBuilder.isOutboundCustomMt(mt)) return null
            val bodyJson = NtLegacyCustomMessageBuilder.resolveBodyJson(customPayload) ?: return null
            return TimOutgoingMessage.LegacyCustom(mt, bodyJson)
        }
        // A custom element without a payload but with a usable href or url is sent as an HTML
        // legacy message.
        if (TimCollectionLinkBody.isFlatLegacyLinkBody(elem)) {
            val bodyJson = TimCollectionLinkBody.flatLegacyLinkBodyJson(elem)
            return TimOutgoingMessage.LegacyCustom(NtLegacyConstants.MT_HTML, bodyJson)
        }
        return null
    }

    private fun displayLegacyMsgType(elemType: Int, elemContent: String): Int {
        // Blank or invalid content shows as text whatever the element type.
        val elem = parseElem(elemContent) ?: return NtLegacyConstants.MT_TEXT
        return when (elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> NtLegacyConstants.MT_TEXT
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> NtLegacyConstants.MT_IMAGE
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> NtLegacyConstants.MT_AUDIO
            V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> NtLegacyConstants.MT_VIDEO
            V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> NtLegacyConstants.MT_HTML
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                val customPayload = elem.optJSONObject("payload")
                if (customPayload != null) {
                    // The nested mt is shown as it is, and text is used when mt is absent.
                    customPayload.optInt("mt", NtLegacyConstants.MT_TEXT)
                } else if (TimCollectionLinkBody.isFlatLegacyLinkBody(elem)) {
                    NtLegacyConstants.MT_HTML
                } else {
                    NtLegacyConstants.MT_TEXT
                }
            }
            else -> NtLegacyConstants.MT_TEXT
        }
    }

    private fun displayBodyJson(elemType: Int, elemContent: String): String {
        // Unparseable content is shown as stored, and any exception while building the body also
        // returns it.
        val elem = parseElem(elemContent) ?: return elemContent
        return try {
            when (elemType) {
                // Text gives the plain string, not JSON. For example, {"text":"hi"} shows as hi.
                V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> elem.optString("text", "")
                V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                    val customPayload = elem.optJSONObject("payload")
                    if (customPayload != null) {
                        NtLegacyCustomMessageBuilder.resolveBodyJson(customPayload) ?: elemContent
                    } else if (TimCollectionLinkBody.isFlatLegacyLinkBody(elem)) {
                        TimCollectionLinkBody.flatLegacyLinkBodyJson(elem)
                    } else {
                        elemContent
                    }
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> JSONObject().apply {
                    put("url", elem.optString("url", ""))
                    // thumb falls back to url, so {"url":"u"} yields
                    // {"url":"u","thumb":"u","sz":0}.
                    put("thumb", elem.optString("thumb", elem.optString("url", "")))
                    put("sz", 0)
                }.toString()
                V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> JSONObject().apply {
                    put("url", elem.optString("url", ""))
                    // A missing duration defaults to 1 and a missing size to 0.
                    put("du", elem.optInt("du", 1))
                    put("sz", elem.optInt("sz", 0))
                }.toString()
                V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> JSONObject().apply {
                    put("url", elem.optString("url", ""))
                    put("du", elem.optInt("du", 1))
                    put("sz", 0)
                    // The snapshot's thumb is moved into cv, and the size is always written as 0.
                    put("cv", elem.optString("thumb", ""))
                }.toString()
                V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> JSONObject().apply {
                    val title = elem.optString("title", "")
                    // Blank titles and hrefs are left out, size is copied as found, and href falls
                    // back to url.
                    if (title.isNotBlank()) put("title", title)
                    if (elem.has("size")) put("size", elem.get("size"))
                    val href = elem.optString("href", elem.optString("url", ""))
                    if (href.isNotBlank()) put("href", href)
                }.toString()
                else -> elemContent
            }
        } catch (_: Exception) {
            elemContent
        }
    }

    private fun parseElem(elemContent: String): JSONObject? {
        // Blank or invalid JSON gives null, which every caller here handles with a fallback.
        if (elemContent.isBlank()) return null
        return try {
            JSONObject(elemContent)
        } catch (_: Exception) {
            null
        }
    }
}
