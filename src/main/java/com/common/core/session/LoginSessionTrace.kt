/*
 * Keeps a bounded, lock-guarded list of debug trace lines that entry, note, warn and appendSection
 * append to, and that sessionReportText joins with an optional live snapshot. Recording needs both
 * debug mode and UI test mode, while reading needs only debug mode. So in a debug build with test
 * mode off, nothing new is added, but the report still returns earlier lines and the snapshot.
 * Every append trims under the same lock, so the list is at most MAX_LINES long after each call.
 */
package com.common.core.session

import com.common.core.L
import com.common.core.application.AppUiTestMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 会话调用链路追踪（Debug 专用）。
 *
 * ## 行为
 * - 仅 [L.isDebug] 且 UI 测试模式开启时记录；仅 [L.isDebug] 为 true 时可读取。
 * - 最多保留 [MAX_LINES] 行，超出时丢弃最早的记录。
 * - [sessionReportText] 汇总已记录内容，并附带实时快照提供方的输出。
 */
object LoginSessionTrace {

    const val SECTION_TITLE = "LoginSessionTrace"

    private const val MAX_LINES = 300

    /**
     * Guards only lines. The volatile snapshot provider is read and called outside it.
     */
    private val lock = Any()
    private val lines = mutableListOf<String>()

    @Volatile
    private var liveSnapshotProvider: (() -> String)? = null

    /** 注册实时快照提供方，其输出附加在 [sessionReportText] 末尾。 */
    @JvmStatic
    fun setLiveSnapshotProvider(provider: () -> String) {
        liveSnapshotProvider = provider
    }

    /** 追加一个分段标题。 */
    @JvmStatic
    fun appendSection(title: String) {
        if (!shouldRecord()) {
            return
        }
        synchronized(lock) {
            lines.add("")
            lines.add("======== $title ========")
            trimIfNeeded()
        }
    }

    /**
     * 记录一条业务链路步骤。
     *
     * @param action 执行的动作描述（例如 "接口调用开始"）
     * @param detail 附加详情（例如参数或 URL）
     */
    @JvmStatic
    fun entry(action: String, detail: String = "") {
        if (!shouldRecord()) return
        // A blank detail is dropped. Otherwise it is wrapped in full-width parentheses, e.g.
        // entry("start", "url=x") stores 执行：start（url=x）.
        val extra = detail.takeIf { it.isNotBlank() }?.let { "（$it）" }.orEmpty()
        synchronized(lock) {
            lines.add("执行：$action$extra")
            trimIfNeeded()
        }
        // The log call runs after the lock is released, so it does not hold up other recording
        // threads.
        L.i(SECTION_TITLE, "执行：$action$extra")
    }

    /**
     * 记录补充说明、服务占位结论或结果类型等普通信息。
     *
     * 未以「说明：」或「服务类型：」开头的内容会自动加上「说明：」前缀。
     *
     * @param text 说明内容（例如 "耗时 500ms" 或 "服务未启动"）
     */
    @JvmStatic
    fun note(text: String) {
        if (!shouldRecord()) return
        // Whitespace-only text is ignored entirely, and the trimmed form is what gets stored.
        val trimmed = text.trim().takeIf { it.isNotEmpty() } ?: return
        // Example: note("服务未启动") stores 说明：服务未启动, while "服务类型：x" is stored unchanged.
        val message = if (trimmed.startsWith("说明：") || trimmed.startsWith("服务类型：")) {
            trimmed
        } else {
            "说明：$trimmed"
        }
        synchronized(lock) {
            lines.add(message)
            trimIfNeeded()
        }
        L.i(SECTION_TITLE, message)
    }

    /**
     * 记录异常或错误情形，用于排查。
     *
     * @param action 动作描述
     * @param detail 异常详情
     */
    @JvmStatic
    fun warn(action: String, detail: String = "") {
        if (!shouldRecord()) return
        val extra = detail.takeIf { it.isNotBlank() }?.let { "（$it）" }.orEmpty()
        synchronized(lock) {
            lines.add("异常：$action$extra")
            trimIfNeeded()
        }
        L.w(SECTION_TITLE, "异常：$action$extra")
    }

    /** 清空日志。 */
    @JvmStatic
    fun clear() {
        synchronized(lock) {
            lines.clear()
        }
    }

    /** 拼接已记录内容与实时快照；二者皆空时返回空串。 */
    @JvmStatic
    fun sessionReportText(): String {
        if (!L.isDebug) {
            return ""
        }
        // Built under the lock, so the count in the header matches the lines that follow. The
        // provider is called afterwards, outside the lock.
        val recordedBlock = synchronized(lock) {
            if (lines.isEmpty()) {
                ""
            } else {
                buildString {
                    append("======== ").append(SECTION_TITLE).append(" ========")
                    append("\n（事件 ").append(lines.size).append(" 条，上限 ")
                    append(MAX_LINES).append("）")
                    for (line in lines) {
                        append('\n').append(line)
                    }
                }
            }
        }
        // The provider's output is trimmed, so whitespace-only output counts as empty.
        val liveText = liveSnapshotProvider?.invoke()?.trim().orEmpty()
        // A blank line separates the two parts only when both have content.
        return when {
            recordedBlock.isBlank() && liveText.isBlank() -> ""
            recordedBlock.isBlank() -> liveText
            liveText.isBlank() -> recordedBlock
            else -> "$recordedBlock\n\n$liveText"
        }
    }

    private fun trimIfNeeded() {
        // Removes from the front, so the oldest lines go first. Each append adds at most two
        // lines.
        while (lines.size > MAX_LINES) {
            lines.removeAt(0)
        }
    }

    private fun shouldRecord(): Boolean = L.isDebug && AppUiTestMode.isEnabled()

    /**
     * 返回当前墙钟时间。
     *
     * @return 格式为 `HH:mm:ss.SSS` 的墙钟时间字符串。
     */
    @JvmStatic
    fun wallTimeNow(): String {
        // A fresh formatter is made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared across threads.
        val fmt = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
        fmt.timeZone = TimeZone.getDefault()
        return fmt.format(Date())
    }
}
