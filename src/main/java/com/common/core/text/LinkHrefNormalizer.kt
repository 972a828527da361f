/*
 * Undoes HTML "&amp;" escaping in the "href" and "url" fields of link JSON, and also in any nested
 * "payload" objects. Each public entry point returns its input untouched when it is blank or has
 * no "&amp;". Otherwise it parses the input with org.json, rewrites the fields in place through
 * normalizeLinkFieldsInJson, and serializes the result again. Any parse failure returns the
 * original string. normalizeTimElemContent wraps the element under "elem" so it can reuse the
 * snapshot path, then unwraps the result.
 */
package com.common.core.text

import org.json.JSONObject

/**
 * 链接 href 中的 &amp; 转义修复。
 * 对 JSON 中的 href/url 字段（含嵌套的 payload）做反转义。
 */
object LinkHrefNormalizer {

    private val HREF_KEYS = arrayOf("href", "url")

    @JvmStatic
    fun normalizeHref(href: String?): String {
        // Null becomes an empty string, so Java callers always get a non-null result.
        if (href == null) return ""
        if (href.isEmpty()) return href
        var value: String = href
        // Repeats until no "&amp;" is left, so multiply escaped input collapses fully:
        // "a&amp;amp;b" becomes "a&amp;b", then "a&b".
        while (value.contains("&amp;")) {
            value = value.replace("&amp;", "&")
        }
        return value
    }

    /** 链接正文 / payload JSON 字符串；解析失败时原样返回 */
    @JvmStatic
    fun normalizeLinkBodyJson(bodyJson: String): String {
        // This cheap substring check skips the parse and re-serialize round trip for JSON that has
        // nothing to fix.
        if (bodyJson.isBlank() || !bodyJson.contains("&amp;")) return bodyJson
        return try {
            val json = JSONObject(bodyJson)
            normalizeLinkFieldsInJson(json)
            json.toString()
        } catch (_: Exception) {
            bodyJson
        }
    }

    /** TIM 快照内容：同时处理根节点与 elem 字段 */
    @JvmStatic
    fun normalizeTimSnapshotContent(content: String): String {
        if (content.isBlank() || !content.contains("&amp;")) return content
        return try {
            val snap = JSONObject(content)
            // Both the "elem" child and the root get their href/url/payload fields rewritten.
            snap.optJSONObject("elem")?.let { normalizeLinkFieldsInJson(it) }
            normalizeLinkFieldsInJson(snap)
            snap.toString()
        } catch (_: Exception) {
            content
        }
    }

    /** TIM 快照 elem 字段（LINK 时 elem 本身即链接 JSON） */
    @JvmStatic
    fun normalizeTimElemContent(elemContent: String): String {
        if (elemContent.isBlank() || !elemContent.contains("&amp;")) return elemContent
        return try {
            // A non-object elemContent makes JSONObject throw, and the catch then returns the
            // original string.
            val wrapped = JSONObject().put("elem", JSONObject(elemContent)).toString()
            val normalized = normalizeTimSnapshotContent(wrapped)
            JSONObject(normalized).optJSONObject("elem")?.toString() ?: elemContent
        } catch (_: Exception) {
            elemContent
        }
    }

    /**
     * Only "payload" is followed recursively. Values without "&amp;", including numbers read
     * through optString, are left as they are.
     */
    private fun normalizeLinkFieldsInJson(json: JSONObject) {
        for (key in HREF_KEYS) {
            if (!json.has(key)) continue
            val v = json.optString(key, "")
            if (v.contains("&amp;")) {
                json.put(key, normalizeHref(v))
            }
        }
        val payload = json.optJSONObject("payload")
        if (payload != null) {
            normalizeLinkFieldsInJson(payload)
        }
    }
}
