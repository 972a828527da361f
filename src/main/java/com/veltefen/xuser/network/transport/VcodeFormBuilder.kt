package com.veltefen.xuser.network.transport

import android.util.Base64
import com.veltefen.xuser.common.PreferenceHelper
import com.daltenex.utils.RsaUtil

/**
 * 验证码请求的表单构建。
 *
 * **特例**：`username` 字段通过 RSA 公钥加密后再传输。
 */
object VcodeFormBuilder {

    /** 构建：token + RSA(username) 加密。 */
    @JvmStatic
    fun build(account: String): Map<String, String> {
        val token: String = PreferenceHelper.getString("com.veltefen.xuser.token")
        return LegacyPlatformFormBuilder.common(token).apply {
            put("username", encryptAccount(account))
        }
    }

    private fun encryptAccount(account: String): String {
        // The key is decoded on every call. Base64.DEFAULT decoding accepts the embedded line
        // breaks.
        // "xuser.server.key", given with the server setting (see ApiConfig), replaces the embedded key.
        val pubKey = Base64.decode(
            System.getProperty("xuser.server.key") ?: "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvwp0XltT8/bzAFD9ZarW\nyvGIdL9gfziLp2/udd0jlZOk1j5Gdgup4j2VrBHGQsQ2PXtK+CBE43vQBo6jGMAI\nwwsrpRhbJBsvQSCZNKXomLbB1IXh6mctFN6wpWm0ykUDx346KT5ToARgXHr4n1ce\nsbkwEIQboZWNgusKWmA08jrEyzj3UGdjf+pd+uX2ZThkMaryQMwWot6QWCV7ahiS\nnucLRMwldVR8spPTfx4P82lonbwVWCkIVcE27Il8hEjl0PxTz9lnzQYWlqdA5Osy\ns5zlZIeDvdRV6OFAiAy8x0dB1c3A+WN4DPvmF4TAUindMGWrIq6pOwgWUf2z6jp3\ndQIDAQAB",
            Base64.DEFAULT
        )
        val cipherBytes = RsaUtil.encrypt(pubKey, account)
        // With DEFAULT flags, the output wraps every 76 characters and ends with a newline. That
        // text is sent as "username".
        return Base64.encodeToString(cipherBytes, Base64.DEFAULT)
    }
}
