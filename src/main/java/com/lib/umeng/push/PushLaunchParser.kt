/*
 * Reads the st and src launch parameters from a push click intent, choosing the reader by OS name.
 * Vivo and oppo use plain string extras, huawei and honor scan the extras bundle, and xiaomi reads
 * the JSON content of a serialized message. A result is returned only when both values are
 * non-empty.
 */
package com.lib.umeng.push

import android.content.Intent
import android.os.Bundle

import com.common.core.umeng.PushLaunchParams

import java.util.Locale

import org.json.JSONObject

/** 解析推送点击/冷启动透传的 `st` / `src` 参数。 */
object PushLaunchParser {

    fun parse(intent: Intent, osName: String): PushLaunchParams? {
        // Locale.ROOT keeps the match independent of the device locale, so "Xiaomi" becomes
        // "xiaomi". The first branch whose substring matches wins.
        val rom = osName.lowercase(Locale.ROOT)
        val pair = when {
            rom.contains("vivo") -> parseFromExtras(intent, "st", "src") { intent.getStringExtra(it) }
            rom.contains("huawei") -> parseFromBundle(intent.extras)
            rom.contains("honor") -> parseFromBundle(intent.extras)
            rom.contains("xiaomi") -> parseXiaomi(intent)
            rom.contains("oppo") -> parseFromExtras(intent, "st", "src") { intent.getStringExtra(it) }
            else -> null
        } ?: return null

        val (st, src) = pair
        // The readers return null only when both values are empty. A pair like st="a", src=null
        // still reaches this point and is rejected here.
        if (st.isNullOrEmpty() || src.isNullOrEmpty()) return null
        return PushLaunchParams(st, src)
    }

    private fun parseFromExtras(
        intent: Intent,
        stKey: String,
        srcKey: String,
        getter: (String) -> String?,
    ): Pair<String?, String?>? {
        val st = getter(stKey)
        val src = getter(srcKey)
        if (st.isNullOrEmpty() && src.isNullOrEmpty()) return null
        return st to src
    }

    private fun parseFromBundle(bundle: Bundle?): Pair<String?, String?>? {
        if (bundle == null) return null
        var st: String? = null
        var src: String? = null
        for (key in bundle.keySet()) {
            // Values that are not strings are skipped, and keys other than st and src are ignored.
            val value = bundle.getString(key) ?: continue
            when (key) {
                "st" -> st = value
                "src" -> src = value
            }
        }
        if (st.isNullOrEmpty() && src.isNullOrEmpty()) return null
        return st to src
    }

    private fun parseXiaomi(intent: Intent): Pair<String?, String?>? {
        val json = extractXiaomiPushContent(intent) ?: return null
        return try {
            val obj = JSONObject(json)
            // optString gives "" for a missing key, which the check in parse then rejects.
            obj.optString("st") to obj.optString("src")
        } catch (e: Exception) {
            null
        }
    }

    private fun extractXiaomiPushContent(intent: Intent): String? {
        val message = intent.getSerializableExtra(MI_PUSH_MESSAGE_EXTRA) ?: return null
        return try {
            // getContent is called by reflection. Any failure, or a result that is not a String,
            // gives null.
            val method = message.javaClass.getMethod("getContent")
            method.invoke(message) as? String
        } catch (e: Exception) {
            null
        }
    }

    private const val MI_PUSH_MESSAGE_EXTRA = "key_message"
}
