/*
 * Keeps a capped in-memory log of getThreeManageGroup calls, laid out like an HTTP trace, and only
 * while AppUiTestMode is enabled. recordStart stores the scene and a monotonic start time. The
 * next recordSuccess, recordFail or recordSkip reads those values to print the scene and elapsed
 * time, then clears them, so each outcome pairs with the latest start. Each outcome takes an id
 * from nextSeq and is stored through addEntry, which trims, clips and caps the list under lock.
 * sessionReportText joins the stored blocks under a header that shows current cache values.
 */
package com.veltefen.xuser.common

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import com.common.core.application.AppUiTestMode
import com.common.core.net.def.ApiConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 会管理群 getThreeManageGroup 调用与结果追踪（#请求 / #响应），仅测试模式下写入。
 */
object ThreeManageGroupApiTaskTrace {

    const val SECTION_TITLE = "getThreeManageGroup"

    /**
     * At most 40 blocks are kept, and the oldest are dropped first.
     */
    private const val MAX_ENTRIES = 40
    /**
     * Per-block character cap: a longer block keeps its first 65536 chars plus a note with the
     * full length.
     */
    private const val MAX_CHARS_PER_ENTRY = 65536

    private val lock = Any()
    private val entries = mutableListOf<String>()
    /**
     * Last issued id. nextSeq pre-increments, so the first entry gets 1, and dropping old entries
     * never resets it.
     */
    private var seq = 0

    /**
     * Empty means no start is pending; outcomes then print "—" as the scene.
     */
    @Volatile
    private var pendingScene: String = ""

    /**
     * 0 means unset, which makes elapsedMs report 0ms.
     */
    @Volatile
    private var pendingStartedAtElapsed: Long = 0L

    /** 跳过请求时记录：请求摘要 + 跳过原因 + 当前缓存 */
    @JvmStatic
    fun recordSkip(reason: String) {
        if (!shouldRecord()) return
        val id = nextSeq()
        val url = requestUrl()

        val sb = StringBuilder()
        sb.appendLine("[$id request]--> GET $url HTTP/1.1")
        sb.appendLine("[$id request] scene=${pendingScene.ifEmpty { "—" }}")
        sb.appendLine("[$id request]--> END GET")
        sb.appendLine("失败：跳过 $reason")
        sb.appendLine("[$id response] cache=${cacheSnapshot()}")
        sb.appendLine("[$id response]<-- END HTTP")

        // Clearing here means a later outcome with no new recordStart shows "—" and 0ms instead of
        // reusing this scene.
        clearPending()
        addEntry(sb.toString())
    }

    /** 发起请求时记录（发请求前只记 scene，不写冗余 body） */
    @JvmStatic
    fun recordStart(scene: String) {
        if (!shouldRecord()) return
        pendingScene = scene
        // elapsedRealtime is monotonic, so wall-clock changes between start and outcome do not
        // distort the measured duration.
        pendingStartedAtElapsed = SystemClock.elapsedRealtime()
    }

    /** 接口返回 data 后：追加完整 body + 解析结果 */
    @JvmStatic
    fun recordSuccess(rawObj: JSONObject?, resolvedTimGroupId: String, dataChanged: Boolean) {
        if (!shouldRecord()) return
        val id = nextSeq()
        val elapsedMs = elapsedMs()
        val url = requestUrl()
        val scene = pendingScene.ifEmpty { "—" }
        val body = prettyJson(rawObj)
        val mmkvAfter = PreferenceHelper.getString("co.management.group") ?: ""
        val tabName = PreferenceHelper.getString("tab_group_name") ?: ""
        // An empty resolved id labels the response 200 EMPTY_GROUP and adds the failure line, even
        // though data came back.
        val isEmpty = resolvedTimGroupId.isEmpty()

        val sb = StringBuilder()
        sb.appendLine("[$id request]--> GET $url HTTP/1.1")
        sb.appendLine("[$id request] time=${wallTimeNow()}")
        sb.appendLine("[$id request] scene=$scene")
        sb.appendLine("[$id request] useTestEnvironment=${ApiConfig.useTestEnvironment()}")
        sb.appendLine("[$id request]--> END GET")
        if (isEmpty) {
            sb.appendLine(
                "失败：解析后群ID为空（互动会空白） dataChanged=$dataChanged ${elapsedMs}ms",
            )
        }
        sb.appendLine(
            "[$id response]<-- ${if (isEmpty) "200 EMPTY_GROUP" else "200 OK"} $url (${elapsedMs}ms)",
        )
        // A null rawObj reaches here as the text "null", which is not empty, so it prints through
        // the per-line loop rather than the empty branch.
        appendBodyLines(sb, id, body)
        sb.appendLine("[$id response] parsedTimGroupId=${describeId(resolvedTimGroupId)}")
        sb.appendLine("[$id response] mmkvRaw=${describeId(mmkvAfter)}")
        sb.appendLine("[$id response] tab_group_name=${tabName.ifEmpty { "—" }}")
        sb.appendLine("[$id response] dataChanged=$dataChanged")
        sb.appendLine("[$id response]<-- END HTTP")

        clearPending()
        addEntry(sb.toString())
    }

    /** 接口失败（无新 data 可写）：只记请求 + 失败响应摘要 */
    @JvmStatic
    fun recordFail(message: String?, retainedTimGroupId: String) {
        if (!shouldRecord()) return
        val id = nextSeq()
        val elapsedMs = elapsedMs()
        val url = requestUrl()
        val scene = pendingScene.ifEmpty { "—" }
        // Blank and null are treated alike: "  timeout " becomes "timeout", while null or "   "
        // becomes "unknown".
        val reason = message?.trim().orEmpty().ifEmpty { "unknown" }

        val sb = StringBuilder()
        sb.appendLine("[$id request]--> GET $url HTTP/1.1")
        sb.appendLine("[$id request] time=${wallTimeNow()}")
        sb.appendLine("[$id request] scene=$scene")
        sb.appendLine("[$id request]--> END GET")
        sb.appendLine("[$id response]<-- HTTP FAILED: $reason (${elapsedMs}ms)")
        sb.appendLine("失败：GET $url $reason")
        sb.appendLine("[$id response] retainedTimGroupId=${describeId(retainedTimGroupId)}")
        sb.appendLine(
            "[$id response] mmkvRaw=${describeId(PreferenceHelper.getString("co.management.group") ?: "")}",
        )
        sb.appendLine("[$id response]<-- END HTTP")

        clearPending()
        addEntry(sb.toString())
    }

    /**
     * 测试模式下返回完整记录；未开启时返回空串。
     */
    @JvmStatic
    fun sessionReportText(): String {
        // When test mode is off, this returns "" even if entries were recorded while it was on.
        if (!shouldRecord()) return ""
        // The whole report is built under the lock so entries cannot change during iteration.
        return synchronized(lock) {
            if (entries.isEmpty()) {
                buildString {
                    appendLine("======== $SECTION_TITLE ========")
                    appendLine("（尚未记录：退出登录再登录 / 冷启动进主页后会写入）")
                    appendLine("当前缓存=${cacheSnapshot()}")
                    append("useTestEnvironment=${ApiConfig.useTestEnvironment()}")
                }.trimEnd()
            } else {
                buildString {
                    appendLine("======== $SECTION_TITLE ========")
                    appendLine(
                        "（最近 ${entries.size} 次，上限 $MAX_ENTRIES；完整 body；样式对齐网络排障）",
                    )
                    appendLine("当前缓存=${cacheSnapshot()}")
                    append("useTestEnvironment=${ApiConfig.useTestEnvironment()}")
                    // The #n label is the block's position in the current list, oldest first, not
                    // its sequence id; after drops, #1 may hold id 15.
                    entries.forEachIndexed { idx, block ->
                        append("\n\n----- #${idx + 1} -----\n")
                        append(block)
                    }
                }.trimEnd()
            }
        }
    }

    private fun addEntry(block: String) {
        // The length check runs after trimming, so surrounding whitespace does not count toward
        // the cap.
        val clipped = block.trim().let { trimmed ->
            when {
                // This non-local return leaves addEntry, so a blank block is never stored, though
                // its sequence id is already used.
                trimmed.isEmpty() -> return
                trimmed.length > MAX_CHARS_PER_ENTRY ->
                    "${trimmed.take(MAX_CHARS_PER_ENTRY)}\n…(truncated, total=${trimmed.length} chars)"
                else -> trimmed
            }
        }
        synchronized(lock) {
            entries.add(clipped)
            // The loop drops the oldest blocks until the count is back to MAX_ENTRIES.
            while (entries.size > MAX_ENTRIES) {
                entries.removeAt(0)
            }
        }
    }

    private fun appendBodyLines(sb: StringBuilder, id: Int, body: String) {
        if (body.isEmpty()) {
            sb.appendLine("[$id response] null")
            return
        }
        body.lineSequence().forEach { line ->
            sb.appendLine("[$id response] $line")
        }
    }

    private fun prettyJson(json: JSONObject?): String =
        json?.let {
            // The output is pretty-printed with sorted keys; if that throws, it falls back to
            // compact JSON, and a null object yields "null".
            try {
                JSON.toJSONString(
                    it,
                    SerializerFeature.PrettyFormat,
                    SerializerFeature.MapSortField,
                )
            } catch (_: Exception) {
                it.toJSONString()
            }
        } ?: "null"

    /**
     * Trailing slashes on the base are trimmed, so a base ending in "/" does not produce a double
     * slash before the path.
     */
    private fun requestUrl(): String =
        "${ApiConfig.SERVER_URL_CGM.trimEnd('/')}/cgm/friendGroup/getThreeManageGroup"

    private fun nextSeq(): Int = synchronized(lock) { ++seq }

    private fun elapsedMs(): Long {
        val startedAt = pendingStartedAtElapsed
        // With no pending start, the elapsed time is 0 rather than time since boot.
        if (startedAt <= 0L) return 0L
        // The result is clamped at 0, so the duration is never negative.
        return (SystemClock.elapsedRealtime() - startedAt).coerceAtLeast(0L)
    }

    private fun clearPending() {
        pendingScene = ""
        pendingStartedAtElapsed = 0L
    }

    /**
     * For example, "abc" becomes "\"abc\" len=3", while null or "" becomes the empty marker.
     */
    private fun describeId(id: String?): String =
        if (id.isNullOrEmpty()) "空" else "\"$id\" len=${id.length}"

    private fun cacheSnapshot(): String {
        val tim = ThreeManageGroupHelper.getGroupIdString()
        val mmkv = PreferenceHelper.getString("co.management.group") ?: ""
        return "tim=${describeId(tim)} mmkv=${describeId(mmkv)}"
    }

    private fun shouldRecord(): Boolean = AppUiTestMode.isEnabled()

    /**
     * A new formatter is built on each call, so no SimpleDateFormat instance is shared between
     * threads; the time is local hours:minutes:seconds.millis.
     */
    private fun wallTimeNow(): String =
        SimpleDateFormat("HH:mm:ss.SSS", Locale.US).apply {
            timeZone = TimeZone.getDefault()
        }.format(Date())
}
