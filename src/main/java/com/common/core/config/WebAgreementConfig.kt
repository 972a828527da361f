/*
 * Builds the agreement and privacy page URLs for WebView from one base: the server override with
 * trailing slashes trimmed when it is set, else the built-in host.
 */
package com.common.core.config

import com.common.core.net.def.ApiConfig

/**
 * 隐私政策、用户服务协议等 WebView 使用的固定入口。
 */
object WebAgreementConfig {
    /** `-Dxuser.server` (see ApiConfig.SERVER_OVERRIDE) replaces this base when set. */
    @JvmField
    val LEGACY_BASE = ApiConfig.SERVER_OVERRIDE?.trimEnd('/') ?: "https://api.app.example"

    @JvmField
    val URL_PRIVACY = "$LEGACY_BASE/tool/privacy"
    @JvmField
    val URL_USER_AGREEMENT = "$LEGACY_BASE/tool/vip#tip2"

    /** 已登录用户打开协议类 H5 时使用（根据角色决定中间路径）。 */
    @JvmStatic
    fun urlForLoggedInUser(token: String, isDoctor: Boolean, isVip: Boolean): String {
        // First match wins, so a doctor who is also VIP gets the doctor path; the token is
        // appended as given.
        val mid = when {
            isDoctor -> "/tool/doctor"
            isVip -> "/tool/vip"
            else -> "/tool/novip"
        }
        return "$LEGACY_BASE$mid?token=$token"
    }
}
