/*
 * Detects and extracts flat legacy link bodies inside stored custom elements.
 */
package com.lib.im.collection

import com.lib.im.legacy.NtLegacyCustomMessageBuilder

import org.json.JSONObject

internal object TimCollectionLinkBody {

    fun isFlatLegacyLinkBody(elem: JSONObject): Boolean {
        // A non-negative size marks a file, not a link. An href that is present but blank gives
        // false even when url is set.
        if (elem.has("size") && elem.optLong("size", -1L) >= 0L) return false
        return elem.optString("href", elem.optString("url", "")).isNotBlank()
    }

    fun flatLegacyLinkBodyJson(elem: JSONObject): String {
        return NtLegacyCustomMessageBuilder.resolveBodyJson(elem) ?: elem.toString()
    }
}
