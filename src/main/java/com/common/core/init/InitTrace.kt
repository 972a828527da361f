/*
 * Traces app start-up initialization in debug builds. It turns phase and step keys into display
 * labels, logs one-line messages under TAG, and builds a shared multi-line report that
 * sessionReportText returns. A phase is traced by calling beginPhase, recording each step on the
 * returned InitPhaseSession with stepOk or stepFail, and then calling finish, which logs a summary
 * and appends that phase's per-step block to the report. Beginning PRE_AGREEMENT clears the report
 * and writes a header, so that phase must come first for a fresh report. Writes to the report are
 * serialized through sessionLock, but each session's own records are not.
 */
package com.common.core.init

import android.content.Context
import android.os.SystemClock
import com.common.core.L
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object InitTrace {
    const val TAG = "AppInitTrace"
    private const val PHASE_PRE_AGREEMENT = "PRE_AGREEMENT"
    /**
     * A step whose elapsedMs is at least this value is listed as slow, so 300 ms counts and 299 ms
     * does not.
     */
    private const val SLOW_STEP_MS = 300L
    private const val REPORT_MARKER = "【阶段报告】"

    /** 为 true 时额外输出逐步骤日志（仅 Debug） */
    @JvmField
    var verboseStepLogs: Boolean = false

    /**
     * Every read and write of sessionText and sessionWallStartedAt synchronizes on this object.
     */
    private val sessionLock = Any()
    private var sessionWallStartedAt: String? = null
    /**
     * Holds the accumulated report. A newline is added before a line only when the buffer is
     * non-empty, so the first line has no leading newline.
     */
    private val sessionText = StringBuilder()

    /**
     * A phase key missing from the table is returned unchanged, so "x" yields "x".
     */
    @JvmStatic
    fun phaseCn(phase: String): String = PHASE_CN[phase] ?: phase

    private val PHASE_CN = mapOf(
        PHASE_PRE_AGREEMENT to "协议前",
        "agreement_accepted" to "协议后",
        "committed" to "平台登录",
        "cleared" to "平台登出",
        "cold_start" to "冷启动补登",
        "im_user_sig_expired" to "UserSig过期刷新",
        "platform_token_expired" to "Token过期静默重登",
        "app_foreground" to "进前台",
        "app_background" to "退后台"
    )

    /** 步骤中文名（Milestone / Init 共用） */
    private val STEP_CN = mapOf(
        "Cache" to "缓存",
        "EventBus" to "事件总线",
        "Net" to "网络",
        "Net.afterAgreement" to "网络·协议后",
        "Umeng" to "友盟",
        "Umeng.afterAgreement" to "友盟·协议后",
        "Notification" to "本地通知",
        "Widget" to "小组件",
        "Flutter" to "Flutter桥接",
        "Flutter.init" to "Flutter引擎",
        "Permission" to "权限",
        "MediaPicker" to "媒体选择",
        "Asr" to "语音识别",
        "Emoji" to "表情",
        "Web" to "Web容器",
        "Im.spi" to "IM能力注册",
        "Im.sdk" to "IM·SDK初始化",
        "Im.logout" to "IM·登出",
        "Im.sessionLogin" to "IM·会话登录",
        "Im.appForeground" to "IM·进前台上报",
        "Im.appBackground" to "IM·退后台上报",
        "Im.launcherBadgeForeground" to "IM·角标进前台",
        "Im.launcherBadgeBackground" to "IM·角标退后台",
        "AppSet.agreementReady" to "业务配置·协议后",
        "AppSet.appForeground" to "业务配置·进前台",
        "AppSet.appBackground" to "业务配置·退后台",
        "AppSet.platformTokenExpired" to "业务配置·Token过期",
        "AgreementReady.gate" to "协议后门闩",
        "AgreementReady.complete" to "协议后完成标记",
        "health_user.oaid" to "OAID设备标识",
        "health_user.platformTokenExpired" to "静默重登"
    )

    /**
     * Table entries win over the suffix rules. "Flutter.init" uses its table label, while an
     * unlisted "Foo.init" becomes "Foo" with the pre-agreement suffix, and "Foo.wire" becomes
     * "Foo" with the wiring suffix. Any other unknown name is returned as is.
     */
    @JvmStatic
    fun stepCn(name: String): String = STEP_CN[name]
        ?: when {
            name.endsWith(".init") -> "${name.removeSuffix(".init")}·协议前"
            name.endsWith(".wire") -> "${name.removeSuffix(".wire")}·协议后接线"
            else -> name
        }

    /**
     * Holds the outcome of one step; a null failReason marks success.
     */
    private data class StepRecord(
        val name: String,
        val order: Int,
        val hint: String?,
        val elapsedMs: Long,
        val failReason: String?
    )

    /**
     * Collects the records for one phase. startedAt is taken at construction, so the reported
     * total spans from beginPhase to finish. records is a plain ArrayList, so a session should be
     * fed from one thread.
     */
    class InitPhaseSession(
        private val phase: String,
        private val plannedCount: Int
    ) {
        private val startedAt = SystemClock.elapsedRealtime()
        private val records = ArrayList<StepRecord>()

        fun stepOk(name: String, order: Int, hint: String?, elapsedMs: Long) {
            // Records are dropped outside debug, so finish later has nothing to report.
            if (!L.isDebug) return
            records.add(StepRecord(name, order, hint, elapsedMs, null))
        }

        fun stepFail(name: String, order: Int, hint: String?, elapsedMs: Long, reason: String) {
            if (!L.isDebug) return
            records.add(StepRecord(name, order, hint, elapsedMs, reason))
        }

        /**
         * Every call appends another phase block and writes another log line, so it is meant to be
         * called once, after the last step.
         */
        fun finish(result: com.common.core.init.InitStepResult) {
            emitPhaseReport(phase, plannedCount, startedAt, records, result)
        }
    }

    @JvmStatic
    fun beginPhase(phase: String, plannedStepCount: Int): InitPhaseSession {
        if (L.isDebug) {
            // Only the pre-agreement phase resets the report; every later phase appends to it.
            if (phase == PHASE_PRE_AGREEMENT) resetSession()
            appendSessionLine("【阶段开始】[${phaseCn(phase)}] 计划${plannedStepCount}步")
            L.i(
                TAG,
                "${REPORT_MARKER}开始 [${phaseCn(phase)}] 计划${plannedStepCount}步（全程见内测排障面板）"
            )
        }
        // A session is returned in every build, so callers need no debug check. Its methods simply
        // record or emit nothing when L.isDebug is false.
        return InitPhaseSession(phase, plannedStepCount)
    }

    /**
     * Returns an empty string outside debug. The snapshot is taken under the lock, so it never
     * contains a half-appended line.
     */
    @JvmStatic
    fun sessionReportText(context: android.content.Context): String =
        if (!L.isDebug) "" else synchronized(sessionLock) { sessionText.toString() }

    @JvmStatic
    fun stepStart(phase: String, name: String, order: Int, implClass: String, hint: String?) {
        // Logs only when both L.isDebug and verboseStepLogs are true. Nothing goes into the
        // session report.
        if (!L.isDebug || !verboseStepLogs) return
        val phaseCn = phaseCn(phase)
        val displayName = stepCn(name)
        // A blank caller hint is treated like null and replaced by the DEFAULT_HINTS entry. With
        // neither, the suffix is empty.
        val hintText = hint?.takeIf { it.isNotBlank() } ?: DEFAULT_HINTS[name]
        val suffix = hintText?.let { " — $it" } ?: ""
        L.i(TAG, "[$phaseCn] 开始：$displayName(顺序$order)$suffix")
    }

    /** 报告分段标题（用于排障面板分块） */
    @JvmStatic
    fun appendSection(title: String) {
        if (!L.isDebug) return
        // The empty line leaves a blank separator above the section title.
        appendSessionLine("")
        appendSessionLine("======== $title ========")
    }

    /** 排障面板：关键业务动作（与 warn 对称） */
    @JvmStatic
    fun entry(action: String, detail: String = "") {
        if (!L.isDebug) return
        // A blank detail drops the parentheses entirely, so only the action text is written.
        val detailPart = detail.takeIf { it.isNotBlank() }?.let { "（$it）" } ?: ""
        val line = "执行：$action$detailPart"
        appendSessionLine(line)
        L.i(TAG, line)
    }

    /** 排障面板：异常/边界 */
    @JvmStatic
    fun warn(action: String, detail: String = "") {
        if (!L.isDebug) return
        val detailPart = detail.takeIf { it.isNotBlank() }?.let { "（$it）" } ?: ""
        val line = "异常：$action$detailPart"
        appendSessionLine(line)
        L.w(TAG, line)
    }

    @JvmStatic
    fun skipStep(stepName: String, reason: String) {
        if (!L.isDebug) return
        val line = "跳过：${stepCn(stepName)}（$reason）"
        appendSessionLine(line)
        L.i(TAG, line)
    }

    /**
     * Writes to the log only, never to the session report; an empty list still logs one line.
     */
    @JvmStatic
    fun fanOutInit(phase: String, children: List<InitStep>) {
        if (!L.isDebug || !verboseStepLogs) return
        val phaseCn = phaseCn(phase)
        if (children.isEmpty()) {
            L.i(TAG, "[$phaseCn] 展开子步骤：无")
            return
        }
        L.i(TAG, "[$phaseCn] 展开子步骤（共${children.size}项）：")
        for (step in children) {
            logFanOutChild(phaseCn, step.name, step.order, step.implHint)
        }
    }

    @JvmStatic
    fun fanOutMilestone(phase: String, children: List<MilestoneStep>) {
        if (!L.isDebug || !verboseStepLogs) return
        val phaseCn = phaseCn(phase)
        if (children.isEmpty()) {
            L.i(TAG, "[$phaseCn] 跳过：业务配置子步骤（无模块贡献）")
            return
        }
        L.i(TAG, "[$phaseCn] 展开里程碑子步骤（共${children.size}项）：")
        for (step in children) {
            logFanOutChild(phaseCn, step.name, step.order, step.implHint)
        }
    }

    /**
     * Shared by both fan-out methods, with the same hint fallback as stepStart.
     */
    private fun logFanOutChild(phaseCn: String, name: String, order: Int, hint: String?) {
        val displayName = stepCn(name)
        val hintText = hint?.takeIf { it.isNotBlank() } ?: DEFAULT_HINTS[name]
        val suffix = hintText?.let { " — $it" } ?: ""
        L.i(TAG, "  · $displayName(顺序$order)$suffix")
    }

    private fun emitPhaseReport(
        phase: String,
        plannedCount: Int,
        startedAt: Long,
        records: List<StepRecord>,
        result: com.common.core.init.InitStepResult
    ) {
        if (!L.isDebug) return
        val phaseCn = phaseCn(phase)
        // elapsedRealtime is monotonic, so changes to the wall clock do not distort the total.
        val totalMs = SystemClock.elapsedRealtime() - startedAt
        val ok = result is InitStepResult.Ok
        // 失败原因为空时回退到最后一个失败步骤的原因
        val failReason = if (result is InitStepResult.Fail) {
            // For example, a Fail with a blank reason and records A (ok) and B (failed with
            // "timeout") reports "timeout". If no record failed, the fixed fallback text is used.
            result.reason.ifBlank { records.lastOrNull { it.failReason != null }?.failReason ?: "失败" }
        } else {
            null
        }
        // Steps taking 120, 300 and 450 ms produce two slow entries, 300 and 450, joined by the
        // list separator.
        val slowSteps = records.filter { it.elapsedMs >= SLOW_STEP_MS }
        val slowText = slowSteps.joinToString("、") { "${stepCn(it.name)}${it.elapsedMs}ms" }

        // The report block is written before the log line on both the success and the failure
        // path.
        appendPhaseToSession(phaseCn, plannedCount, records, totalMs, ok, failReason, slowText)

        // Any result other than Ok is logged at warn level. It names the last failed step, or an
        // unknown marker when no record failed.
        if (!ok) {
            val failRecord = records.lastOrNull { it.failReason != null }
            val failAt = failRecord?.let { stepCn(it.name) } ?: "未知"
            L.w(
                TAG,
                "$REPORT_MARKER 失败 [$phaseCn] 停在「$failAt」：$failReason / ${records.size}/$plannedCount 步 / ${totalMs}ms"
            )
            return
        }

        // The slow list appears in the log only on success, though the report block always carries
        // it.
        val slowLine = if (slowText.isBlank()) "" else " 较慢：$slowText"
        L.i(
            TAG,
            "$REPORT_MARKER 完成 [$phaseCn] ${records.size}/$plannedCount 步 / ${totalMs}ms$slowLine"
        )
    }

    /**
     * Called only from beginPhase for the pre-agreement phase.
     */
    private fun resetSession() {
        synchronized(sessionLock) {
            sessionText.clear()
            sessionWallStartedAt = isoNow()
            sessionText.append("======== 冷启动初始化报告 ========").append('\n')
            // The start line has no trailing newline; the next appendSessionLine supplies it
            // because the buffer is then non-empty.
            sessionText.append("开始: ").append(sessionWallStartedAt)
        }
    }

    private fun appendSessionLine(line: String) {
        synchronized(sessionLock) {
            if (sessionText.isNotEmpty()) sessionText.append('\n')
            sessionText.append(line)
        }
    }

    private fun appendPhaseToSession(
        phaseCn: String,
        plannedCount: Int,
        records: List<StepRecord>,
        totalMs: Long,
        ok: Boolean,
        failReason: String?,
        slowText: String
    ) {
        // Each phase block has a status line, one line per record in recording order, an optional
        // slow line, and a closing blank line that separates it from the next block.
        val statusCn = if (ok) "完成" else "失败"
        val failPart = failReason?.let { " — $it" } ?: ""
        appendSessionLine("【阶段$statusCn】[$phaseCn] ${records.size}/$plannedCount 步 / ${totalMs}ms$failPart")
        for (rec in records) {
            // A failed record gets a FAIL suffix with its reason; a successful one shows only its
            // order and time.
            val status = rec.failReason?.let { " FAIL:$it" } ?: ""
            appendSessionLine("  · ${stepCn(rec.name)}(${rec.order}) ${rec.elapsedMs}ms$status")
        }
        if (slowText.isNotBlank()) {
            appendSessionLine("  较慢: $slowText")
        }
        appendSessionLine("")
    }

    /**
     * Formats the current time in the default zone, with milliseconds and a numeric UTC offset,
     * using a new formatter on each call.
     */
    private fun isoNow(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)
        sdf.timeZone = TimeZone.getDefault()
        return sdf.format(Date())
    }

    /**
     * Used by stepStart and logFanOutChild only when the caller's hint is null or blank. Steps
     * missing from this table, such as the AppSet ones, get no hint suffix.
     */
    private val DEFAULT_HINTS = mapOf(
        "Cache" to "读取本地配置与隐私协议是否已同意",
        "EventBus" to "注册应用内事件总线 EventBusRegistry",
        "Net" to "装入网络能力 SPI（尚未登记业务 AppSet）",
        "Net.afterAgreement" to "登记各业务模块网络 AppSet 到 NetRegistry",
        "Umeng" to "友盟协议前 preInit 与推送基础配置",
        "Umeng.afterAgreement" to "友盟协议后完整初始化",
        "Notification" to "装入本地通知能力 SPI",
        "Widget" to "装入小组件能力 SPI",
        "Flutter" to "装入 Flutter 桥接 SPI",
        "Flutter.init" to "初始化 Flutter 引擎",
        "Permission" to "装入权限模块 Registry",
        "MediaPicker" to "装入选图/媒体选择 SPI",
        "Asr" to "装入语音识别 SPI",
        "Emoji" to "装入表情 SPI",
        "Web" to "装入 Web 容器 SPI",
        "Im.spi" to "安装 ImRegistry；已同意协议时早期接 TIM 推送（不 initSdk、不登录）",
        "Im.sdk" to "初始化 TIM SDK 与 TUIKit 扩展（不登录）",
        "Im.logout" to "TIM 登出",
        "Im.sessionLogin" to "拉取 UserSig 后 TIM 登录或刷新",
        "Im.appForeground" to "TIM Push 进前台上报（需 TIM 已登录）",
        "Im.appBackground" to "TIM Push 退后台上报（需 TIM 已登录）",
        "Im.launcherBadgeForeground" to "解冻角标并按缓存刷新未读（需 TIM 已登录）",
        "Im.launcherBadgeBackground" to "定格角标与汇总通知（需 TIM 已登录）",
        "AgreementReady.gate" to "确认协议已同意，否则短路后续步骤",
        "AgreementReady.complete" to "标记协议后初始化已完成"
    )
}
