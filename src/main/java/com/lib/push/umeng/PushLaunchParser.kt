/*
 * Turns the launch Intent from a vendor push channel into PushLaunchParams by reading an st and an
 * src value. parse picks the extraction path from the lowercased OS name: plain string extras for
 * vivo and OPPO, a scan of the extras Bundle for Huawei and Honor, and a JSON body fetched
 * reflectively from the Xiaomi key_message extra. Each path yields a nullable pair, and parse
 * returns params only when both values are non-empty.
 */
package com.lib.push.umeng

import android.content.Intent
import android.os.Bundle
import com.common.core.umeng.PushLaunchParams
import java.util.Locale
import org.json.JSONObject

/**
 * 厂商通道 Intent → [PushLaunchParams]：vivo / OPPO / 华为 / 荣耀 / 小米 key_message。
 */
object PushLaunchParser {

    private const val MI_PUSH_MESSAGE_EXTRA = "key_message"

    fun parse(intent: Intent, osName: String): PushLaunchParams? {
        val brand = osName.lowercase(Locale.ROOT)
        val payload = when {
            // Branches are tested top to bottom with contains, so the first brand substring that
            // matches wins, and an unmatched name such as "samsung" yields null.
            brand.contains("vivo") ->
                parseFromExtras(intent, keySt = "st", keySrc = "src") { key -> intent.getStringExtra(key) }
            brand.contains("huawei") ->
                parseFromBundle(intent.extras)
            brand.contains("honor") ->
                parseFromBundle(intent.extras)
            brand.contains("xiaomi") ->
                parseXiaomi(intent)
            brand.contains("oppo") ->
                parseFromExtras(intent, keySt = "st", keySrc = "src") { key -> intent.getStringExtra(key) }
            else -> null
        }
        if (payload == null) return null
        val st = payload.first
        val src = payload.second
        // Helpers can return a pair with only one side set, so this check turns, for example,
        // st="a" with src="" into null.
        if (st.isNullOrEmpty() || src.isNullOrEmpty()) return null
        return PushLaunchParams(st, src)
    }

    private fun parseFromExtras(
        intent: Intent,
        keySt: String,
        keySrc: String,
        getter: (String) -> String?,
    ): Pair<String?, String?>? {
        val st = getter(keySt)
        val src = getter(keySrc)
        if (st.isNullOrEmpty() && src.isNullOrEmpty()) return null
        return Pair(st, src)
    }

    private fun parseFromBundle(bundle: Bundle?): Pair<String?, String?>? {
        if (bundle == null) return null
        var st: String? = null
        var src: String? = null
        for (key in bundle.keySet()) {
            // getString returns null for keys whose value is not a String, so those entries are
            // skipped instead of failing.
            val value = bundle.getString(key) ?: continue
            when (key) {
                "st" -> st = value
                "src" -> src = value
            }
        }
        if (st.isNullOrEmpty() && src.isNullOrEmpty()) return null
        return Pair(st, src)
    }

    private fun parseXiaomi(intent: Intent): Pair<String?, String?>? {
        val json = extractXiaomiPushContent(intent) ?: return null
        return try {
            val jo = JSONObject(json)
            // optString returns an empty string for a missing key, and the empty check in parse
            // then rejects it.
            val st = jo.optString("st")
            val src = jo.optString("src")
            Pair(st, src)
        } catch (_: Exception) {
            null
        }
    }

    private fun extractXiaomiPushContent(intent: Intent): String? {
        val msg = intent.getSerializableExtra(MI_PUSH_MESSAGE_EXTRA) ?: return null
        return try {
            // The serialized message is reached through reflection, so a missing getContent method
            // or a non-String result falls back to null.
            val method = msg.javaClass.getMethod("getContent")
            method.invoke(msg) as? String
        } catch (_: Exception) {
            null
        }
    }
}
