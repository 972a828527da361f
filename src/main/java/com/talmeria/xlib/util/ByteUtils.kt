package com.talmeria.xlib.util

import java.util.Date

object ByteUtils {

    fun subByte(bytes: ByteArray, start: Int, length: Int): ByteArray = bytes.copyOfRange(start, start + length)

    /**
     * The boot loader version as "major.minor.patch" from its first three bytes.
     */
    fun getBootVersion(bytes: ByteArray): String =
        bytes.take(3).joinToString(".") { (it.toInt() and 0xFF).toString() }

    /**
     * A sensor start time sent as seconds since the epoch (unsigned 32-bit, little endian). Null
     * when the bytes are too short or the transmitter reports no start (0 or all ones).
     */
    fun checkToDate(bytes: ByteArray): Date? {
        if (bytes.size < 4) return null
        var seconds = 0L
        for (i in 3 downTo 0) seconds = (seconds shl 8) or (bytes[i].toLong() and 0xFF)
        if (seconds == 0L || seconds == 0xFFFFFFFFL) return null
        return Date(seconds * 1000)
    }
}
