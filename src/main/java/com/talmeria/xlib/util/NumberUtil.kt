/*
 * Rounds a Float to at most two decimals by formatting it to text and parsing it back.
 */
package com.talmeria.xlib.util

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

fun Float.roundTwoDigits(): Float {
    // Locale.ROOT keeps '.' as the separator so toFloat can parse the result.
    val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT))
    df.roundingMode = RoundingMode.HALF_EVEN
    return df.format(this).toFloat()
}
