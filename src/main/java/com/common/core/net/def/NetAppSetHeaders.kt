/*
 * Builds the default HTTP header map for an app-set key, in one of two layouts. Both carry the
 * same values and differ only in how the device id and OS fields are spelled. Each call reads the
 * device id and token fresh from CacheRegistry and returns a new mutable map, so a caller can add
 * entries without affecting later calls.
 */
package com.common.core.net.def

import android.os.Build
import com.common.core.utils.preferencehelper.CacheRegistry

/**
 * 各 URL App Set 对应的默认网络 Header：token、设备与平台信息、版本。
 */
object NetAppSetHeaders {
    @JvmStatic
    fun buildForAppSetKey(appSetKey: String): Map<String, String> {
        // Only the exact, case-sensitive key "CgmAppSet" gets the camelCase layout; every other
        // key, including an unknown one, falls back to the legacy layout.
        return if (appSetKey == "CgmAppSet") buildCgm() else buildLegacy()
    }

    /** CGM App Set 使用的默认 header。 */
    @JvmStatic
    fun buildCgm(): HashMap<String, String> {
        val headers = hashMapOf<String, String>()
        headers["Content-Type"] = "application/json"
        headers["deviceId"] = CacheRegistry.get().getString("device_id").orEmpty()
        headers["osType"] = "android"
        headers["osVer"] = Build.VERSION.SDK_INT.toString()
        headers["appVer"] = "10.3.10"
        headers["appCode"] = "1"
        headers["Authorization"] = CacheRegistry.get().getString("com.veltefen.xuser.token").orEmpty()
        return headers
    }

    /**
     * 其他 URL App Set 使用的默认 header（字段名为下划线 / 小写形式）。
     */
    @JvmStatic
    fun buildLegacy(): HashMap<String, String> {
        val headers = hashMapOf<String, String>()
        headers["Content-Type"] = "application/json"
        // The values match buildCgm; only the keys deviceid, os_type and os_ver differ.
        headers["deviceid"] = CacheRegistry.get().getString("device_id").orEmpty()
        headers["os_type"] = "android"
        headers["os_ver"] = Build.VERSION.SDK_INT.toString()
        headers["appVer"] = "10.3.10"
        headers["appCode"] = "1"
        headers["Authorization"] = CacheRegistry.get().getString("com.veltefen.xuser.token").orEmpty()
        return headers
    }
}
