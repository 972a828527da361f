/*
 * Replaces code points written as hexadecimal in parentheses, such as "(1f600)", with the
 * characters they name, and leaves other parenthesized text alone. decode scans left to right over
 * a StringBuilder copy, and decodeToString is a String wrapper around it.
 */
package com.lib.emoji

import android.text.TextUtils

object LegacyEmojiDecoder {

    @JvmStatic
    fun decode(text: CharSequence?): CharSequence {
        if (text == null || text.isEmpty()) return text ?: ""

        val sb = StringBuilder(text)
        var changed = false
        var i = 0
        var len = sb.length
        while (i < len) {
            if (sb[i] != '(') {
                i++
                continue
            }

            var codeLen = 0
            var hex = 0
            var k = 1
            var closed = false
            // At most nine characters after '(' are examined, so up to eight hex digits plus ')'
            // can match.
            while (k < 10 && i + k < len) {
                val c = sb[i + k]
                if (c == ')') {
                    closed = true
                    // codeLen also counts the closing ')', so i + codeLen + 1 spans from '('
                    // through ')'.
                    codeLen++
                    break
                }
                val digit = when (c.code) {
                    in 48..57 -> c.code - 48
                    in 97..102 -> c.code - 97 + 10
                    in 65..70 -> c.code - 65 + 10
                    else -> {
                        // A non-hex character abandons the candidate, and zeroing hex blocks
                        // replacement.
                        hex = 0
                        break
                    }
                }
                hex = (hex shl 4) + digit
                codeLen++
                k++
            }

            // For example, "(1f600)" gives hex 0x1F600 and codeLen 6, so seven characters become a
            // surrogate pair and i moves past both. A zero or negative value, or a '(' with no
            // ')', is not replaced.
            if (closed && hex > 0) {
                try {
                    // toChars throws for values beyond the Unicode range, which falls through to
                    // the skip below.
                    val chars = Character.toChars(hex)
                    sb.replace(i, i + codeLen + 1, String(chars))
                    i += Character.charCount(hex)
                    len = sb.length
                    changed = true
                    continue
                } catch (_: Exception) {
                    // 非法 hex，按普通字符跳过
                }
            }
            // When nothing is replaced, the scanned characters are skipped, at least one, so the
            // loop always advances.
            i += maxOf(codeLen, 1)
        }

        // When nothing was decoded, the original object is returned, so any spans it had are kept.
        return if (changed) sb else text
    }

    @JvmStatic
    fun decodeToString(text: String?): String {
        if (TextUtils.isEmpty(text)) return text ?: ""
        return decode(text).toString()
    }
}
