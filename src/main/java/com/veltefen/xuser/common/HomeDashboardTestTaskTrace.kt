/*
 * Keeps a bounded text log of home dashboard API response bodies, failures and UI decisions, and
 * renders it as one report string. Recording happens only while the debug flag and UI-test mode
 * are both on. Each record appends to one shared line list under a single lock, adding the header
 * first if the list is empty. Once the list grows past its cap, the oldest lines are dropped, up
 * to the next response block where possible. sessionReportText joins the lines and adds a count
 * footer.
 */
package com.veltefen.xuser.common

import com.alibaba.fastjson.JSONObject
import com.common.core.L
import com.common.core.application.AppUiTestMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 首页 dashboard 各接口 **原始 JSON 的 obj** 与页面/UI 判定结果的汇总，仅用于 **调试包 + uitest** 会话写入 HomeDashboardTestTask。
 */
object HomeDashboardTestTaskTrace {

    const val SECTION_TITLE = "HomeDashboardTestTask"

    /**
     * trimLinesIfNeeded runs before new lines are added, so the list can briefly sit up to three
     * lines above MAX_LINES.
     */
    private const val MAX_JSON_CHARS = 4000
    private const val MAX_LINES = 400

    /**
     * lines is a plain ArrayList, so each read or write of it happens inside synchronized(lock).
     */
    private val lock = Any()
    private val lines = ArrayList<String>()

    @JvmStatic
    fun resetSession() {
        // With recording off, any existing lines are left as they are.
        if (!shouldRecord()) return
        synchronized(lock) {
            lines.clear()
            lines.add("======== $SECTION_TITLE（首页 API + UI 判定）========")
            lines.add("会话开始 ${wallTimeNow()}")
        }
    }

    /**
     * 记录 `obj.toJSONString()`，obj 为 null 时记为 "null"。
     */
    @JvmStatic
    fun recordApiSuccess(api: String, obj: JSONObject?) {
        // The JSON string is built even when recording is off, because the mode check is in the
        // other overload.
        val body = obj?.toJSONString() ?: "null"
        recordApiSuccess(api, body)
    }

    /** 与 [JSONObject.toJSONString] 同格式的字符串。 */
    @JvmStatic
    fun recordApiSuccess(api: String, rawJson: String?) {
        if (!shouldRecord()) return
        val ts = lineTimeNow()
        val body = rawJson ?: "null"
        synchronized(lock) {
            ensureHeaderLocked()
            lines.add("")
            lines.add("[$ts][$api] 响应 obj:")
            lines.add(truncate(body))
        }
    }

    @JvmStatic
    fun recordUiDecision(api: String, summary: String) {
        if (!shouldRecord()) return
        val ts = lineTimeNow()
        synchronized(lock) {
            ensureHeaderLocked()
            lines.add("[$ts][$api] UI → $summary")
        }
    }

    @JvmStatic
    fun recordApiFail(api: String, message: String?) {
        if (!shouldRecord()) return
        val ts = lineTimeNow()
        synchronized(lock) {
            ensureHeaderLocked()
            lines.add("[$ts][$api] 失败 → ${message ?: "unknown"}")
        }
    }

    @JvmStatic
    fun sessionReportText(): String {
        if (!shouldRecord()) return ""
        synchronized(lock) {
            // With nothing recorded and no reset, this returns an empty string rather than a bare
            // footer.
            if (lines.isEmpty()) return ""
            val sb = StringBuilder()
            for (line in lines) {
                sb.append(line).append('\n')
            }
            sb.append("\n（共 ").append(lines.size).append(" 行，上限 ").append(MAX_LINES).append("）")
            return sb.toString().trimEnd()
        }
    }

    /**
     * Both flags are read on every call, so turning either off stops recording without clearing
     * lines.
     */
    private fun shouldRecord(): Boolean = L.isDebug && AppUiTestMode.isEnabled()

    private fun ensureHeaderLocked() {
        // Restores the title lines when the list is empty, so a first record without resetSession
        // still gets a header.
        if (lines.isEmpty()) {
            lines.add("======== $SECTION_TITLE（首页 API + UI 判定）========")
            lines.add("会话开始 ${wallTimeNow()}")
        }
        trimLinesIfNeeded()
    }

    /** 从头部删到第一处「响应 obj:」行首；若该行即首行或不存在，则只删一行。 */
    private fun trimLinesIfNeeded() {
        while (lines.size > MAX_LINES) {
            // Example: at 401 lines, with two header lines and a response at index 2, indexes 0..1
            // are cleared, leaving 399. If a response line is first, one line goes and the next
            // pass looks again.
            val cutBefore = lines.indexOfFirst { it.startsWith("[") && it.contains("] 响应 obj:") }
            if (cutBefore <= 0) {
                lines.removeAt(0)
            } else {
                val end = minOf(cutBefore, lines.size)
                lines.subList(0, end).clear()
            }
        }
    }

    private fun truncate(raw: String): String {
        // Example: a 5000-character body keeps its first 4000 characters and ends with a note
        // giving 5000.
        if (raw.length <= MAX_JSON_CHARS) return raw
        return raw.substring(0, MAX_JSON_CHARS) + "\n…(截断，共 ${raw.length} 字符)"
    }

    private fun wallTimeNow(): String {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
        sdf.timeZone = TimeZone.getDefault()
        return sdf.format(Date())
    }

    private fun lineTimeNow(): String {
        val sdf = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
        sdf.timeZone = TimeZone.getDefault()
        return sdf.format(Date())
    }
}
