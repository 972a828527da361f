/*
 * Pulls the jparams query value out of a URL and Base64-decodes it into a UTF-8 JSON string.
 * Missing or malformed input yields "{}".
 */
package com.common.core.web

import android.net.Uri
import android.util.Base64

import java.nio.charset.StandardCharsets

/**
 * JSSDK `jparams` 解析（纯文本 Base64，无 JWE）。
 */
object NtwmJparamsParser {

    /**
     * 提取并解码 `jparams`。
     *
     * @param url  手动拼装的原始 URL（优先，保持 Base64 中的 `+`、`=` 等）
     * @param uri 系统解析后的 [Uri]，仅在 [url] 为空或无 `jparams=` 时作为兜底
     */
    @JvmStatic
    fun decodeFromUrl(url: String?, uri: Uri?): String =
        decodeBase64Json(extractBase64FromUrl(url, uri))

    @JvmStatic
    fun extractBase64FromUrl(url: String?, uri: Uri?): String? {
        if (!url.isNullOrEmpty()) {
            val marker = "jparams="
            // A raw string search keeps characters that Uri parsing could change. For example,
            // "?jparams=abc%3D&x=1" gives "abc%3D", which Uri.decode turns into "abc=".
            val idx = url.indexOf(marker)
            if (idx != -1) {
                var value = url.substring(idx + marker.length)
                val end = value.indexOf('&')
                if (end != -1) value = value.substring(0, end)
                return Uri.decode(value)
            }
        }
        // This fallback is used when url is null or empty, or when it lacks "jparams=".
        return uri?.getQueryParameter("jparams")
    }

    @JvmStatic
    fun decodeBase64Json(base64String: String?): String {
        // Null, empty or whitespace-only input gives an empty JSON object.
        if (base64String.isNullOrBlank()) return "{}"
        return try {
            // Malformed Base64 throws IllegalArgumentException, which is caught and mapped to
            // "{}".
            val bytes = Base64.decode(base64String.trim(), Base64.DEFAULT)
            String(bytes, StandardCharsets.UTF_8)
        } catch (_: IllegalArgumentException) {
            "{}"
        }
    }
}
