/*
 * Keeps an in-memory trace of the home operation overlay popup, but only while AppUiTestMode is
 * enabled, so a debug panel can read it. Each record method checks the mode, takes a timestamp,
 * then under one lock appends a line to a bounded list. The show, dismiss and flow-close records
 * also replace a matching "latest" field. sessionReportText builds the report from a live
 * HomePopupManager snapshot, the flow outcome summary, the key milestones and every retained line.
 * clear resets all of this state and, unlike the record methods, is not gated by the test mode.
 */
package com.veltefen.xuser.common

import com.common.core.application.AppUiTestMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 首页运营弹框：仅 [com.common.core.application.AppUiTestMode] 开启时在内存中记录事件，供面板读取。
 */
object HomeGuidePopupTrace {

    const val SECTION_TITLE = "运营弹框"

    /**
     * Cap on retained lines: after each add, trimLinesIfNeeded drops the oldest entries, so the
     * 301st line pushes out the first.
     */
    private const val MAX_LINES = 300

    /**
     * Guards lines and the three last* fields; every read and write of them, including the report
     * helpers, runs inside synchronized(lock).
     */
    private val lock = Any()
    private val lines = mutableListOf<String>()

    /**
     * Latest popup show. When it is set but lastFlowOutcome is not, the report prints an "unknown
     * outcome" line.
     */
    private var lastOverlayShow: OverlayShowRecord? = null
    /**
     * Stored pre-formatted as "time host=..." and printed verbatim as the latest dismiss
     * milestone.
     */
    private var lastOverlayDismiss: String? = null
    /** 本会话最近一次「整流程」收尾：成功 / 关闭方式 / 停留时长 */
    private var lastFlowOutcome: OverlayFlowOutcome? = null

    private data class OverlayShowRecord(
        val wallTime: String,
        val scene: String?,
        val host: String,
        val url: String,
    )

    private data class OverlayFlowOutcome(
        val wallTime: String,
        val reason: HomeOperationOverlayDismissReason,
        val visibleMs: Long,
        val url: String?,
        /** 取自 reason.isH5Success() */
        val h5Success: Boolean,
    )

    /**
     * Builds a new SimpleDateFormat on each call, so no formatter instance, which is not
     * thread-safe, is shared by callers running outside the lock.
     */
    private fun wallTimeNow(): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).apply {
            timeZone = TimeZone.getDefault()
        }.format(Date())

    /**
     * Time of day only, used by the generic record lines; the overlay events use the full
     * date-time from wallTimeNow.
     */
    private fun lineTimeNow(): String =
        SimpleDateFormat("HH:mm:ss.SSS", Locale.US).apply {
            timeZone = TimeZone.getDefault()
        }.format(Date())

    @JvmStatic
    fun clear() {
        synchronized(lock) {
            lines.clear()
            lastOverlayShow = null
            lastOverlayDismiss = null
            lastFlowOutcome = null
        }
    }

    @JvmStatic
    fun record(category: String, msg: String) {
        // When the test mode is off, the call records nothing at all.
        if (!AppUiTestMode.isEnabled()) return
        // The timestamp is taken before the lock, so under contention a line can land after a line
        // with a later time.
        val t = lineTimeNow()
        synchronized(lock) {
            lines.add("[$t][$category] $msg")
            trimLinesIfNeeded()
        }
    }

    @JvmStatic
    fun recordOverlayShow(scene: String?, host: String, url: String) {
        if (!AppUiTestMode.isEnabled()) return
        val t = wallTimeNow()
        synchronized(lock) {
            lastOverlayShow = OverlayShowRecord(t, scene, host, url)
            // A null scene is written as the literal text null.
            lines.add("[$t][overlay] popup show scene=${scene ?: "null"} host=$host url=$url")
            trimLinesIfNeeded()
        }
    }

    @JvmStatic
    fun recordOverlayMounted(host: String, loadUrl: String) {
        if (!AppUiTestMode.isEnabled()) return
        val t = wallTimeNow()
        synchronized(lock) {
            lines.add("[$t][overlay] decor mounted host=$host containerId=92001 url=$loadUrl")
            trimLinesIfNeeded()
        }
    }

    @JvmStatic
    fun recordOverlayDismissed(host: String?) {
        if (!AppUiTestMode.isEnabled()) return
        val t = wallTimeNow()
        synchronized(lock) {
            lastOverlayDismiss = "$t host=${host ?: "null"}"
            lines.add("[$t][overlay] dismiss host=${host ?: "null"}")
            trimLinesIfNeeded()
        }
    }

    /**
     * 浮层整流程结束：记录关闭方式、停留时长、是否成功。
     */
    @JvmStatic
    fun recordOverlayFlowClosed(reason: HomeOperationOverlayDismissReason, visibleMs: Long, url: String?) {
        if (!AppUiTestMode.isEnabled()) return
        val t = wallTimeNow()
        // The success flag is derived before locking and stored alongside the reason, so the
        // report never re-evaluates it.
        val h5ok = reason.isH5Success()
        synchronized(lock) {
            // Overwrites any earlier outcome; only the most recent closed flow is reported.
            lastFlowOutcome = OverlayFlowOutcome(t, reason, visibleMs, url, h5ok)
            lines.add("[$t][overlay-result] 流程成功=$h5ok 关闭方式=${reason.label} 停留=${visibleMs}ms")
            trimLinesIfNeeded()
        }
    }

    @JvmStatic
    fun sessionReportText(): String {
        // The snapshot is fetched before acquiring lock, so HomePopupManager is never called while
        // this object's lock is held.
        val snap = HomePopupManager.getInstance().liveSnapshotForTrace()
        return synchronized(lock) {
            buildString {
                append("======== $SECTION_TITLE ========")
                append('\n')
                append("看 skip 原因 / getHomePopup start / overlay show。")
                append('\n')
                append("冷启动若只有「引导链未就绪」且无后续 start，即未补拉。")
                append('\n')
                append(snap)
                appendFlowOutcomeSummary(this)
                appendKeyMilestones(this)
                // With lines present, the header shows the count against the cap, e.g. 300 of 300
                // once trimming has started.
                if (lines.isEmpty()) {
                    append('\n')
                    append("--- 全程事件 ---")
                    append('\n')
                    append("尚无事件。进首页后再打开本面板。")
                } else {
                    append('\n')
                    append("--- 全程事件（共 ${lines.size} 条，上限 $MAX_LINES）---")
                    lines.forEach {
                        append('\n')
                        append(it)
                    }
                }
            }
        }
    }

    /**
     * A recorded outcome wins and returns early. If there is no outcome but a show was recorded, a
     * single "unknown" line is written. If neither exists, nothing is appended.
     */
    private fun appendFlowOutcomeSummary(sb: StringBuilder) {
        val o = lastFlowOutcome
        if (o != null) {
            sb.append('\n')
            sb.append("【运营浮层流程结果】")
            sb.append('\n')
            sb.append("整流程成功（H5按约定关闭）：")
            sb.append(if (o.h5Success) "是" else "否")
            sb.append('\n')
            sb.append("关闭方式：")
            sb.append(o.reason.label)
            sb.append('\n')
            sb.append("停留时长：")
            sb.append(o.visibleMs)
            sb.append("ms")
            sb.append('\n')
            sb.append("关闭时间：")
            sb.append(o.wallTime)
            // The URL line is added only when the flow outcome carried a non-null URL.
            o.url?.let {
                sb.append('\n')
                sb.append("浮层URL：")
                sb.append(it)
            }
            return
        }
        if (lastOverlayShow != null) {
            sb.append('\n')
            sb.append("【运营浮层流程结果】")
            sb.append('\n')
            sb.append("整流程成功（H5按约定关闭）：未知（浮层曾弹出但未记录关闭）")
        }
    }

    /**
     * Runs independently of the outcome summary; each milestone appears only if its field is
     * non-null.
     */
    private fun appendKeyMilestones(sb: StringBuilder) {
        lastOverlayShow?.let { s ->
            sb.append('\n')
            sb.append("【关键节点·浮层弹出】")
            sb.append('\n')
            sb.append("时间：")
            sb.append(s.wallTime)
            sb.append('\n')
            sb.append("scene：")
            sb.append(s.scene ?: "null")
            sb.append('\n')
            sb.append("host：")
            sb.append(s.host)
            sb.append('\n')
            sb.append("url：")
            sb.append(s.url)
        }
        lastOverlayDismiss?.let { d ->
            sb.append('\n')
            sb.append("【关键节点·最近 dismiss】")
            sb.append('\n')
            sb.append(d)
        }
    }

    private fun trimLinesIfNeeded() {
        // Each add is followed by a trim, so this normally removes at most one entry. removeAt(0)
        // shifts the remaining elements.
        while (lines.size > MAX_LINES) {
            lines.removeAt(0)
        }
    }
}
