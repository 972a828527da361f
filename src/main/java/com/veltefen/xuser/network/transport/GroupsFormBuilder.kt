package com.veltefen.xuser.network.transport

import com.veltefen.xuser.common.PreferenceHelper

/**
 * GroupsTransport 专用 formBuilder：common(token) + `update_time=0`。
 *
 * token/app_id/version 走 [LegacyPlatformFormBuilder.common] 统一注入，调用方不用再
 * 手动 put；须 `@JvmStatic` 供 Java 侧 `GroupsFormBuilder.build()` 直接调用。
 */
object GroupsFormBuilder {

    private const val PREFS_TOKEN = "com.veltefen.xuser.token"

    @JvmStatic
    fun build(): Map<String, String> {
        // The token is read on every build, so a token saved later is used by the next request.
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            // Put after common(), so this value replaces any update_time that common() might
            // already hold.
            put("update_time", "0")
        }
    }
}
