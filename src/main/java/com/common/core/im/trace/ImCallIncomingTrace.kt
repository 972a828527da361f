/*
 * Keeps a debug-only troubleshooting trail for incoming IM calls. Each public entry point writes a
 * log line, and most also append a timestamped Chinese line to a bounded in-memory list. Every
 * entry returns at once unless shouldRecord is true. Raw flow strings are pattern-matched into
 * panel lines by absorbFlowForPanel. End and not-connected events pass through a dedupe queue
 * keyed on short call id and translated reason. The line list and the key queue are shared state
 * behind one lock, and sessionPanelDocument reads them under that same lock to build a
 * single-block document with counts.
 */
package com.common.core.im.trace

import com.common.core.L
import com.common.core.application.AppUiTestMode
import com.common.core.application.LifeActCallBack
import com.common.core.im.push.TimPushCallExt
import com.common.core.init.TracePanelBlock
import com.common.core.init.TracePanelDocument
import com.common.core.init.TracePanelTone

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.collections.ArrayDeque

import org.json.JSONObject

/**
 * 来电 / 通话排障流水（App 内面板 + 日志 tag=IM通话排障）。
 *
 * 面板只展示关键中文提示：
 * - 来电路由（后台/前台、悬浮窗/通知）
 * - 接听 / 拒接（本机点击、他端操作、本机拒接）
 * - 其他异常（权限、多端开启失败、会话丢失等）
 */
object ImCallIncomingTrace {

    /**
     * Most logging calls below pass this same text as a literal tag rather than through this
     * constant.
     */
    const val SECTION_TITLE = "IM通话排障"

    /**
     * Both add paths drop the oldest entries once the list exceeds this cap, so the panel keeps
     * only the newest 80 lines.
     */
    private const val MAX_LINES = 80

    /**
     * The text already carries the HH:mm:ss prefix; critical drives the red count, the block tone
     * and the marker that sessionPanelDocument inserts.
     */
    private data class PanelLine(
        val text: String,
        /** 红字：面板中以「关键：」标出 */
        val critical: Boolean,
    )

    /**
     * Guards both lines and recentKeys; every read and write of either goes through
     * synchronized(lock).
     */
    private val lock = Any()
    /**
     * Ordered oldest first; trimming removes index 0.
     */
    private val lines = mutableListOf<PanelLine>()
    /** 最近结束事件的去重 key（最多 40 个） */
    private val recentKeys = ArrayDeque<String>()

    @JvmStatic
    fun resetSession() {
        /**
         * When recording is off this returns before clearing, so nothing is cleared and nothing is
         * logged.
         */
        if (!shouldRecord()) return
        synchronized(lock) {
            // Both collections are cleared together, so dedupe keys from a previous session cannot
            // suppress the first end event of a new one.
            lines.clear()
            recentKeys.clear()
        }
        L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming trace_session_reset")
    }

    /** 写日志，并转成面板行 */
    @JvmStatic
    fun flow(detail: String) {
        if (!shouldRecord()) return
        L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming $detail")
        // Only details that match a branch in absorbFlowForPanel produce a panel line; all others
        // are logged only.
        absorbFlowForPanel(detail)
    }

    @JvmStatic
    fun event(action: String, detail: String = "") {
        if (!shouldRecord()) return
        // Logs only and never adds a panel line.
        L.i("IM通话排障", "$action $detail")
    }

    @JvmStatic
    fun warn(action: String, detail: String = "") {
        if (!shouldRecord()) return
        L.w("IM通话排障", "$action $detail")
        // The action is mapped through actionZh and the detail is cut to 80 chars; trim drops the
        // trailing space when detail is empty. The line is always critical.
        addPanel("失败：${actionZh(action)} ${shortDetail(detail)}".trim(), critical = true)
    }

    @JvmStatic
    fun pushExt(source: String, ext: String?) {
        if (!shouldRecord()) return
        val isCall = TimPushCallExt.isCallExt(ext)
        val summary = summarizeExt(ext)
        L.i("IM通话排障", "push_$source isCall=$isCall $summary")
        // A call-type ext gives a normal line; any other ext is recorded as critical, with the "
        // action=N" summary appended when available.
        if (isCall) {
            addPanel("离线推送·来电（$source）$summary", critical = false)
        } else {
            addPanel("关键：离线推送非通话类型（$source）$summary", critical = true)
        }
    }

    @JvmStatic
    fun wakeupPush(source: String, ext: String?, data: Map<String, String>?) {
        if (!shouldRecord()) return
        val isCall = TimPushCallExt.isCallExt(ext)
        L.i("IM通话排障", "wakeup_$source isCall=$isCall")
        addPanel(
            if (isCall) "推送唤醒·来电（$source）" else "关键：推送唤醒非通话（$source）",
            critical = !isCall,
        )
    }

    @JvmStatic
    fun callReceivedOnline(callId: String, mediaType: String, userData: String, inviterId: String? = null) {
        if (!shouldRecord()) return
        L.i(
            "IM通话排障",
            "call_received_online callId=$callId media=$mediaType inviter=$inviterId",
        )
        // The caller segment is added only for a non-blank inviter; null or blank yields an empty
        // string.
        val host = inviterId?.takeIf { it.isNotBlank() }?.let { " 主叫=$it" }.orEmpty()
        addPanel("在线来电 ${mediaZh(mediaType)}$host ${shortId(callId)}", critical = false)
    }

    @JvmStatic
    fun queryOfflineCall(trigger: String, detail: String = "") {
        if (!shouldRecord()) return
        L.i("IM通话排障", "query_offline_call $trigger $detail")
        addPanel("拉取离线未接来电（$trigger）", critical = false)
    }

    @JvmStatic
    fun queryOfflineCallSkip(trigger: String, reason: String) {
        // Routes through warn, so a skip always becomes a critical failure line with the mapped
        // action text.
        warn("query_offline_call_skip", "trigger=$trigger reason=$reason")
    }

    @JvmStatic
    fun handleNewCall(detail: String) {
        if (!shouldRecord()) return
        // The prefix lets absorbFlowForPanel match "handleNewCall skip reason=call_main_active";
        // for example, detail "skip reason=call_main_active" becomes exactly that string.
        val line = "handleNewCall $detail"
        L.i("IM通话排障", "handle_new_call $detail")
        absorbFlowForPanel(line)
    }

    @JvmStatic
    fun callEnded(source: String, callId: String, reason: String, userId: String, mediaType: String = "", extra: String = "") {
        if (!shouldRecord()) return
        L.i(
            "IM通话排障",
            "call_ended source=$source callId=$callId reason=$reason userId=$userId media=$mediaType $extra",
        )
        val reasonZh = reasonZh(reason)
        val critical = isCriticalEndReason(reason)
        val media = mediaZh(mediaType).takeIf { it.isNotBlank() }?.let { " · $it" }.orEmpty()
        val prefix = if (critical) "关键：" else ""
        // The key combines shortId and the translated reason, e.g. callId "abcdefghijkl" with
        // "Hangup" gives "end:abcdefgh…:已挂断". A repeat for the same call and reason while the key
        // is still among the last 40 is dropped.
        addPanelUnique(
            "$prefix 通话结束 · $reasonZh$media · ${shortId(callId)}",
            critical = critical,
            dedupeKey = "end:${shortId(callId)}:$reasonZh",
        )
    }

    @JvmStatic
    fun callNotConnected(source: String, callId: String, reason: String, userId: String, mediaType: String = "", extra: String = "") {
        if (!shouldRecord()) return
        L.i(
            "IM通话排障",
            "call_not_connected source=$source callId=$callId reason=$reason userId=$userId",
        )
        val reasonZh = reasonZh(reason)
        val critical = isCriticalEndReason(reason)
        val prefix = if (critical) "关键：" else ""
        // The "nc:" key prefix keeps not-connected events separate from "end:" keys, so one call
        // can record both.
        addPanelUnique(
            "$prefix 未接通 · $reasonZh · ${shortId(callId)}",
            critical = critical,
            dedupeKey = "nc:${shortId(callId)}:$reasonZh",
        )
    }

    /** 本机拒接，作为关键行记录 */
    @JvmStatic
    fun rejectLocal(source: String, detail: String = "") {
        if (!shouldRecord()) return
        L.w(LifeActCallBack.IM_LOG_TAG, "callIncoming reject_local source=$source $detail")
        addPanel("关键：本机拒接 · ${siteZh(source)}", critical = true)
    }

    @JvmStatic
    fun hangupLocal(source: String, detail: String = "") {
        if (!shouldRecord()) return
        L.i(LifeActCallBack.IM_LOG_TAG, "callIncoming hangup_local source=$source $detail")
        addPanel("本机挂断 · ${siteZh(source)}", critical = false)
    }

    @JvmStatic
    fun sessionReportText(): String = sessionPanelDocument().toCopyText()

    @JvmStatic
    fun sessionPanelDocument(): TracePanelDocument {
        // Returns an empty default document without taking the lock.
        if (!shouldRecord()) {
            return TracePanelDocument()
        }
        synchronized(lock) {
            // An empty list yields a placeholder header plus an explanatory neutral block instead
            // of an empty body.
            if (lines.isEmpty()) {
                return TracePanelDocument(
                    header = "尚无记录 · 复现来电后再看",
                    blocks = listOf(
                        TracePanelBlock(
                            summary = "说明",
                            detail = "只记关键中文：来电路由、接听/拒接、结束原因。\n" +
                                "红字「关键：」= 他端接/拒、本机拒接、失败。\n" +
                                "他端 = 同账号 PC / 其它手机。",
                            tone = TracePanelTone.Neutral,
                        ),
                    ),
                )
            }
            val body = buildString {
                lines.forEachIndexed { index, line ->
                    if (index > 0) append('\n')
                    // A critical line that lacks both markers gets the critical marker inserted
                    // after the first space, i.e. after the timestamp: "10:02:03 foo" becomes
                    // "10:02:03 关键：foo".
                    if (line.critical && !line.text.contains("关键：") && !line.text.contains("失败：")) {
                        // 在时间戳之后插入「关键：」
                        val space = line.text.indexOf(' ')
                        if (space > 0) {
                            append(line.text.substring(0, space + 1))
                            append("关键：")
                            append(line.text.substring(space + 1))
                        } else {
                            // Fallback for text with no space past index 0: the marker goes in
                            // front of the whole text.
                            append("关键：").append(line.text)
                        }
                    } else {
                        append(line.text)
                    }
                }
            }
            // The critical count sets both the header suffix and whether the block tone is Failure
            // or Neutral.
            val critCount = lines.count { it.critical }
            val summary = buildString {
                append("共 ").append(lines.size).append(" 条")
                if (critCount > 0) append(" · 关键 ").append(critCount).append(" 条（红字）")
                append(" · 点 ▶ 展开")
            }
            return TracePanelDocument(
                header = summary,
                blocks = listOf(
                    TracePanelBlock(
                        summary = if (critCount > 0) "关键：含他端接/拒或本机拒接等 $critCount 条" else "通话流水（无他端冲突）",
                        detail = body,
                        tone = if (critCount > 0) TracePanelTone.Failure else TracePanelTone.Neutral,
                    ),
                ),
            )
        }
    }

    private fun absorbFlowForPanel(detail: String) {
        // The first matching branch wins, so order matters; a detail matching none adds nothing.
        when {
            detail.startsWith("enableMultiDeviceAbility ok") -> {
                addPanel("多端通话：已开启", critical = false)
            }
            // && binds tighter than ||, so this is the fail token anywhere, or a detail that
            // starts with enableMultiDeviceAbility and also contains "fail".
            detail.contains("enableMultiDeviceAbility_fail") || detail.startsWith("enableMultiDeviceAbility") && detail.contains("fail") -> {
                addPanel("关键：多端通话开启失败 ${shortDetail(detail)}", critical = true)
            }
            // Flags are read by substring. For example, "route_decide bg=true float=false
            // notify=true" gives the background scene with the notification only. Float and notify
            // are joined with '+', and if neither is set a no-window/notification text is used.
            detail.contains("route_decide") -> {
                val bg = detail.contains("bg=true")
                val float = detail.contains("float=true")
                val notify = detail.contains("notify=true")
                val scene = if (bg) "后台" else "前台"
                val ui = buildString {
                    if (float) append("悬浮窗")
                    if (notify) {
                        if (isNotEmpty()) append('+')
                        append("通知")
                    }
                    if (isEmpty()) append("无浮窗/通知")
                }
                addPanel("来电·$scene → $ui", critical = false)
            }
            // This matches accept_click or accept_action, or notif_click only together with
            // accept=true.
            detail.contains("accept_click") || detail.contains("accept_action") || detail.contains("notif_click") && detail.contains("accept=true") -> {
                addPanel("本机点击接听", critical = false)
            }
            // These route= branches come after route_decide, so a detail containing both shows
            // only the route decision.
            detail.contains("route=float_banner") -> {
                addPanel("展示悬浮窗", critical = false)
            }
            detail.contains("route=notification_banner") -> {
                addPanel("展示来电通知", critical = false)
            }
            detail.contains("route=fullscreen") -> {
                addPanel("拉起全屏接听页", critical = false)
            }
            detail.contains("route=coordinator") -> {
                addPanel("协调器带回/拉起接听页", critical = false)
            }
            detail.contains("route=none") -> {
                addPanel("关键：无权限展示来电 UI", critical = true)
            }
            detail.contains("handleNewCall skip reason=call_main_active") -> {
                addPanel("来电时全屏页已在", critical = false)
            }
            // A session loss is recorded only when logout is also present; other session-loss
            // details add no line.
            detail.contains("session_loss_end_call") && detail.contains("logout") -> {
                addPanel("登出，结束通话会话", critical = false)
            }
            detail.contains("orphan_hangup") -> {
                addPanel("关键：通话页销毁时仍在通话，强制挂断", critical = true)
            }
        }
    }

    private fun addPanelUnique(text: String, critical: Boolean, dedupeKey: String) {
        synchronized(lock) {
            // Check and insert run under one lock, so two concurrent duplicates cannot both pass.
            if (dedupeKey in recentKeys) return
            recentKeys.addLast(dedupeKey)
            // The queue is FIFO and capped at 40, so a key evicted by newer events can be recorded
            // again.
            while (recentKeys.size > 40) recentKeys.removeFirst()
            val line = "${wallTimeNow()} $text"
            lines.add(PanelLine(line, critical))
            while (lines.size > MAX_LINES) lines.removeAt(0)
        }
    }

    private fun addPanel(text: String, critical: Boolean) {
        // The timestamp is taken before the lock, so under contention lines may be appended
        // slightly out of time order.
        val line = "${wallTimeNow()} $text"
        synchronized(lock) {
            lines.add(PanelLine(line, critical))
            while (lines.size > MAX_LINES) lines.removeAt(0)
        }
    }

    private fun isCriticalEndReason(reason: String): Boolean {
        val r = reason.trim()
        // Uses contains for the other-device variants, so both accepted and rejected from another
        // device count, while reject and busy must match the whole trimmed reason.
        return r.contains("OtherDevice", ignoreCase = true) ||
            r.equals("Reject", ignoreCase = true) ||
            r.equals("LineBusy", ignoreCase = true) ||
            r.contains("OTHER_DEVICE", ignoreCase = true) ||
            r.equals("REJECT", ignoreCase = true) ||
            r.equals("LINE_BUSY", ignoreCase = true)
    }

    private fun reasonZh(reason: String): String {
        val r = reason.trim()
        return when {
            r.equals("OtherDeviceAccepted", true) || r.equals("OTHER_DEVICE_ACCEPTED", true) ->
                "他端已接听（同账号其它设备）"
            r.equals("OtherDeviceReject", true) || r.equals("OTHER_DEVICE_REJECT", true) ->
                "他端已拒接（同账号其它设备）"
            r.equals("Canceled", true) || r.equals("CANCELED", true) || r.equals("Cancelled", true) ->
                "主叫取消"
            r.equals("Hangup", true) || r.equals("HANGUP", true) -> "已挂断"
            r.equals("Reject", true) || r.equals("REJECT", true) -> "已拒接"
            r.equals("LineBusy", true) || r.equals("LINE_BUSY", true) -> "忙线"
            r.equals("NoResponse", true) || r.equals("NO_RESPONSE", true) || r.equals("Timeout", true) ->
                "超时未接"
            r.equals("Offline", true) || r.equals("OFFLINE", true) -> "对方离线"
            r.equals("NetworkError", true) -> "网络异常"
            // The blank check follows the known names. An unknown non-blank reason is returned
            // untrimmed as given.
            reason.isBlank() -> "未知原因"
            else -> reason
        }
    }

    private fun mediaZh(mediaType: String): String {
        val m = mediaType.trim()
        return when {
            m.equals("Audio", true) -> "语音"
            m.equals("Video", true) -> "视频"
            // A blank media type maps to an empty string, so callEnded's takeIf drops the
            // separator.
            m.isBlank() -> ""
            else -> m
        }
    }

    private fun siteZh(source: String): String {
        val s = source.trim()
        return when {
            // The first substring match wins, e.g. "IncomingFloatBanner.reject" maps to the
            // floating-window label. Unknown sources show their first 40 chars, and blank ones
            // show the unknown label.
            s.contains("AudioAndVideoCalleeWaitingView", true) -> "接听页按钮"
            s.contains("IncomingFloatBanner", true) -> "悬浮窗"
            s.contains("IncomingCallReceiver", true) || s.contains("notification", true) -> "通知栏"
            s.contains("onDenied", true) || s.contains("Permission", true) -> "权限拒绝"
            s.contains("session_loss", true) -> "会话丢失兜底"
            s.contains("pip", true) -> "小窗关闭"
            s.contains("orphan", true) -> "页面异常销毁"
            s.contains("CallManager", true) -> "通话管理"
            else -> s.take(40).ifBlank { "未知" }
        }
    }

    /**
     * Exact match only; unlisted actions pass through unchanged.
     */
    private fun actionZh(action: String): String = when (action) {
        "query_offline_call_skip" -> "跳过拉离线来电"
        "enableMultiDeviceAbility_fail" -> "多端开启失败"
        "reject_fail" -> "拒接失败"
        "hangup_fail" -> "挂断失败"
        else -> action
    }

    private fun shortId(callId: String): String {
        val c = callId.trim()
        // Ids of up to 10 chars are kept whole; longer ones become the first 8 chars plus "…",
        // e.g. a 12-char id becomes 9 chars.
        if (c.length <= 10) return c
        return c.take(8) + "…"
    }

    private fun shortDetail(detail: String): String {
        val d = detail.trim()
        // Same idea with an 80-char limit: 81 or more chars become the first 80 plus "…".
        if (d.length <= 80) return d
        return d.take(80) + "…"
    }

    private fun summarizeExt(ext: String?): String {
        if (ext.isNullOrBlank()) return ""
        return try {
            // Missing entity or malformed JSON gives an empty summary; a missing action prints -1.
            val entity = JSONObject(ext).optJSONObject("entity") ?: return ""
            " action=${entity.optInt("action", -1)}"
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * Both the debug flag and UI test mode must be on; either off turns every entry point into a
     * no-op.
     */
    private fun shouldRecord(): Boolean = L.isDebug && AppUiTestMode.isEnabled()

    /** `HH:mm:ss`（精确到秒），本地时区 */
    private fun wallTimeNow(): String =
        SimpleDateFormat("HH:mm:ss", Locale.US).apply {
            // A new formatter on each call avoids sharing SimpleDateFormat, which is not
            // thread-safe, across threads; Locale.US keeps the digits ASCII.
            timeZone = TimeZone.getDefault()
        }.format(Date())
}
