/*
 * Decodes stored collection snapshot text into a TimCollectionPayload by trying, in order, a
 * tim_v2 envelope, an element type supplied by the caller, and a guess from the JSON keys. The
 * message id and bus type always come from the arguments, never from the content. Blank text,
 * invalid JSON and objects without a recognised key give null.
 */
package com.lib.im.collection

import com.common.core.im.model.TimCollectionPayload
import com.common.core.text.LinkHrefNormalizer
import com.tencent.imsdk.v2.V2TIMMessage

import org.json.JSONObject

/** 统一解析 TIM_SNAPSHOT 正文（兼容 tim_v2 旧格式与新格式）。 */
object TimCollectionPayloadParser {

    private const val FORMAT_TIM_V2 = "tim_v2"

    fun parse(
        content: String,
        tencentElemType: Int = 0,
        tencentMsgId: String = "",
        busType: Int = 0,
    ): TimCollectionPayload? {
        if (content.isBlank()) return null
        // An envelope that matches but lacks an elem object or has a non-positive elemType returns
        // null here, so parsing goes on with the steps below.
        parseTimV2Envelope(content, tencentMsgId, busType)?.let { return it }
        // A positive caller type wraps the content unchanged, without checking that it is JSON.
        if (tencentElemType > 0) {
            return TimCollectionPayload(
                tencentElemType = tencentElemType,
                elemContent = content,
                tencentMsgId = tencentMsgId,
                busType = busType,
            )
        }
        return try {
            val obj = JSONObject(content)
            when {
                // A bare object is accepted only with one of these four keys. For example,
                // {"text":"hi"} is kept with the text type.
                obj.has("text") || obj.has("url") || obj.has("payload") || obj.has("href") ->
                    TimCollectionPayload(
                        tencentElemType = guessElemType(obj),
                        elemContent = content,
                        tencentMsgId = tencentMsgId,
                        busType = busType,
                    )
                else -> null
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun parseTimV2Envelope(
        content: String,
        tencentMsgId: String,
        busType: Int,
    ): TimCollectionPayload? {
        return try {
            val obj = JSONObject(content)
            when {
                // The envelope is recognised by its format marker or, without one, by having both
                // elem and elemType.
                obj.optString("format") == FORMAT_TIM_V2 ->
                    fromLegacyTimV2(obj, tencentMsgId, busType)
                obj.has("elem") && obj.has("elemType") ->
                    fromLegacyTimV2(obj, tencentMsgId, busType)
                else -> null
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun fromLegacyTimV2(
        json: JSONObject,
        tencentMsgId: String = "",
        busType: Int = 0,
    ): TimCollectionPayload? {
        val elemType = json.optInt("elemType", 0)
        val elem = json.optJSONObject("elem") ?: return null
        if (elemType <= 0) return null
        // Only the inner elem object is kept, normalised as a string. Other envelope fields are
        // dropped.
        return TimCollectionPayload(
            tencentElemType = elemType,
            elemContent = LinkHrefNormalizer.normalizeTimElemContent(elem.toString()),
            tencentMsgId = tencentMsgId,
            busType = busType,
        )
    }

    /**
     * Order matters. text beats all other keys, a flat link body (with href or title) gives 2,
     * and url alone gives 3. For example, url with du gives 4, with thumb or cv as well gives 5,
     * and title without url gives 6.
     */
    private fun guessElemType(elem: JSONObject): Int = when {
        elem.has("text") -> V2TIMMessage.V2TIM_ELEM_TYPE_TEXT
        elem.has("payload") || ((elem.has("href") || elem.has("title")) &&
            TimCollectionLinkBody.isFlatLegacyLinkBody(elem)) -> V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM
        // Reached only when the link check failed. For example, {"href":"x","size":10} has a
        // non-negative size, so it is a file.
        elem.has("href") || (elem.has("title") && !elem.has("url")) -> V2TIMMessage.V2TIM_ELEM_TYPE_FILE
        elem.has("url") -> {
            when {
                // url without du is an image even when thumb is present.
                !elem.has("du") -> V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE
                elem.has("thumb") || elem.has("cv") -> V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO
                else -> V2TIMMessage.V2TIM_ELEM_TYPE_SOUND
            }
        }
        else -> V2TIMMessage.V2TIM_ELEM_TYPE_TEXT
    }

}
