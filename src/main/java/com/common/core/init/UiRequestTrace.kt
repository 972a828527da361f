/*
 * Times the steps of requests, page by page, in one list bounded at MAX_LINES lines and guarded by
 * a lock. Recording is gated on L.isDebug and AppUiTestMode.isEnabled(), but reading the report
 * only needs L.isDebug. A caller keeps the value returned by stepStart and later passes it to
 * stepEnd or stepFail, which subtract it from SystemClock.elapsedRealtime() to get the duration.
 * stepEnd reads success or failure from a free-form note, while stepFail takes the code and
 * message directly. Both failure paths build their text through formatFailureLine.
 */
package com.common.core.init

import android.os.SystemClock
import com.common.core.L
import com.common.core.application.AppUiTestMode

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 请求步骤耗时记录：**仅在** [L.isDebug] 且 **[AppUiTestMode] 已开启**时记录。
 */
object UiRequestTrace {

    const val SECTION_TITLE = "UiRequestTrace"

    private const val MAX_LINES = 400

    private val lock = Any()
    private val lines = mutableListOf<String>()

    @JvmStatic
    fun stepStart(pageKey: String, step: String): Long {
        if (!shouldRecord()) return 0L
        line(pageKey, "开始：$step")
        return SystemClock.elapsedRealtime()
    }

    @JvmStatic
    @JvmOverloads
    fun stepEnd(pageKey: String, step: String, startedAt: Long, note: String? = null) {
        // Without the startedAt check, a start of 0 would log the whole device uptime as the
        // step's duration.
        if (!shouldRecord() || startedAt <= 0L) return
        val ms = SystemClock.elapsedRealtime() - startedAt
        // For example, the note "ok" gives "完成：load 120ms (ok)", and a null or blank note gives
        // the line with no parentheses.
        if (isSuccessNote(note)) {
            line(pageKey, "完成：$step ${ms}ms${if (note.isNullOrBlank()) "" else " ($note)"}")
        } else {
            line(pageKey, formatFailureLine(step, ms, parseFailureDetail(note.orEmpty())))
        }
    }

    /**
     * @param errorCode 错误码，可为 null
     * @param errorMessage 错误信息，可为 null
     */
    @JvmStatic
    @JvmOverloads
    fun stepFail(
        pageKey: String,
        step: String,
        startedAt: Long,
        errorCode: Int? = null,
        errorMessage: String? = null,
    ) {
        if (!shouldRecord() || startedAt <= 0L) return
        val ms = SystemClock.elapsedRealtime() - startedAt
        // An errorCode of 0 is dropped by formatFailureDetail, the same as null.
        line(pageKey, formatFailureLine(step, ms, FailureDetail(code = errorCode, message = errorMessage)))
    }

    @JvmStatic
    fun stepSkip(pageKey: String, step: String, reason: String) {
        if (!shouldRecord()) return
        line(pageKey, "跳过：$step ($reason)")
    }

    @JvmStatic
    fun clear() {
        synchronized(lock) { lines.clear() }
    }

    @JvmStatic
    fun sessionReportText(): String {
        if (!L.isDebug) return ""
        synchronized(lock) {
            if (lines.isEmpty()) return ""
            val sb = StringBuilder()
            sb.append("======== ").append(SECTION_TITLE).append(" ========")
            sb.append("\n（共 ${lines.size} 条，上限 $MAX_LINES）")
            for (s in lines) {
                sb.append('\n').append(s)
            }
            return sb.toString()
        }
    }

    /**
     * Each line's timestamp is wall-clock time, while the durations inside the messages come from
     * elapsedRealtime.
     */
    private fun line(pageKey: String, message: String) {
        synchronized(lock) {
            lines.add("[${wallTime()}][$pageKey] $message")
            while (lines.size > MAX_LINES) {
                lines.removeAt(0)
            }
        }
    }

    private fun shouldRecord(): Boolean =
        L.isDebug && AppUiTestMode.isEnabled()

    /** 空或 `ok`（忽略大小写）均视为成功 */
    private fun isSuccessNote(note: String?): Boolean =
        note.isNullOrBlank() || note.trim().equals("ok", ignoreCase = true)

    private fun formatFailureLine(
        step: String,
        ms: Long,
        detail: FailureDetail,
    ): String {
        // The tail is empty when the code is null or 0 and the message is null or blank, which
        // leaves just the step and the duration.
        val tail = formatFailureDetail(detail)
        return if (tail.isEmpty()) {
            "失败：$step ${ms}ms"
        } else {
            "失败：$step ${ms}ms $tail"
        }
    }

    private fun formatFailureDetail(detail: FailureDetail): String {
        val parts = buildList {
            detail.code?.takeIf { it != 0 }?.let { add("code=$it") }
            detail.message?.trim()?.takeIf { it.isNotEmpty() }?.let { add("msg=$it") }
        }
        return parts.joinToString(" ")
    }

    /** 解析 note 格式：`fail`、`fail rc=123`、`fail code=305 msg=...` 等 */
    private fun parseFailureDetail(note: String): FailureDetail {
        // Example: "fail code=305 msg=timeout" drops "fail " and recurses into "code=305
        // msg=timeout", which gives code 305 and message "timeout". Any text matching neither
        // pattern becomes the whole message.
        val n = note.trim()
        if (n.equals("fail", ignoreCase = true)) {
            return FailureDetail(code = null, message = null)
        }
        // The prefix check ignores case and the method recurses, so "FAIL fail x" strips both
        // prefixes.
        if (n.startsWith("fail ", ignoreCase = true)) {
            val rest = n.substring(5).trim()
            return parseFailureDetail(rest)
        }
        // rc= is checked before code=, so it wins when both are present. The message is whatever
        // remains after every copy of the matched text is removed. Digits too large for Int give a
        // null code.
        Regex("""rc=(\d+)""", RegexOption.IGNORE_CASE).find(n)?.let { m ->
            val rc = m.groupValues[1].toIntOrNull()
            val msg = n.replace(m.value, "").trim().takeIf { it.isNotEmpty() }
            return FailureDetail(code = rc, message = msg)
        }
        // Only the text after msg= up to the end of the string becomes the message, and other
        // words are discarded.
        Regex("""code=(\d+)""", RegexOption.IGNORE_CASE).find(n)?.let { m ->
            val code = m.groupValues[1].toIntOrNull()
            val msg =
                Regex("""msg=(.+)""", RegexOption.IGNORE_CASE).find(n)?.groupValues?.get(1)?.trim()
            return FailureDetail(code = code, message = msg)
        }
        return FailureDetail(code = null, message = n)
    }

    private fun wallTime(): String {
        val f = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
        f.timeZone = TimeZone.getDefault()
        return f.format(Date())
    }

    private data class FailureDetail(
        val code: Int?,
        val message: String?,
    )
}
