/*
 * Wraps DialogX WaitDialog and TipDialog calls, and computes dates relative to the next local
 * midnight. Each DateInfo getter calls initDateInfo first, so every read recomputes from the
 * current clock. The backing field only holds the last value returned.
 */
package com.veltefen.xuser.utils

import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.util.Calendar
import java.util.Date

// dialog 类型
const val DIALOGS_TYPE_STANDARD = 0
const val DIALOGS_TYPE_VERTICAL = 1

@Retention(AnnotationRetention.RUNTIME)
annotation class DialogBtnOrientation

/**
 * DialogX 封装。
 *
 * 用法：
 *     Dialogs.showWait()
 *     Dialogs.showWait(content = "加载中")
 *     Dialogs.showError(content = "网络异常", duration = 2000L)
 *     Dialogs.showSuccess(content = "OK")
 *     Dialogs.showProgress(progress = pct)
 *     Dialogs.dismissWait()
 */
object Dialogs {

    fun showWait(content: String? = null) {
        WaitDialog.show(content)
    }

    fun showSuccess(content: String? = null) {
        TipDialog.show(content, WaitDialog.TYPE.SUCCESS)
    }

    fun showError(content: String? = null, duration: Long = 1500L) {
        TipDialog.show(content, WaitDialog.TYPE.ERROR, duration)
    }

    fun showProgress(progress: Float) {
        TipDialog.show(progress)
    }

    fun dismissWait() {
        val t = WaitDialog.getType()
        // For WaitDialog types 1 and 3 the dialog is left open; any other type is dismissed.
        if (t == 1 || t == 3) return
        WaitDialog.dismiss()
    }

    // —— DateInfo 单例 ——
    object DateInfo {
        /**
         * Epoch milliseconds of the coming 00:00 in the default time zone, rewritten on every
         * getter read.
         */
        private var timeNextZero: Long = 0L

        private fun initDateInfo() {
            val cal = Calendar.getInstance()
            // At 15:30 on one day, this moves to 15:30 the next day, and the sets below zero it to
            // 00:00:00.000 of that next day.
            cal.add(Calendar.DATE, 1)
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            timeNextZero = cal.timeInMillis
        }

        var dateToday: Date? = null
            get() {
                initDateInfo()
                // This is the start of tomorrow, not of the current day.
                field = Date(timeNextZero)
                return field
            }

        var dateLast14days: Date? = null
            get() {
                initDateInfo()
                // Uses a fixed 86,400,000 ms per day, so across a daylight-saving change the
                // result can be an hour off local midnight.
                field = Date(timeNextZero - 14L * 24 * 60 * 60 * 1000)
                return field
            }

        var dateLastWeek: Date? = null
            get() {
                initDateInfo()
                field = Date(timeNextZero - 7L * 24 * 60 * 60 * 1000)
                return field
            }

        var dateLastMonth: Date? = null
            get() {
                initDateInfo()
                // A fixed 30 days, not a calendar month.
                field = Date(timeNextZero - 30L * 24 * 60 * 60 * 1000)
                return field
            }
    }
}
