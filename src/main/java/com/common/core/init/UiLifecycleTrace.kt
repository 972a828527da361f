/*
 * Records per-page lifecycle lines and stamps each with the milliseconds since that page's session
 * start. Recording only happens while both L.isDebug and AppUiTestMode.isEnabled() hold. All pages
 * write into one list that keeps at most MAX_LINES lines, and a single lock guards both that list
 * and the per-page start times. reset begins a page's session, line appends a message to it,
 * sessionReportText joins everything under a header, and clear wipes the lines and the start
 * times.
 */
package com.common.core.init

import com.common.core.L
import com.common.core.application.AppUiTestMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone

/**
 * 按页面键记录生命周期条目及距会话开始的耗时；**仅在** [com.common.core.L.isDebug] 且 **[AppUiTestMode] 已开启**时记录。
 */
object UiLifecycleTrace {

    const val SECTION_TITLE = "UiLifecycleTrace"

    const val PAGE_HOME = "首页"
    const val PAGE_MINE = "我的"
    const val PAGE_HEALTH_CIRCLE = "健康圈"
    const val PAGE_THREE_DOCTORS = "三师共管"
    const val PAGE_LEGACY_GUIDE = "老版首页"
    const val PAGE_LEGACY_CONSULT = "老版咨询"
    const val PAGE_LEGACY_MINE = "老版我的"

    // --- 医生侧页面键 ---
    const val PAGE_DOCTOR_HOME = "医生首页"
    const val PAGE_DOCTOR_MALL = "医生商城"
    const val PAGE_DOCTOR_MSG = "医生信息"
    const val PAGE_DOCTOR_MINE = "医生我的"
    const val PAGE_DOCTOR_HEALTH_CIRCLE = "医生健康圈"
    /** TabHost 内嵌健康圈的页面键（与独立「健康圈」区分） */
    const val PAGE_HEALTH_CIRCLE_TAB_HOST = "健康圈(TabHost)"

    /**
     * When the list grows past this size, lines are removed from the front, so the 401st line
     * pushes out the oldest line from any page.
     */
    private const val MAX_LINES = 400

    /**
     * Guards both lines and sessionStartedAt, so each change to either happens inside
     * synchronized(lock).
     */
    private val lock = Any()
    private val lines = mutableListOf<String>()
    /**
     * Maps a page key to the System.currentTimeMillis() value at its session start. An entry stays
     * until reset overwrites it or clear removes it.
     */
    private val sessionStartedAt = LinkedHashMap<String, Long>()

    /** 重置该页的会话起点，并记录会话开始时间 */
    @JvmStatic
    fun reset(pageKey: String) {
        if (!shouldRecord()) return
        synchronized(lock) {
            // Overwrites any earlier start, so later offsets for this page count from this call.
            sessionStartedAt[pageKey] = System.currentTimeMillis()
            // The start was just stored, so this line is written with an offset of about +0ms.
            appendLineLocked(pageKey, "会话开始 ${wallTime()}")
        }
    }

    @JvmStatic
    fun line(pageKey: String, message: String) {
        if (!shouldRecord()) return
        synchronized(lock) {
            appendLineLocked(pageKey, message)
        }
    }

    /** 清空所有条目及各页会话起点 */
    @JvmStatic
    fun clear() {
        synchronized(lock) {
            lines.clear()
            sessionStartedAt.clear()
        }
    }

    /**
     * 分行的记录文本；非 [L.isDebug] 或没有条目时返回空串。
     */
    @JvmStatic
    fun sessionReportText(): String {
        // Reading only needs L.isDebug, not test mode, so lines recorded earlier can still be read
        // after test mode is switched off.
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
     * The caller must already hold lock. For a key with no start, the current time becomes its
     * start and this line is written without an offset. For example, if the start is 1000 and a
     * line arrives at 1250, it reads "+250ms".
     */
    private fun appendLineLocked(pageKey: String, message: String) {
        val t0 = sessionStartedAt[pageKey]
        if (t0 == null) {
            sessionStartedAt[pageKey] = System.currentTimeMillis()
            lines.add("[${wallTime()}][$pageKey] $message")
            trimIfNeeded()
            return
        }
        val dt = System.currentTimeMillis() - t0
        lines.add("[${wallTime()}][$pageKey] +${dt}ms $message")
        trimIfNeeded()
    }

    private fun trimIfNeeded() {
        while (lines.size > MAX_LINES) {
            lines.removeAt(0)
        }
    }

    private fun shouldRecord(): Boolean =
        L.isDebug && AppUiTestMode.isEnabled()

    private fun wallTime(): String {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        val f = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
        f.timeZone = TimeZone.getDefault()
        return f.format(Date())
    }
}
