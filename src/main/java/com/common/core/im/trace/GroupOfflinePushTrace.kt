/*
 * Records a local timeline for debugging group-chat offline pushes, active only in debug builds
 * with UI test mode on. forceDesc records the sender's final push text. recv records received ext
 * payloads with a parsed entity summary. Both funnel into event, which appends timestamped lines
 * to a lock-guarded list capped at MAX_LINES. sessionReportText renders the list with a legend,
 * and resetSession restarts it.
 */
package com.common.core.im.trace

import com.common.core.L
import com.common.core.application.AppUiTestMode
import com.common.core.im.push.TimPushCallExt
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 群聊离线推送联调时间线（本机）。与加好友 [AddFriendTimSyncTrace] 同一套 trace 开关。
 * 事件名前缀：force_desc / skip_call / recv_*
 */
object GroupOfflinePushTrace {

    /** 报告段落标题，同时用作日志 tag */
    const val SECTION_TITLE = "群聊离线推送"

    /**
     * CLIP bounds ordinary fields and EXT_CLIP bounds the raw ext payload, which keeps each line
     * readable, while the 200-line cap bounds memory.
     */
    private const val MAX_LINES = 200
    private const val CLIP = 160
    private const val EXT_CLIP = 600
    private val lines = mutableListOf<String>()
    private val lock = Any()

    @JvmStatic
    fun resetSession() {
        // With recording disabled, existing lines stay untouched. With it enabled, the list is
        // cleared and then gets a trace_session_reset line, so a fresh report starts with one
        // entry.
        if (!shouldRecord()) return
        synchronized(lock) { lines.clear() }
        event("trace_session_reset")
    }

    /** 发送端：记录最终标题/摘要；skippedCall 为 true 时记为来电未改写 */
    @JvmStatic
    fun forceDesc(
        title: String?,
        selfNick: String?,
        rawSummary: String?,
        finalDesc: String?,
        skippedCall: Boolean = false,
    ) {
        if (!shouldRecord()) return
        // Call pushes are recorded as skip_call without finalDesc and are not mirrored to
        // IM_GROUP_PUSH.
        if (skippedCall) {
            event(
                "skip_call",
                "title=${clip(title)} nick=${clip(selfNick)} raw=${clip(rawSummary)}",
            )
            return
        }
        event(
            "force_desc",
            "title=${clip(title)} nick=${clip(selfNick)} raw=${clip(rawSummary)} desc=${clip(finalDesc)}",
        )
        L.i("IM_GROUP_PUSH", "force_desc title=$title nick=$selfNick desc=$finalDesc")
    }

    /**
     * 接收端：记录原始 ext 及其 entity 摘要（来电 ext 忽略）
     */
    @JvmStatic
    @JvmOverloads
    fun recv(
        source: String,
        ext: String?,
        warm: Boolean = false,
        extrasHint: String? = null,
    ) {
        if (!shouldRecord()) return
        // Call ext payloads are dropped before any parsing or recording.
        if (TimPushCallExt.isCallExt(ext)) return
        val summary = summarizeEntity(ext)
        val keysPart = extrasHint?.takeIf { it.isNotBlank() }?.let { " extras={$it}" } ?: ""
        event(
            "recv_$source",
            "warm=$warm $summary$keysPart ext=${clip(ext, EXT_CLIP)}",
        )
        L.i("IM_GROUP_PUSH", "recv_$source warm=$warm $summary")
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
    fun sessionReportText(): String {
        // Unlike the add-friend trace, this report also needs UI test mode and returns an empty
        // string without it.
        if (!shouldRecord()) return ""
        synchronized(lock) {
            if (lines.isNotEmpty()) {
                return buildString {
                    append("======== ").append(SECTION_TITLE).append(" ========")
                    append("\n（事件 ").append(lines.size).append(" 条，上限 ")
                        .append(MAX_LINES).append("）")
                    append("\n说明：force_desc=发送端最终 Desc；recv_*=接收端 ext.entity；")
                    append("content 无「发送者:」前缀符合 SYNC；skip_call=来电未改写。")
                    lines.forEach { append('\n').append(it) }
                }
            }
        }
        return "======== $SECTION_TITLE ========\n" +
            "（尚无记录）\n" +
            "发送：本机发群聊 → 看 force_desc。\n" +
            "接收：本机后台/杀进程收群推 → 看 recv_*（entity.content=原始摘要，无前缀属正常）。\n" +
            "系统通知栏 Title/Desc 不在 ext 内；若 force_desc 有前缀而栏无 → 厂商模板。"
    }

    private fun summarizeEntity(ext: String?): String {
        // Every outcome is a short marker rather than a thrown exception: ext=empty,
        // ext=no_entity, or parse_err with the parser's message. This way bad ext never breaks
        // recv.
        if (ext.isNullOrBlank()) return "ext=empty"
        return try {
            val entity = JSONObject(ext).optJSONObject("entity") ?: return "ext=no_entity"
            val content = entity.optString("content", "")
            val nick = entity.optString("nickname", "")
            buildString {
                // A missing numeric field shows as -1 and a missing sender as ?, so absent keys
                // stay visible in the summary.
                append("chatType=").append(entity.optInt("chatType", -1))
                append(" action=").append(entity.optInt("action", -1))
                append(" sender=").append(clip(entity.optString("sender", "?"), CLIP))
                append(" nick=").append(clip(nick))
                append(" content=").append(clip(content))
                append(" contentHasColonPrefix=")
                append(looksLikeSenderPrefix(content, nick))
            }
        } catch (e: Exception) {
            "ext=parse_err(${e.message})"
        }
    }

    private fun looksLikeSenderPrefix(content: String, nick: String): Boolean {
        if (content.isBlank()) return false
        // A known nickname followed by a colon counts as a prefix even without the space.
        if (nick.isNotBlank() && (content.startsWith("$nick: ") || content.startsWith("$nick:"))) {
            return true
        }
        // Without a matching nick, any ": " at index 1 to 32 counts. For example, Bob: hi gives
        // index 3 and true, while : hi gives index 0 and false.
        val idx = content.indexOf(": ")
        return idx in 1..32
    }

    private fun formatLine(action: String, detail: String): String {
        val ts = wallTimeNow()
        val d = detail.takeIf { it.isNotBlank() }?.let { " $it" } ?: ""
        return "$ts $action$d"
    }

    private fun clip(text: String?, max: Int = CLIP): String {
        val t = text ?: ""
        // Longer text keeps max characters plus an ellipsis, so a 200-character nickname clipped
        // at 160 gives 161 characters. Null becomes empty.
        return if (t.length <= max) t else t.take(max) + "…"
    }

    private fun trimIfNeeded() {
        // This runs under the lock after each single add, so the list never grows past MAX_LINES
        // plus one.
        while (lines.size > MAX_LINES) lines.removeAt(0)
    }

    private fun shouldRecord(): Boolean =
        L.isDebug && AppUiTestMode.isEnabled()

    private fun wallTimeNow(): String {
        val fmt = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
        fmt.timeZone = TimeZone.getDefault()
        return fmt.format(Date())
    }

}
