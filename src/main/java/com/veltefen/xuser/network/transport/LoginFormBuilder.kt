/*
 * Builds the login form: the common platform fields with the stored token, plus username, password
 * and an optional promo code. The password is RSA-encrypted with a Base64-encoded public key, and
 * the ciphertext is sent as Base64.
 */
package com.veltefen.xuser.network.transport

import android.util.Base64

import com.veltefen.xuser.common.PreferenceHelper
import com.daltenex.utils.RsaUtil

/**
 * 登录请求表单；密码为 RSA 加密后的 Base64。
 */
object LoginFormBuilder {

    private const val PUBLIC_KEY =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvwp0XltT8/bzAFD9ZarW\nyvGIdL9gfziLp2/udd0jlZOk1j5Gdgup4j2VrBHGQsQ2PXtK+CBE43vQBo6jGMAI\nwwsrpRhbJBsvQSCZNKXomLbB1IXh6mctFN6wpWm0ykUDx346KT5ToARgXHr4n1ce\nsbkwEIQboZWNgusKWmA08jrEyzj3UGdjf+pd+uX2ZThkMaryQMwWot6QWCV7ahiS\nnucLRMwldVR8spPTfx4P82lonbwVWCkIVcE27Il8hEjl0PxTz9lnzQYWlqdA5Osy\ns5zlZIeDvdRV6OFAiAy8x0dB1c3A+WN4DPvmF4TAUindMGWrIq6pOwgWUf2z6jp3\ndQIDAQAB"

    @JvmStatic
    fun build(account: String, password: String, promoCode: String?): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val m = LegacyPlatformFormBuilder.common(token)
        m["username"] = account
        m["password"] = encryptPassword(password)
        // promo_code is left out entirely for null or an empty string, rather than sent empty.
        if (!promoCode.isNullOrEmpty()) {
            m["promo_code"] = promoCode
        }
        return m
    }

    private fun encryptPassword(pwd: String): String {
        // "xuser.server.key", given with the server setting (see ApiConfig), replaces the embedded key.
        val key = Base64.decode(System.getProperty("xuser.server.key") ?: PUBLIC_KEY, Base64.DEFAULT)
        val enc = RsaUtil.encrypt(key, pwd)
        // Base64.DEFAULT wraps its output with line breaks, so the password value carries
        // newlines, including one at the end.
        return Base64.encodeToString(enc, Base64.DEFAULT)
    }
}
