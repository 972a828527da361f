/*
 * Keeps an in-memory timeline of add-friend and TIM sync events, recorded only in debug builds
 * with UI test mode on. event and warn build a line with a timestamp and the calling thread's
 * name. They append it under a shared lock to a list capped at MAX_LINES and mirror it to the log.
 * sessionReportText renders the list and resetSession empties it.
 */
package com.common.core.im.trace

import com.common.core.L
import com.common.core.application.AppUiTestMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 加好友 / TIM 同步时间线（与 [GroupOfflinePushTrace] 同一套 trace 开关）。
 */
object AddFriendTimSyncTrace {

    /** 报告段落标题，同时用作日志 tag */
    const val SECTION_TITLE = "加好友/TIM同步"

    /**
     * This is the capacity of the timeline; once it is exceeded, the oldest lines are dropped
     * first.
     */
    private const val MAX_LINES = 200
    private val lines = mutableListOf<String>()
    private val lock = Any()

    @JvmStatic
    fun resetSession() {
        synchronized(lock) { lines.clear() }
    }

    @JvmStatic
    fun event(action: String, detail: String = "") {
        if (!shouldRecord()) return
        val line = formatLine(action, detail)
        synchronized(lock) {
            lines.add(line)
            trimIfNeeded()
        }
        L.i(SECTION_TITLE, line)
    }

    @JvmStatic
    fun warn(action: String, detail: String = "") {
        if (!shouldRecord()) return
        // Warnings share the same list and cap as events. Only the WARN prefix and the warn log
        // level tell them apart.
        val line = formatLine("WARN $action", detail)
        synchronized(lock) {
            lines.add(line)
            trimIfNeeded()
        }
        L.w(SECTION_TITLE, line)
    }

    @JvmStatic
    fun sessionReportText(): String {
        // Unlike recording, the report checks only the debug flag, not UI test mode.
        if (!L.isDebug) return ""
        synchronized(lock) {
            if (lines.isNotEmpty()) {
                return buildString {
                    append("======== ").append(SECTION_TITLE).append(" ========")
                    append("\n（事件 ").append(lines.size).append(" 条，上限 ").append(MAX_LINES).append("）")
                    lines.forEach { append('\n').append(it) }
                }
            }
        }
        // This is reached when no lines are recorded, and it returns fixed usage hints instead of
        // an empty string.
        return "======== $SECTION_TITLE ========\n" +
            "（尚无记录）\n" +
            "操作：发起加好友 → 看 platform_* 流水。\n" +
            "平台 code 0/105 后应有 platform_friend_established（本地 + myfriend2）。\n" +
            "104/221 仅验证请求，不应写本地好友。"
    }

    private fun formatLine(action: String, detail: String): String {
        val ts = wallTimeNow()
        val thread = Thread.currentThread().name
        // A blank detail adds nothing, so a line reads like 12:03:04.567 [main] send with no
        // trailing space.
        val d = detail.takeIf { it.isNotBlank() }?.let { " $it" } ?: ""
        return "$ts [$thread] $action$d"
    }

    private fun trimIfNeeded() {
        while (lines.size > MAX_LINES) {
            lines.removeAt(0)
        }
    }

    private fun shouldRecord(): Boolean =
        L.isDebug && AppUiTestMode.isEnabled()

    private fun wallTimeNow(): String {
        // A new formatter is built on each call because SimpleDateFormat instances are not
        // thread-safe, and lines arrive from any thread.
        val fmt = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
        fmt.timeZone = TimeZone.getDefault()
        return fmt.format(Date())
    }
}
