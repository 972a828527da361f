@file:JvmName("CgmExtends")

package com.veltefen.xuser.utils

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import com.talmeria.xlib.entity.CGMHistoryEntity
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/*
 * Date, unit and record helpers of the CGM screens.
 */

private fun format(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

fun Date.formatToYMdHm(): String = format("yyyy-MM-dd HH:mm", this)

/** Empty for no date. */
fun formatToYMdHms(date: Date?): String = date?.let { format("yyyy-MM-dd HH:mm:ss", it) } ?: ""

fun date2YMD(date: Date): String = format("yyyy-MM-dd", date)

fun formatToHHmm(date: Date): String = format("HH:mm", date)

/** "yyyy-MM-dd HH:mm" (or with seconds) to a date; null when the text is no such time. */
fun String.transferString2Date(): Date? =
    listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm").firstNotNullOfOrNull { pattern ->
        runCatching { SimpleDateFormat(pattern, Locale.getDefault()).apply { isLenient = false }.parse(this) }.getOrNull()
    }

@JvmName("transferString2DateOf")
fun transferString2Date(text: String): Date? = text.transferString2Date()

/** "yyyy-MM-dd HH:mm:ss" to epoch milliseconds; 0 when the text is no such time. */
fun String.dateStr2timeStamp(): Long = transferString2Date()?.time ?: 0L

/**
 * value times factor rounded half up to a whole number, as text: a glucose of 5.99 mmol/L times 18
 * gives "108" mg/dL.
 */
fun multiplyAndFormat(value: Float, factor: Int): String =
    BigDecimal(value.toString()).multiply(BigDecimal(factor)).setScale(0, RoundingMode.HALF_UP).toPlainString()

/**
 * The records of a history range for upload: one record a time, oldest first. Null stays null.
 */
fun List<CGMHistoryEntity>?.mergeList(): List<CGMHistoryEntity>? =
    this?.filter { it.timestamp != null }?.distinctBy { it.timestamp }?.sortedBy { it.timestamp }

@JvmName("mergeListOf")
fun mergeList(list: List<CGMHistoryEntity>?): List<CGMHistoryEntity>? = list.mergeList()

/** A click listener that ignores a second tap within 500 ms. */
fun View.setDebounceClickListener(action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= 500) {
            last = now
            action(it)
        }
    }
}

/** Opens the app's notification settings, so the user can turn notifications on. */
fun checkNotification(activity: Activity) {
    val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
    } else {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(android.net.Uri.fromParts("package", activity.packageName, null))
    }
    activity.startActivity(intent)
}

/** Today's time as the crash log writes it, "yyyy-MM-dd HH:mm:ss". */
class ToDay(private val date: Date) {
    override fun toString(): String = formatToYMdHms(date)
}
