package com.talmeria.xlib.util

object StringUtils {

    /**
     * True when version is at least other, compared number by number ("1.10.0" is after "1.9.2";
     * a missing part counts as 0). A null or non-numeric part counts as 0.
     */
    fun versionCompare(version: String?, other: String?): Boolean {
        val a = version.orEmpty().split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = other.orEmpty().split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return true
    }

    /**
     * Upper-case hex of the bytes, e.g. {0x0A, 0xFF} gives "0AFF"; null gives "".
     */
    fun binaryToHex(bytes: ByteArray?): String = bytes?.joinToString("") { "%02X".format(it) } ?: ""
}
