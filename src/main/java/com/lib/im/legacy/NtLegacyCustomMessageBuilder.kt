/*
 * Builds and reads the JSON for custom chat messages tagged with businessID "nt_legacy" and an mt
 * type code. buildPayloadJson flattens a body object into a top-level payload and adds the
 * businessID and mt tags. resolveBodyJson does the reverse: it strips those tags, merges a nested
 * strMsgBody when no link is present, and passes the result through LinkHrefNormalizer.
 * buildCustomMessage joins a payload and a summary text from buildSummaryDesc into a
 * TUIMessageBean through ChatMessageBuilder.
 */
package com.lib.im.legacy

import com.common.core.text.LinkHrefNormalizer
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder

import org.json.JSONObject

object NtLegacyCustomMessageBuilder {

    /**
     * The url argument is stored under "href", which is the key hasHref and linkSummaryDesc read
     * first.
     */
    fun buildLinkBodyJson(
        url: String,
        title: String,
        icon: String,
        intro: String
    ): String {
        return JSONObject()
            .put("icon", icon)
            .put("title", title)
            .put("intro", intro)
            .put("href", url)
            .toString()
    }

    /** 从 payload 中解析链接 bodyJson（兼容 strMsgBody / href / url）。 */
    fun resolveBodyJson(payload: org.json.JSONObject): String? {
        // This is read before the copy drops the key, so the nested body is still available for
        // the merge.
        val strMsgBody = payload.optString("strMsgBody", "")
        // Parsing the string form produces a separate object, so the removals never touch the
        // caller's payload.
        val body = org.json.JSONObject(payload.toString()).apply {
            remove("businessID")
            remove("BusinessID")
            remove("mt")
            remove("strMsgBody")
            mergeStrMsgBodyIfNeeded(this, strMsgBody)
        }
        // An object left empty after the removals and merge gives null instead of "{}".
        return body.takeIf { it.length() > 0 }?.toString()?.let { LinkHrefNormalizer.normalizeLinkBodyJson(it) }
    }

    private fun mergeStrMsgBodyIfNeeded(body: org.json.JSONObject, strMsgBody: String) {
        // A top-level href or url wins, so the nested body is merged only when neither is present
        // and strMsgBody has text.
        if (body.hasHref() || strMsgBody.isBlank()) {
            return
        }
        // A strMsgBody that is not valid JSON is ignored and the body stays as it was.
        val nested = runCatching { org.json.JSONObject(strMsgBody) }.getOrNull() ?: return
        val keys = nested.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Existing top-level keys are kept. For example, {"title":"A"} with strMsgBody
            // {"title":"B","href":"h"} becomes title "A" with href "h".
            if (!body.has(key)) {
                body.put(key, nested.get(key))
            }
        }
    }

    private fun org.json.JSONObject.hasHref(): Boolean =
        optString("href", optString("url", "")).isNotBlank()

    /**
     * Body keys go to the top level, and a body that is not JSON is stored as "content".
     * businessID and mt are written last, so they replace same-named body keys: body {"mt":9} with
     * mt 3 gives mt 3.
     */
    fun buildPayloadJson(mt: Int, bodyJson: String): String {
        val payload = JSONObject()
        if (bodyJson.isNotBlank()) {
            val bodyObj = runCatching { JSONObject(bodyJson) }.getOrNull()
            if (bodyObj != null) {
                val keys = bodyObj.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    payload.put(key, bodyObj.get(key))
                }
            } else {
                payload.put("content", bodyJson)
            }
        }
        payload.put("businessID", "nt_legacy")
        payload.put("mt", mt)
        return payload.toString()
    }

    /**
     * Link types take their summary from the body. Other known types get a fixed bracketed label,
     * and unknown types get a generic one.
     */
    fun buildSummaryDesc(mt: Int, bodyJson: String): String = when (mt) {
        NtLegacyConstants.MT_HTML -> linkSummaryDesc(bodyJson)
        NtLegacyConstants.MT_VCARD -> "[名片]"
        NtLegacyConstants.MT_DIARY_REPLY -> "[日记回复提醒]"
        NtLegacyConstants.MT_DOCTOR_ACCEPT -> "[新用户提醒]"
        NtLegacyConstants.MT_CALENDAR -> "[提醒]"
        NtLegacyConstants.MT_HTML_TEXT -> linkSummaryDesc(bodyJson)
        else -> "[消息]"
    }

    fun buildCustomMessage(
        mt: Int,
        bodyJson: String,
        descOverride: String? = null
    ): TUIMessageBean? {
        // A blank body produces no message at all.
        if (bodyJson.isBlank()) {
            return null
        }
        val data = buildPayloadJson(mt, bodyJson)
        // A blank override counts as absent, so the summary is built from mt.
        val desc = descOverride?.takeIf { it.isNotBlank() } ?: buildSummaryDesc(mt, bodyJson)
        // The same summary text is also passed as its UTF-8 bytes.
        val ext = desc.toByteArray(Charsets.UTF_8)
        return ChatMessageBuilder.buildCustomMessage(data, desc, ext)
    }

    private fun linkSummaryDesc(bodyJson: String): String {
        // A body that is not JSON still gets the bare link label.
        val obj = runCatching { JSONObject(bodyJson) }.getOrNull() ?: return "[链接]"
        return when {
            // The presence of a "size" key marks the body as a file, and its title is used as the
            // file name.
            obj.has("size") -> {
                val name = obj.optString("title", "")
                if (name.isNotBlank()) "[文件]$name" else "[文件]"
            }

            else -> {
                val title = obj.optString("title", "")
                if (title.isNotBlank()) "[链接]$title"
                else {
                    // The fallback order is title, then href, then url, then the bare label.
                    val href = obj.optString("href", obj.optString("url", ""))
                    if (href.isNotBlank()) "[链接]$href" else "[链接]"
                }
            }
        }
    }

    /**
     * This covers the same six mt constants that buildSummaryDesc labels specifically.
     */
    fun isOutboundCustomMt(mt: Int): Boolean = mt in
            listOf(
                NtLegacyConstants.MT_HTML,
                NtLegacyConstants.MT_VCARD,
                NtLegacyConstants.MT_CALENDAR,
                NtLegacyConstants.MT_DIARY_REPLY,
                NtLegacyConstants.MT_DOCTOR_ACCEPT,
                NtLegacyConstants.MT_HTML_TEXT,
            )
}
