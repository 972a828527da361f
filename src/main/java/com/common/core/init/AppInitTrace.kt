/*
 * Records a debug-only trace of app initialization, writing each event both to Logcat and to an
 * in-memory session text guarded by sessionLock. beginPhase writes a chapter heading, and for the
 * pre-agreement phase it first resets the text. It then returns an InitPhaseSession that collects
 * step records until finish appends a phase summary. The report functions snapshot the whole text
 * and parse it line by line into pre-agreement, post-agreement, post-login, TIM, Umeng and X5
 * buckets. They render these with device and package info and a live agreement-gate snapshot.
 * Outside debug, the writers return early and the report builders yield empty text.
 */
package com.common.core.init

import android.content.Context
import android.os.Build
import android.os.SystemClock
import com.common.application.IKtxApp
import com.common.core.CommonCoreBootstrap
import com.common.core.L
import com.common.core.application.AppVendorPushOwner
import com.common.core.application.appContext
import com.common.core.appset.AppSetRegistry
import com.common.core.session.AgreementReadyState
import com.common.core.utils.preferencehelper.CacheRegistry
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 初始化追踪（debug）：Logcat + 会话文本，供面板排查初始化流水。
 *
 * 会话按章节累积：① 协议前初始化、② 协议后初始化、④ 登录后初始化；
 * 报告时再按 TIM / 友盟 / X5 分域归档。非 debug 下不记录。
 */
object AppInitTrace {

    const val TAG = "AppInitTrace"

    /** 会话文本首块标题。 */
    const val SECTION_TITLE = "AppInitTrace"

    /** 会话报告「协议前初始化」章节标题。 */
    const val SECTION_PRE = "① 协议前初始化"

    /** 会话报告「协议后初始化」章节标题。 */
    const val SECTION_POST = "② 协议后初始化"

    /** 会话报告「登录后初始化」章节标题（独立成块，不混入协议后）。 */
    const val SECTION_POST_LOGIN = "④ 登录后初始化"

    /** 未归入协议前 / 协议后 / 登录后章节的流水。 */
    const val SECTION_OTHER = "其它初始化流水"

    /** 单步耗时 ≥ 该值标「较慢」。 */
    private const val SLOW_STEP_MS = 300L

    /**
     * Phase keys that beginPhase switches on: PRE_AGREEMENT wipes and restarts the session, while
     * ON_AGREE_CLICKED only appends the post-agreement heading.
     */
    private const val PHASE_PRE_AGREEMENT = "PRE_AGREEMENT"
    private const val PHASE_ON_AGREE = "ON_AGREE_CLICKED"

    /**
     * Gates only stepStart, fanOutInit and fanOutMilestone, which write to Logcat and never to the
     * session text.
     */
    @JvmField
    var verboseStepLogs: Boolean = false

    /** 进程内会话文本（内存累积）。 */
    private val sessionLock = Any()
    /**
     * Lines are joined with '\n' and there is no trailing newline; every read or write is done
     * inside synchronized(sessionLock).
     */
    private val sessionText = StringBuilder()
    /**
     * Set by resetSession and nulled by clear; it is read only to write the "开始:" line.
     */
    private var sessionWallStartedAt: String? = null

    /**
     * Unknown phases come back unchanged, e.g. "foo" gives "foo".
     */
    @JvmStatic
    fun phaseCn(phase: String): String = PHASE_CN[phase] ?: phase

    @JvmStatic
    fun stepCn(name: String): String {
        // The explicit map wins over the suffix rules, so "Umeng.onAgree" maps to "友盟·协议后". An
        // unmapped "Widget.onAgree" falls through to "Widget·协议后", and an unmapped
        // "Im.spi.onAgree" gives "Im.spi·协议后".
        STEP_CN[name]?.let { return it }
        return when {
            name.endsWith(".init") -> "${name.removeSuffix(".init")}·协议前"
            name.endsWith(".onAgree") -> "${name.removeSuffix(".onAgree")}·协议后"
            name.endsWith(".wire") -> "${name.removeSuffix(".wire")}·协议后接线"
            else -> name
        }
    }

    /**
     * The session is returned even outside debug, but its steps then record nothing. Phases
     * without a case here, such as "cleared" or "app_foreground", add no heading, so their lines
     * stay in whatever chapter was last opened.
     */
    @JvmStatic
    fun beginPhase(phase: String, plannedStepCount: Int): InitPhaseSession {
        if (L.isDebug) {
            when (phase) {
                PHASE_PRE_AGREEMENT -> {
                    resetSession()
                    appendSection(SECTION_PRE)
                }
                PHASE_ON_AGREE -> appendSection(SECTION_POST)
                "committed",
                "cold_start",
                "im_user_sig_expired",
                "platform_token_expired" -> appendSection(SECTION_POST_LOGIN)
            }
            // The "【阶段开始】" prefix lets initStepChildBlocks put this line into the stage summary.
            appendSessionLine(
                "【阶段开始】[${phaseCn(phase)}] 计划${plannedStepCount}步",
            )
            L.i("AppInitTrace", "【阶段报告】开始 [${phaseCn(phase)}] 计划${plannedStepCount}步")
        }
        return InitPhaseSession(phase, plannedStepCount)
    }

    /**
     * 组装会话报告：设备与包环境、各章节流水与协议后门闩；非 debug 返回空串。
     */
    @JvmStatic
    fun sessionReportText(context: Context): String {
        if (!L.isDebug) return ""
        // Each call re-parses the full session text, so the report reflects all lines appended up
        // to this moment.
        val buckets = sessionBuckets()
        return buildString {
            append(packageEnvHeader())
            append("\n\n")
            append(sectionBlock(SECTION_PRE, buckets.pre, "尚无协议前记录"))
            append("\n\n")
            // The post-agreement chapter is followed directly by the live gate snapshot, which is
            // computed fresh on each call.
            append(sectionBlock(SECTION_POST, buckets.post, postEmptyHint()))
            append("\n")
            append(onAgreeLiveSnapshot())
            append("\n\n")
            append(sectionBlock(SECTION_POST_LOGIN, buckets.postLogin, "尚无登录后 Session/Milestone（未登录或未跑 committed/cold_start）"))
            // The "other" chapter is rendered only when it has lines, and it gets no empty hint.
            if (buckets.other.isNotEmpty()) {
                append("\n\n")
                append(sectionBlock(SECTION_OTHER, buckets.other, ""))
            }
        }
    }

    /** 按域（TIM / 友盟 / X5）输出会话行；无记录时返回空串。 */
    @JvmStatic
    fun domainFlowReport(sectionTitle: String, domain: Domain): String {
        if (!L.isDebug) return ""
        // Each branch runs a full sessionBuckets parse and keeps only one of its lists.
        val lines = when (domain) {
            Domain.TIM -> sessionBuckets().tim
            Domain.UMENG -> sessionBuckets().umeng
            Domain.X5 -> sessionBuckets().x5
        }
        if (lines.isEmpty()) return ""
        return sectionBlock(sectionTitle, lines, "")
    }

    private data class SessionBuckets(
        val pre: List<String>,
        val post: List<String>,
        val postLogin: List<String>,
        val tim: List<String>,
        val umeng: List<String>,
        val x5: List<String>,
        val other: List<String>,
    )

    private fun sessionBuckets(): SessionBuckets {
        /**
         * The text is copied under the lock and parsed outside it, so writers are blocked only for
         * the copy.
         */
        val raw = synchronized(sessionLock) { sessionText.toString() }
        val pre = mutableListOf<String>()
        val post = mutableListOf<String>()
        val postLogin = mutableListOf<String>()
        val tim = mutableListOf<String>()
        val umeng = mutableListOf<String>()
        val x5 = mutableListOf<String>()
        val other = mutableListOf<String>()
        /**
         * A state machine starting in "meta": heading lines and phase-tagged lines switch the
         * section, and untagged lines join the current one.
         */
        var section = "meta"
        for (line in raw.lineSequence()) {
            if (line.startsWith("======== ")) {
                when {
                    // The post-login test runs first. Headings that match none of these four cases
                    // fall through and are classified like ordinary lines.
                    line.contains(SECTION_POST_LOGIN) || line.contains("登录后初始化") -> {
                        section = "postLogin"
                        continue
                    }
                    line.contains(SECTION_PRE) || line.contains("协议前初始化") ||
                        line.contains("协议前·InitStep") -> {
                        section = "pre"
                        continue
                    }
                    line.contains(SECTION_POST) || line.contains("协议后初始化") ||
                        line.contains("协议后·InitStep") -> {
                        section = "post"
                        continue
                    }
                    line.contains("AppInitTrace") -> {
                        section = "meta"
                        continue
                    }
                }
            }
            // Drops the start-time and channel lines that resetSession writes under the title
            // block.
            if (line.startsWith("开始:") || line.startsWith("渠道:")) continue
            // Blank lines are skipped only in meta. Elsewhere they are kept in the current
            // chapter, such as the blank line ending a phase summary.
            if (line.isBlank() && section == "meta") continue

            val body = lineActionBody(line)
            when {
                // Domain lines leave the chronological chapters whatever the current section, and
                // "厂商收包" lines fall into no bucket at all.
                isTimAction(body) -> tim.add(line)
                isUmengAction(body) -> umeng.add(line)
                isX5Action(body) -> x5.add(line)
                !isVendorAction(body) -> {
                    // 带阶段标签的行按标签切换章节，否则归入当前章节
                    if (line.contains("[协议前]")) { section = "pre"; pre.add(line); continue }
                    if (line.contains("[协议后]")) { section = "post"; post.add(line); continue }
                    // Only these four login-related labels from PHASE_CN are matched; a line
                    // tagged "[平台登出]" or "[进前台]" stays in the current section.
                    if (line.contains("[平台登录]") || line.contains("[冷启动补登]") ||
                        line.contains("[Token过期静默重登]") || line.contains("[UserSig过期刷新]")
                    ) { section = "postLogin"; postLogin.add(line); continue }
                    when (section) {
                        "pre" -> pre.add(line)
                        "post" -> post.add(line)
                        "postLogin" -> postLogin.add(line)
                        "meta" -> Unit
                        else -> other.add(line)
                    }
                }
            }
        }
        return SessionBuckets(pre, post, postLogin, tim, umeng, x5, other)
    }

    /**
     * Strips the prefixes written by entry, success, warn and skipStep so domain matching sees the
     * action itself. For example, "成功：友盟初始化（x）" becomes "友盟初始化（x）".
     */
    private fun lineActionBody(line: String): String {
        val trimmed = line.trim()
        return when {
            trimmed.startsWith("执行：") -> trimmed.removePrefix("执行：")
            trimmed.startsWith("成功：") -> trimmed.removePrefix("成功：")
            trimmed.startsWith("异常：") -> trimmed.removePrefix("异常：")
            trimmed.startsWith("跳过：") -> trimmed.removePrefix("跳过：")
            else -> trimmed
        }
    }

    /**
     * Matching is case-sensitive and uses prefixes. For example, skipStep("Im.sdk", r) writes
     * "跳过：IM·SDK初始化（r）", whose body starts with "IM" and so goes to TIM.
     */
    private fun isTimAction(body: String): Boolean =
        body.startsWith("TIM") ||
            body.startsWith("IM") ||
            body.startsWith("注册 TIM") ||
            body.startsWith("初始化 TIM") ||
            body.contains("TIM Push") ||
            body.contains("TIM→") ||
            body.contains("UserSig")

    /**
     * Any line mentioning 友盟, such as "跳过：友盟（…）" for the Umeng step, goes to the Umeng bucket.
     */
    private fun isUmengAction(body: String): Boolean =
        body.startsWith("友盟") || body.contains("友盟")

    /**
     * Matches bodies that start with "X5" or "问卷卡·X5", or contain "X5·" anywhere.
     */
    private fun isX5Action(body: String): Boolean =
        body.startsWith("X5") ||
            body.startsWith("问卷卡·X5") ||
            body.contains("X5·")

    /**
     * Vendor-receipt lines are excluded from every bucket by the chain in sessionBuckets.
     */
    private fun isVendorAction(body: String): Boolean =
        body.startsWith("厂商收包")

    /**
     * 把展开单步的日志行转成面板子项：`· 步骤(...)` 行各成一块，
     * 阶段 / 较慢行合为「阶段摘要」，其余非空行合为「其它过程」。
     */
    @JvmStatic
    fun initStepChildBlocks(lines: List<String>): List<TracePanelBlock> {
        if (lines.isEmpty()) return emptyList()
        // Matches the "  · 名称(顺序) …" lines written by appendPhaseToSession and the fan-out logs.
        val childRe = Regex("""^\s*·\s+(.+)$""")
        val summaryLines = mutableListOf<String>()
        val childBlocks = mutableListOf<TracePanelBlock>()
        val otherLines = mutableListOf<String>()
        for (line in lines) {
            val m = childRe.matchEntire(line)
            when {
                m != null -> {
                    val body = m.groupValues[1]
                    // The title is the text before the first '('. For example, "缓存(1) 12ms FAIL:x"
                    // gives "缓存", and a body starting with '(' falls back to its first 40
                    // characters.
                    val title = body.substringBefore('(').trim().ifBlank { body.take(40) }
                    // Case-insensitive, so the " FAIL:" marker that appendPhaseToSession adds
                    // turns the block to the failure tone.
                    val tone = if (body.contains("FAIL", ignoreCase = true)) {
                        TracePanelTone.Failure
                    } else {
                        TracePanelTone.Neutral
                    }
                    childBlocks += TracePanelBlock(title, line.trim(), tone = tone)
                }
                // Catches "【阶段开始/完成/失败】" lines and the indented "较慢:" line; the latter is matched
                // after trimming its leading spaces.
                line.startsWith("【阶段") || line.trimStart().startsWith("较慢") ->
                    summaryLines += line
                line.isNotBlank() -> otherLines += line
                else -> Unit
            }
        }
        // Output order is fixed: one summary block, then the child blocks in input order, then one
        // block for the other lines.
        return buildList {
            if (summaryLines.isNotEmpty()) {
                add(TracePanelBlock("阶段摘要", summaryLines.joinToString("\n")))
            }
            addAll(childBlocks)
            if (otherLines.isNotEmpty()) {
                add(TracePanelBlock("其它过程", otherLines.joinToString("\n")))
            }
        }
    }

    /** ①协议前会话行（无流水时为空列表）。 */
    @JvmStatic
    fun preAgreementLines(): List<String> = sessionBuckets().pre

    /** ②协议后会话行。 */
    @JvmStatic
    fun postAgreementLines(): List<String> = sessionBuckets().post

    /** ④登录后会话行。 */
    @JvmStatic
    fun postLoginLines(): List<String> = sessionBuckets().postLogin

    /** 设备与包环境文本。 */
    @JvmStatic
    fun packageEnvText(): String = packageEnvHeader()

    /** 协议后门闩实时快照。 */
    @JvmStatic
    fun agreementGateText(): String = onAgreeLiveSnapshot()

    /**
     * Ends without a newline, so callers add the separators. When lines are empty and the hint is
     * blank, only the heading is emitted.
     */
    private fun sectionBlock(title: String, lines: List<String>, emptyHint: String): String =
        buildString {
            append("======== ").append(title).append(" ========\n")
            if (lines.isEmpty()) {
                if (emptyHint.isNotBlank()) append(emptyHint)
            } else {
                lines.forEachIndexed { i, line ->
                    if (i > 0) append('\n')
                    append(line)
                }
            }
        }

    /**
     * The checks run in order: not agreed, then in flight, then done, then waiting. Not having
     * agreed is reported even if another flag is set.
     */
    private fun postEmptyHint(): String = when {
        !CacheRegistry.isAgreementAccepted() ->
            "未同意协议：协议后未跑。同意隐私框后才会出现本段（IM/友盟/X5 等）。"
        CommonCoreBootstrap.isOnAgreeInFlight() ->
            "协议后 Pipeline 进行中…"
        AgreementReadyState.isDone() ->
            "协议后已完成，但本会话无分步流水（可能短跑或进程内二次打开）。"
        else ->
            "已同意协议，等待 / 尚未跑完 onAgreeClicked。"
    }

    /** 设备信息与包环境。 */
    private fun packageEnvHeader(): String = buildString {
        // When appContext is not an IKtxApp, channel shows "—" and every flag below prints false.
        val app = appContext as? IKtxApp
        val channel = app?.channelName()?.trim().orEmpty().ifEmpty { "—" }
        append("======== 设备 ========\n")
        append("品牌=").append(Build.BRAND.orEmpty().ifEmpty { "—" }).append('\n')
        append("厂商=").append(Build.MANUFACTURER.orEmpty().ifEmpty { "—" }).append('\n')
        append("机型=").append(Build.MODEL.orEmpty().ifEmpty { "—" }).append('\n')
        append("设备名=").append(Build.DEVICE.orEmpty().ifEmpty { "—" }).append('\n')
        append("系统=Android ").append(Build.VERSION.RELEASE.orEmpty().ifEmpty { "—" })
            .append(" (API ").append(Build.VERSION.SDK_INT).append(")").append('\n')
        append("增量版本=").append(Build.VERSION.INCREMENTAL.orEmpty().ifEmpty { "—" }).append('\n')
        append("显示标识=").append(Build.DISPLAY.orEmpty().ifEmpty { "—" }).append('\n')
        append('\n')
        append("======== ① 包环境 ========\n")
        append("渠道=").append(channel).append('\n')
        append("正式包=").append(app?.isOfficialPackage() == true).append('\n')
        append("uiTestMode=").append(app?.uiText() == true).append('\n')
        append("apiTestMode=").append(app?.isText() == true)
            .append("（非正式包读本地缓存）").append('\n')
        append("vendorPushOwner=").append(AppVendorPushOwner.ownerLabel()).append('\n')
        append(
            "umengVendorPush=${app?.umengVendorPush() == true}" +
                "（true=方式2友盟；产品=false·TIM注册再分享）",
        ).append('\n')
        // Fixed explanatory text that is not computed from the values above.
        append("说明=渠道取自 BuildConfig.FLAVOR；正式包=true 时测试开关无效")
    }

    @JvmStatic
    fun onAgreeLiveSnapshot(): String {
        // All five values are read live on each call.
        val agreed = CacheRegistry.isAgreementAccepted()
        val ready = AgreementReadyState.isDone()
        val legacy = AppSetRegistry.contains("LegacyAppSet")
        val cgm = AppSetRegistry.contains("CgmAppSet")
        val inFlight = CommonCoreBootstrap.isOnAgreeInFlight()
        return buildString {
            append("======== 协议后门闩（实时）========\n")
            append("磁盘已同意协议=").append(agreed).append('\n')
            append("AgreementReadyState.done=").append(ready).append('\n')
            append("LEGACY_APP_SET已登记=").append(legacy).append('\n')
            append("CGM_APP_SET已登记=").append(cgm).append('\n')
            append("onAgree进行中=").append(inFlight).append('\n')
            append(
                when {
                    ready -> "结论=协议后 onAgree 已完成，可进主壳"
                    inFlight -> "结论=onAgree 进行中"
                    agreed -> "结论=已同意协议，等待 onAgreeClicked"
                    else -> "结论=未同意协议，不触发协议后阶段"
                },
            )
        }
    }

    @JvmStatic
    fun stepStart(phase: String, name: String, order: Int, implClass: String, hint: String?) {
        // Writes to Logcat only and needs both debug mode and verboseStepLogs.
        if (!L.isDebug || !verboseStepLogs) return
        val phaseLabel = phaseCn(phase)
        val nameCn = stepCn(name)
        // A non-blank hint wins over DEFAULT_HINTS. For example, ("PRE_AGREEMENT", "Cache", 1,
        // null) logs "[协议前] 开始：缓存(顺序1) — 读取本地配置与隐私协议是否已同意".
        val desc = hint?.takeIf { it.isNotBlank() } ?: DEFAULT_HINTS[name]
        val h = desc?.let { " — $it" }.orEmpty()
        L.i(TAG, "[$phaseLabel] 开始：$nameCn(顺序$order)$h")
    }

    @JvmStatic
    fun appendSection(title: String) {
        if (!L.isDebug) return
        // The blank line separates chapters; the "======== " prefix is what sessionBuckets uses to
        // spot headings.
        appendSessionLine("")
        appendSessionLine("======== $title ========")
    }

    @JvmStatic
    fun entry(action: String, detail: String = "") {
        if (!L.isDebug) return
        // Detail is wrapped in full-width parentheses only when non-blank; the "执行：" prefix must
        // match lineActionBody.
        val tail = if (detail.isBlank()) "" else "（$detail）"
        val msg = "执行：$action$tail"
        appendSessionLine(msg)
        L.i(TAG, msg)
    }

    @JvmStatic
    fun success(action: String, detail: String = "") {
        if (!L.isDebug) return
        val tail = if (detail.isBlank()) "" else "（$detail）"
        val msg = "成功：$action$tail"
        appendSessionLine(msg)
        L.i(TAG, msg)
    }

    @JvmStatic
    fun warn(action: String, detail: String = "") {
        // Same format as entry with the "异常：" prefix, but logged at warn level.
        if (!L.isDebug) return
        val tail = if (detail.isBlank()) "" else "（$detail）"
        val msg = "异常：$action$tail"
        appendSessionLine(msg)
        L.w(TAG, msg)
    }

    @JvmStatic
    fun skipStep(stepName: String, reason: String) {
        if (!L.isDebug) return
        // The reason is always wrapped, even when it is blank; the name goes through stepCn, which
        // drives the domain bucketing.
        val msg = "跳过：${stepCn(stepName)}（$reason）"
        appendSessionLine(msg)
        L.i(TAG, msg)
    }

    @JvmStatic
    fun fanOutInit(phase: String, children: List<InitStep>) {
        // Logcat-only listing of the children about to run; nothing is written to the session.
        if (!L.isDebug || !verboseStepLogs) return
        val phaseLabel = phaseCn(phase)
        if (children.isEmpty()) {
            L.i(TAG, "[$phaseLabel] 展开子步骤：无")
            return
        }
        L.i(TAG, "[$phaseLabel] 展开子步骤（共${children.size}项）：")
        children.forEach { c ->
            val nc = stepCn(c.name)
            val desc = c.implHint?.takeIf { it.isNotBlank() } ?: DEFAULT_HINTS[c.name]
            val h = desc?.let { " — $it" }.orEmpty()
            L.i(TAG, "  · $nc(顺序${c.order})$h")
        }
    }

    @JvmStatic
    fun fanOutMilestone(phase: String, children: List<MilestoneStep>) {
        // Same listing for milestone children, with a "skipped" message when no module contributed
        // any.
        if (!L.isDebug || !verboseStepLogs) return
        val phaseLabel = phaseCn(phase)
        if (children.isEmpty()) {
            L.i(TAG, "[$phaseLabel] 跳过：业务配置子步骤（无模块贡献）")
            return
        }
        L.i(TAG, "[$phaseLabel] 展开里程碑子步骤（共${children.size}项）：")
        children.forEach { c ->
            val nc = stepCn(c.name)
            val desc = c.implHint?.takeIf { it.isNotBlank() } ?: DEFAULT_HINTS[c.name]
            val h = desc?.let { " — $it" }.orEmpty()
            L.i(TAG, "  · $nc(顺序${c.order})$h")
        }
    }

    /**
     * 阶段结束报告：写入会话并输出一行 Logcat。
     */
    private fun emitPhaseReport(
        phase: String,
        plannedCount: Int,
        startedAt: Long,
        records: List<StepRecord>,
        result: InitStepResult,
    ) {
        if (!L.isDebug) return
        val phaseLabel = phaseCn(phase)
        // Measured from the InitPhaseSession's creation, i.e. from beginPhase.
        val totalMs = SystemClock.elapsedRealtime() - startedAt
        val ok = result is InitStepResult.Ok
        // For example, a Fail with a blank reason and records [A ok, B fail "timeout"] gives
        // "timeout". With no failing record at all it gives "失败"; for Ok it is null.
        val failName = (result as? InitStepResult.Fail)?.let { fail ->
            fail.reason.ifBlank { records.lastOrNull { it.failReason != null }?.failReason ?: "失败" }
        }
        // Steps at or over 300 ms are listed. For example, records of 120 ms and 450 ms named
        // "Net" give "网络450ms".
        val slowSteps = records.filter { it.elapsedMs >= SLOW_STEP_MS }
            .joinToString("、") { "${stepCn(it.name)}${it.elapsedMs}ms" }

        // The session text is written before Logcat, whatever the result.
        appendPhaseToSession(phaseLabel, plannedCount, records, totalMs, ok, failName, slowSteps)

        if (ok) {
            val msg = buildString {
                append("【阶段报告】 完成 [$phaseLabel] ${records.size}/${plannedCount} 步 / ${totalMs}ms")
                if (slowSteps.isNotBlank()) append(" 较慢：$slowSteps")
            }
            L.i(TAG, msg)
        } else {
            // Taken from the records rather than from the result, so a Fail with no stepFail call
            // names "未知".
            val failedName =
                records.lastOrNull { it.failReason != null }?.let { stepCn(it.name) } ?: "未知"
            L.w(
                TAG,
                "【阶段报告】 失败 [$phaseLabel] 停在「$failedName」：$failName / " +
                    "${records.size}/${plannedCount} 步 / ${totalMs}ms",
            )
        }
    }

    @JvmStatic
    fun clear() {
        // Empties the text without writing a title and is not gated on debug. Later appends start
        // with no leading newline, and without a title line the parser stays in meta until a
        // heading or tagged line appears.
        synchronized(sessionLock) {
            sessionText.setLength(0)
            sessionWallStartedAt = null
        }
    }

    private fun resetSession() {
        // The title contains "AppInitTrace", which puts the parser into meta, and the following
        // "开始:" and "渠道:" lines are then skipped.
        synchronized(sessionLock) {
            sessionText.setLength(0)
            sessionWallStartedAt = isoNow()
            sessionText.append("======== ").append(SECTION_TITLE).append(" ========\n")
            sessionText.append("开始: ").append(sessionWallStartedAt)
            val app = appContext as? IKtxApp
            val channel = app?.channelName()?.trim().orEmpty().ifEmpty { "—" }
            sessionText.append('\n').append("渠道: ").append(channel)
        }
    }

    private fun appendSessionLine(line: String) {
        synchronized(sessionLock) {
            // A separator is added only after existing text, so the buffer never starts with '\n'.
            if (sessionText.isNotEmpty()) sessionText.append('\n')
            sessionText.append(line)
        }
    }

    private fun appendPhaseToSession(
        phaseLabel: String,
        plannedCount: Int,
        records: List<StepRecord>,
        totalMs: Long,
        ok: Boolean,
        failReason: String?,
        slowText: String,
    ) {
        val status = if (ok) "完成" else "失败"
        val failPart = failReason?.let { " — $it" }.orEmpty()
        // Each line takes the lock on its own, so lines from other threads can land between the
        // lines of this summary.
        appendSessionLine(
            "【阶段${status}】[$phaseLabel] ${records.size}/${plannedCount} 步 / ${totalMs}ms$failPart",
        )
        records.forEach { r ->
            val fail = r.failReason?.let { " FAIL:$it" }.orEmpty()
            // For example, "  · 网络(3) 450ms" or "  · 缓存(1) 12ms FAIL:timeout"; initStepChildBlocks
            // turns these into child blocks.
            appendSessionLine("  · ${stepCn(r.name)}(${r.order}) ${r.elapsedMs}ms$fail")
        }
        if (slowText.isNotBlank()) {
            appendSessionLine("  较慢: $slowText")
        }
        // A trailing blank line ends the summary; outside meta the parser keeps it in the current
        // chapter.
        appendSessionLine("")
    }

    private fun isoNow(): String {
        // Local time in ISO-8601 form with milliseconds and a zone offset; a new formatter is
        // built on each call.
        val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)
        fmt.timeZone = TimeZone.getDefault()
        return fmt.format(Date())
    }

    /**
     * Selects which bucket domainFlowReport renders.
     */
    enum class Domain { TIM, UMENG, X5 }

    /** 单个阶段的步骤记录，finish 时输出阶段报告。 */
    class InitPhaseSession internal constructor(
        private val phase: String,
        private val plannedCount: Int,
    ) {
        /**
         * Captured when beginPhase constructs the session; emitPhaseReport uses it for the total
         * duration.
         */
        private val startedAt = SystemClock.elapsedRealtime()
        /**
         * Not guarded by sessionLock.
         */
        private val records = ArrayList<StepRecord>()

        fun stepOk(name: String, order: Int, hint: String?, elapsedMs: Long) {
            if (!L.isDebug) return
            // Outside debug nothing is recorded, so finish has no records to report.
            records += StepRecord(name, order, hint, elapsedMs, failReason = null)
        }

        fun stepFail(name: String, order: Int, hint: String?, elapsedMs: Long, reason: String) {
            if (!L.isDebug) return
            records += StepRecord(name, order, hint, elapsedMs, failReason = reason)
        }

        fun finish(result: InitStepResult) {
            // emitPhaseReport does its own debug check, so finish is a no-op outside debug.
            emitPhaseReport(phase, plannedCount, startedAt, records, result)
        }
    }

    /**
     * A null failReason means the step succeeded; failed steps carry the reason shown as " FAIL:"
     * in the summary.
     */
    private data class StepRecord(
        val name: String,
        val order: Int,
        val hint: String?,
        val elapsedMs: Long,
        val failReason: String?,
    )

    /**
     * Maps phase keys to the labels used in the "[…]" tags, which sessionBuckets matches to pick
     * chapters.
     */
    private val PHASE_CN: Map<String, String> = mapOf(
        PHASE_PRE_AGREEMENT to "协议前",
        PHASE_ON_AGREE to "协议后",
        "committed" to "平台登录",
        "cleared" to "平台登出",
        "cold_start" to "冷启动补登",
        "im_user_sig_expired" to "UserSig过期刷新",
        "platform_token_expired" to "Token过期静默重登",
        "app_foreground" to "进前台",
        "app_background" to "退后台",
    )

    /**
     * Checked before the suffix rules in stepCn; keys missing here fall back to those rules or to
     * the raw name.
     */
    private val STEP_CN: Map<String, String> = mapOf(
        "Cache" to "缓存",
        "EventBus" to "事件总线",
        "Net" to "网络",
        "Umeng" to "友盟",
        "Umeng.afterAgreement" to "友盟·协议后",
        "Umeng.onAgree" to "友盟·协议后",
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
        "health_user.platformTokenExpired" to "静默重登",
    )

    /**
     * Used only when the caller's hint is blank; a name missing here gets no " — " suffix in the
     * Logcat line.
     */
    private val DEFAULT_HINTS: Map<String, String> = mapOf(
        "Cache" to "读取本地配置与隐私协议是否已同意",
        "EventBus" to "注册应用内事件总线 EventBusRegistry",
        "Net" to "装入网络 SPI、登记默认 AppSet",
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
        "Im.spi.onAgree" to "IM·SDK初始化",
        "Im.sdk" to "初始化 TIM SDK 与 TUIKit 扩展（不登录）",
        "Im.logout" to "TIM 登出",
        "Im.sessionLogin" to "拉取 UserSig 后 TIM 登录或刷新",
        "Im.appForeground" to "TIM Push 进前台上报（需 TIM 已登录）",
        "Im.appBackground" to "TIM Push 退后台上报（需 TIM 已登录）",
        "Im.launcherBadgeForeground" to "解冻角标并按缓存刷新未读（需 TIM 已登录）",
        "Im.launcherBadgeBackground" to "定格角标与汇总通知（需 TIM 已登录）",
        "AgreementReady.gate" to "确认协议已同意，否则短路后续步骤",
        "AgreementReady.complete" to "标记协议后初始化已完成",
    )
}
