/*
 * Keeps a bounded in-memory history of HTTP log blocks, each tagged with the activity key current
 * when it was recorded and a one-line summary parsed from the block's request, response and
 * failure lines. One lock guards the list for recording and clearing, and each reader copies a
 * snapshot under that lock and builds its output outside it. The panel readers turn the snapshot
 * into a TracePanelDocument of all entries or of one page's entries, and the report readers turn
 * it into copy text. Recording and all readers return early unless AppUiTestMode.isEnabled() is
 * true. Bind the key provider first, because otherwise entries carry an empty key.
 */
package com.common.core.net

import com.common.core.application.AppUiTestMode
import com.common.core.init.TracePanelBlock
import com.common.core.init.TracePanelDocument
import kotlin.jvm.JvmStatic

/**
 * 联网测试环境下：收集最近若干次 HTTP 请求日志，
 * 供调试面板展示与复制导出。
 */
object NetApiTrace {

    private const val MAX_ENTRIES = 40
    /**
     * A 70000-char block keeps its first 65536 chars plus a marker reading total=70000.
     */
    private const val MAX_CHARS_PER_ENTRY = 64 * 1024
    const val SECTION_TITLE = "NetApiTrace"
    private const val SECTION_UI = "NetApiTrace·UI"

    /**
     * Volatile so that a provider bound on one thread is seen by recorders on other threads
     * without taking the lock.
     */
    @Volatile
    private var activityKeyProvider: (() -> String)? = null

    @JvmStatic
    fun bindActivityKeyProvider(provider: () -> String) {
        activityKeyProvider = provider
    }

    @JvmStatic
    fun currentActivityKey(): String = activityKeyProvider?.invoke().orEmpty()

    private data class Entry(val activityKey: String, val block: String, val summary: String)

    private val lock = Any()
    private val entries = ArrayList<Entry>()

    @JvmStatic
    @JvmOverloads
    fun recordHttpLogBlock(block: String, activityKey: String = currentActivityKey()) {
        if (!AppUiTestMode.isEnabled()) return
        var text = block.trimEnd()
        if (text.isEmpty()) return
        if (text.length > MAX_CHARS_PER_ENTRY) {
            text = text.take(MAX_CHARS_PER_ENTRY) + "\n…(truncated, total=${text.length} chars)"
        }
        val summary = summarizeHttpBlock(text)
        // The key is trimmed, and both filters compare trimmed keys by exact equality.
        val key = activityKey.trim()
        synchronized(lock) {
            entries.add(Entry(key, text, summary))
            // Works as a ring buffer: the 41st record evicts the oldest at index 0, so the newest
            // 40 remain in arrival order.
            while (entries.size > MAX_ENTRIES) {
                entries.removeAt(0)
            }
        }
    }

    @JvmStatic
    fun clear() {
        synchronized(lock) {
            entries.clear()
        }
    }

    /** 清除指定 Activity 登记的条目 */
    @JvmStatic
    fun clearForActivity(activityKey: String) {
        val key = activityKey.trim()
        // Entries recorded with a blank key are never matched here, and only clear() or eviction
        // removes them.
        if (key.isEmpty()) return
        synchronized(lock) {
            entries.removeAll { it.activityKey == key }
        }
    }

    @JvmStatic
    fun sessionPanelDocument(): TracePanelDocument {
        if (!AppUiTestMode.isEnabled()) return TracePanelDocument()
        // The copy is taken under the lock so that later mapping cannot race with concurrent add
        // or remove calls.
        val snapshot = synchronized(lock) { entries.toList() }
        if (snapshot.isEmpty()) return TracePanelDocument()
        val head = buildString {
            append("======== NetApiTrace ========\n")
            append("（最近 ").append(snapshot.size).append(" 次，上限 ").append(MAX_ENTRIES)
            append("；短按展开，长按复制本条）")
        }
        return TracePanelDocument(
            header = head,
            blocks = snapshot.map { e ->
                TracePanelBlock(
                    summary = e.summary,
                    detail = e.block,
                    tone = TracePanelDocument.toneOfSummary(e.summary)
                )
            }
        )
    }

    /** 仅当前 Activity（按 key 过滤）的联网摘要 */
    @JvmStatic
    fun sessionPanelDocumentForActivity(activityKey: String): TracePanelDocument {
        if (!AppUiTestMode.isEnabled()) return TracePanelDocument()
        val key = activityKey.trim()
        // A key without a dot is used whole; the fallback label appears only when the key ends
        // with a dot.
        val shortName = key.substringAfterLast('.').ifEmpty { "（未知页）" }
        if (key.isEmpty()) {
            return TracePanelDocument.plain(
                "======== NetApiTrace·UI ========\n当前无 Activity 上下文，无法按页过滤。"
            )
        }
        val snapshot = synchronized(lock) {
            entries.filter { it.activityKey == key }
        }
        if (snapshot.isEmpty()) return TracePanelDocument()
        val head = buildString {
            append("======== NetApiTrace·UI ========\n")
            append("（仅本页 ").append(shortName)
            append(" · 最近 ").append(snapshot.size)
            append(" 次；短按展开，长按复制本条）")
        }
        return TracePanelDocument(
            header = head,
            blocks = snapshot.map { e ->
                TracePanelBlock(
                    summary = e.summary,
                    detail = e.block,
                    tone = TracePanelDocument.toneOfSummary(e.summary)
                )
            }
        )
    }

    @JvmStatic
    fun sessionReportText(): String = sessionPanelDocument().toCopyText()

    /**
     * 仅输出编号后的各条摘要，不含正文。
     */
    @JvmStatic
    fun sessionSummaryReportText(): String {
        if (!AppUiTestMode.isEnabled()) return ""
        val list = synchronized(lock) {
            entries.map { e -> e.summary }
        }
        if (list.isEmpty()) return ""
        return buildString {
            append("======== NetApiTrace·摘要 ========\n")
            append("（最近 ").append(list.size)
            append(" 次，上限 ").append(MAX_ENTRIES)
            append("；详细 body 见「网络」面板）")
            list.forEachIndexed { i, s ->
                append('\n')
                // Failure summaries keep their prefix at the line start and put the number after
                // it, giving "失败：3. GET /a code=500".
                if (s.startsWith("失败：")) {
                    append("失败：").append(i + 1).append(". ")
                        .append(s.removePrefix("失败：").trimStart())
                } else {
                    append(i + 1).append(". ").append(s)
                }
            }
        }
    }

    /** 从 HTTP 日志块提取一行摘要：请求方法与 URL、结果状态与耗时。 */
    private fun summarizeHttpBlock(block: String): String {
        val reqLine = block.lineSequence().find { it.contains(" request]--> ") }
        // An example line "...request]--> GET /a http/1.1" yields "GET /a" after
        // stripTrailingProtocol.
        val urlRaw = reqLine?.substringAfter(" request]--> ", "")?.trim().orEmpty()
        val url = stripTrailingProtocol(urlRaw).ifEmpty { "（未知请求）" }
        // A transport failure line takes precedence over any response line and yields the text
        // after the marker, or "network error" if that text is blank.
        val failedLine = block.lineSequence().find { it.contains(" HTTP FAILED:") }
        if (failedLine != null) {
            val reason = failedLine.substringAfter(" HTTP FAILED:", "").trim()
            return buildString {
                append("失败：").append(url)
                append(' ').append(reason.ifEmpty { "network error" })
            }
        }
        val resp = block.lineSequence().find {
            it.contains(" response]<-- ") && !it.contains(" HTTP FAILED:")
        } ?: return buildString {
            append("未知 ").append(url)
        }
        val tail = resp.substringAfter(" response]<-- ", "").trim()
        // The first token of a tail such as "404 Not Found (12ms)" gives code 404, and a
        // non-numeric token gives null.
        val code = tail.substringBefore(' ').toIntOrNull()
        val ms = Regex("\\((\\d+)ms\\)").find(tail)?.groupValues?.getOrNull(1)
        val cost = ms?.let { " ${it}ms" }.orEmpty()
        return if (code != null && code in 200..299) {
            buildString {
                append("成功 ").append(url)
                append(" code=").append(code).append(cost)
            }
        } else {
            buildString {
                append("失败：").append(url)
                // When there is no timing, cost is empty and trim() drops the trailing space; a
                // null code prints as '?'.
                append(" code=").append(code ?: '?').append(' ').append(cost)
            }.trim()
        }
    }

    private fun stripTrailingProtocol(requestHead: String): String {
        // Splits into at most three tokens, method, path and rest, and keeps the first two; a
        // single-token head is returned unchanged.
        val tok = requestHead.split(' ', limit = 3)
        return if (tok.size >= 2) "${tok[0]} ${tok[1]}" else requestHead
    }
}
