package com.talmeria.xlib.util

import java.security.MessageDigest

object EncryptUtils {

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes.
     */
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    fun decodeBase64(text: String): ByteArray = java.util.Base64.getDecoder().decode(text)
}
