/*
 * Updates LastWeightCache with the latest weight in kilograms. Only positive values are accepted,
 * whether they come as numbers, text or a weight-data JSON object.
 */
package com.veltefen.xuser.common

import com.common.core.util.LastWeightCache
import org.json.JSONObject

object LastWeightLocal {

    @JvmStatic
    fun rememberKg(kg: Float) {
        // Zero and negative weights are ignored, so the previous cached value stays.
        if (kg > 0f) LastWeightCache.writeKg(kg)
    }

    @JvmStatic
    fun rememberKg(kg: Double) {
        if (kg > 0) LastWeightCache.writeKg(kg)
    }

    @JvmStatic
    fun rememberKgText(raw: String?) {
        val t = raw?.trim().orEmpty()
        if (t.isEmpty() || t == "null") return
        // Unparsable text such as "abc" leaves the cache unchanged.
        t.toFloatOrNull()?.let { rememberKg(it) }
    }

    /**
     * 从体重数据对象更新缓存。
     * 优先 `today_weight`，无则 `p_weight`。
     */
    @JvmStatic
    fun rememberFromWeightDataObj(weightObj: JSONObject?) {
        weightObj ?: return
        // p_weight is used only when today_weight is missing, null, or yields no positive weight.
        val w = weightFromNode(weightObj, "today_weight") ?: weightFromNode(weightObj, "p_weight")
        w?.let { rememberKg(it) }
    }

    @JvmStatic
    fun clear() {
        LastWeightCache.clear()
    }

    private fun weightFromNode(parent: JSONObject, key: String): Float? {
        if (!parent.has(key) || parent.isNull(key)) return null
        val node = parent.opt(key) ?: return null
        return when (node) {
            // 字符串节点不作为体重来源
            is String -> null
            is JSONObject -> {
                val w = node.optString("weight", "")
                // The weight is read as a string, so "0" or "-1" give null and cause the p_weight
                // fallback.
                if (w.isBlank() || w == "null") null else w.toFloatOrNull()?.takeIf { it > 0f }
            }
            else -> null
        }
    }
}
