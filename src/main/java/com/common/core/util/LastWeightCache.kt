/*
 * Stores the latest weight in CacheRegistry, independent of day or user. Reads give null when the
 * registry is missing, the read fails, or the value is not positive.
 */
package com.common.core.util

import com.common.core.utils.preferencehelper.CacheRegistry

/**
 * 缓存**最近一次**体重 kg（未按自然日清零）。
 * 存于 `prefs_last_weight`（**Float**）；有效值 > 0.0。
 */
object LastWeightCache {

    /** 有效则 > 0；否则 null */
    @JvmStatic
    fun readKg(): Double? {
        if (!CacheRegistry.isInstalled()) return null
        val w = runCatching { CacheRegistry.get().getFloat("prefs_last_weight") }.getOrNull()
        return w?.toDouble()?.takeIf { it > 0.0 }
    }

    @JvmStatic
    fun writeKg(kg: Double) {
        // Non-positive input is ignored and keeps the previous value.
        if (kg <= 0.0) return
        if (!CacheRegistry.isInstalled()) return
        // Stored as Float, so 70.1 reads back as about 70.0999984741.
        runCatching { CacheRegistry.get().putFloat("prefs_last_weight", kg.toFloat()) }
    }

    @JvmStatic
    fun writeKg(kg: Float) = writeKg(kg.toDouble())

    @JvmStatic
    fun clear() {
        if (!CacheRegistry.isInstalled()) return
        runCatching { CacheRegistry.get().remove("prefs_last_weight") }
    }
}
