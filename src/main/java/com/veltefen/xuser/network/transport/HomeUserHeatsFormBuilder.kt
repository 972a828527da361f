/*
 * Builds the home-page user heat form: the common fields from LegacyPlatformFormBuilder.common
 * with the stored token, plus userid and physical_examination_day, both passed through as the
 * given strings.
 */
package com.veltefen.xuser.network.transport

import com.veltefen.xuser.common.PreferenceHelper

/**
 * 首页用户热量接口专用 formBuilder：
 *   - common(token) + `userid` + `physical_examination_day`。
 * token/app_id/version 走 [LegacyPlatformFormBuilder.common] 统一注入。
 */
object HomeUserHeatsFormBuilder {

    private const val PREFS_TOKEN = "com.veltefen.xuser.token"

    /**
     * The token is read at each call, so the form always carries the currently stored token.
     */
    @JvmStatic
    fun build(userId: String, day: String): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("userid", userId)
            put("physical_examination_day", day)
        }
    }
}
