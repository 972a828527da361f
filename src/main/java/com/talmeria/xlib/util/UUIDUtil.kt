/*
 * Places 16-bit values into the short-ID slot of the Bluetooth base UUID and reads them back out.
 * It also formats dates with DATE_FORMAT_YMDHMS, either in the default zone or in a given zone.
 */
package com.talmeria.xlib.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

const val DATE_FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss"
internal const val baseUuid = "00000000-0000-1000-8000-00805F9B34FB"

internal fun UUID.toIntBigEndian(): Int {
    val uuid = toString()
    // Takes characters 4 to 7 of the canonical string, so 0000180f-… gives "180f", which is 6159.
    val substring = uuid.substring(4, 8)
    return substring.toInt(16)
}

// 将数值以四位十六进制写入蓝牙基础 UUID
internal fun Int.toUuid(): UUID {
    var filled = Integer.toHexString(this).uppercase()
    // Left-pads with zeros to four digits, so 0x2A becomes "002A" and the UUID becomes
    // 0000002A-0000-1000-8000-00805F9B34FB.
    if (filled.length < 4) {
        val stringBuilder = StringBuilder()
        for (i in 0 until 4 - filled.length) {
            stringBuilder.append("0")
        }
        filled = stringBuilder.append(filled).toString()
    }
    val newUuid = baseUuid.replaceRange(4, 8, filled)
    return UUID.fromString(newUuid)
}

internal fun Date.formatWithoutZone(): String{
    val serverSdf = SimpleDateFormat(DATE_FORMAT_YMDHMS, Locale.ENGLISH)
    return run {
        serverSdf.format(this)
    }
}

internal fun Date.formatWithZone(zoneId: String?): String{
    // A null or blank zone falls back to the device default zone.
    if (zoneId.isNullOrBlank()) return formatWithoutZone()
    val serverSdf = SimpleDateFormat(DATE_FORMAT_YMDHMS, Locale.ENGLISH)
    return run {
        val timeZone = TimeZone.getTimeZone(zoneId)
        serverSdf.timeZone = timeZone
        serverSdf.format(this)
    }
}
