/*
 * Holds shared constants and date helpers: a log tag, glucose limits, a conversion from
 * milliseconds to whole days rounded up, and functions that move a Date to the first or last
 * millisecond of its day in the default time zone.
 */
@file:JvmName("CGMManagerKt")

package com.talmeria.xlib

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Date

const val TAG = "CGM_LOG"

const val GLUCOSE_LOW_LIMIT = 36f
const val GLUCOSE_UP_LIMIT = 450f


fun Long.millisToDays():Int{
    // Rounds up: 0 ms gives 0, 1 ms gives 1, and 86,400,001 ms gives 2.
    return BigDecimal(this).divide(BigDecimal(86400000), RoundingMode.CEILING).toInt()
}

fun Date.getStart() : Calendar{
    val instance = Calendar.getInstance()
    instance.time = this
    instance.set(Calendar.HOUR_OF_DAY,0)
    instance.set(Calendar.MINUTE,0)
    instance.set(Calendar.SECOND,0)
    instance.set(Calendar.MILLISECOND,0)
    return instance
}

fun Date.getEnd() : Calendar{
    val instance = Calendar.getInstance()
    instance.time = this
    instance.set(Calendar.HOUR_OF_DAY,23)
    instance.set(Calendar.MINUTE,59)
    instance.set(Calendar.SECOND,59)
    instance.set(Calendar.MILLISECOND,999)
    return instance
}
