/*
 * Converts millisecond durations into whole hours, seconds or minutes, and turns date strings into
 * Date values and back using SimpleDateFormat patterns.
 */
package com.talmeria.xlib.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

const val DATE_FORMAT_YMDHM = "yyyy/MM/dd HH:mm"

/**
 * The result has scale 0, so the rounding mode decides the hour: 5,400,000 ms is 1.5, which gives
 * 2 with HALF_UP and 1 with DOWN.
 */
internal fun Long.millisToHours(roundingMode: RoundingMode): Int =
    BigDecimal(this).divide(BigDecimal(60 * 60 * 1000), roundingMode).toInt()

/**
 * Truncates, so 1,999 ms gives 0.
 */
internal fun Long.millisToIntSeconds(): Int = (this / 1000).toInt()

/**
 * 90,000 ms is 1.5 minutes and rounds up to 2.
 */
internal fun Long.millisToMinutes(): Int = BigDecimal(this).divide(BigDecimal(60 * 1000), RoundingMode.HALF_UP).toInt()

internal fun Date.date2ymdhm(pattern: String = DATE_FORMAT_YMDHM): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(this)

internal fun calculateTimestamp(
    yyyyMMddHHmmss: String,
    timeZone: String,
    useDaylightTime: Boolean,
): Long? {
    // Parses in the given zone. parse throws on text that does not match.
    val now = SimpleDateFormat(DATE_FORMAT_YMDHMS, Locale.ENGLISH)
    now.timeZone = TimeZone.getTimeZone(timeZone)
    return now.parse(yyyyMMddHHmmss)?.time
}

internal fun String.toDate(timeZone: String?): Date? {
    val serverSdf = SimpleDateFormat(DATE_FORMAT_YMDHMS, Locale.ENGLISH)
    return try {
        // A null zone keeps the default zone, and any parse error returns null.
        timeZone?.let {
            val timeZone = TimeZone.getTimeZone(it)
            serverSdf.timeZone = timeZone
        }
        serverSdf.parse(this)
    } catch (e: Exception) {
        LogUtil.eAiDEX("String.toDate -> ${e.stackTrace}")
        return null
    }
}

internal fun Int.toHistoryDate(sensorStartTime: Date): Date {
    // The receiver is a minute offset from sensor start, so 90 gives start plus 5,400,000 ms.
    val time = sensorStartTime.time + this * 60 * 1000
    return Date(time)
}
