/*
 * Keeps a bounded, in-memory trace of launch-routing events and turns it into a readable session
 * report. Recording happens only while both the debug flag and UI test mode are on. step, fork,
 * repeatRisk, cacheSnapshot and fail each append one labelled entry under the lock and also send
 * it to the log. sessionReportText copies the list and joins four parts: a spoken journey, the raw
 * event list, a live snapshot, and an anchored flow summary. Both narrative parts infer an ordered
 * stage path by matching substrings in the entries, and fall back to the joined text plus the
 * snapshot when no entry matches.
 */
package com.common.core.session

import com.common.core.L
import com.common.core.application.AppUiTestMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 开机路由执行流：执行 / 分叉 / 重复风险 / 缓存快照 / 异常。
 *
 * 仅在 **L.isDebug && AppUiTestMode** 下记录；单例内存缓冲，最多保留 [MAX_LINES] 条。
 */
object AppLaunchRouteTrace {

    /**
     * Log tag for every mirrored entry; the report header in sessionReportText writes the same
     * text as a literal.
     */
    const val SECTION_TITLE = "AppLaunchRouteTrace"

    /**
     * Entry cap; trimIfNeeded drops the oldest entries once the list grows past it.
     */
    private const val MAX_LINES = 400
    /**
     * Guards every read and write of lines; readers copy the list under it and build text from the
     * copy.
     */
    private val lock = Any()
    /**
     * Entries keep the label prefixes written by the recording methods, and collectPath,
     * buildWhyLines and resolveLocus all match on those prefixes.
     */
    private val lines = ArrayList<String>()

    /** 实时快照提供者，拼入报告及流程推断所用的文本。 */
    @Volatile
    private var liveSnapshotProvider: (() -> String)? = null

    /**
     * Replaces any earlier provider and is not gated by shouldRecord. The provider runs again on
     * each report: up to three times per sessionReportText (the snapshot part, journeyStoryText
     * and buildFlowSummary), so its text may differ between parts.
     */
    @JvmStatic
    fun setLiveSnapshotProvider(provider: () -> String) {
        liveSnapshotProvider = provider
    }

    /**
     * Adds a blank entry and a header entry; both count toward MAX_LINES, and collectPath skips
     * both.
     */
    @JvmStatic
    fun appendSection(title: String) {
        if (!shouldRecord()) return
        synchronized(lock) {
            lines.add("")
            lines.add("======== $title ========")
            trimIfNeeded()
        }
    }

    /**
     * A blank detail drops the parentheses, so step("Index.jump", "") stores the action alone. A
     * detail is wrapped in full-width parentheses at the end, which is the form extractParenReason
     * reads back. The log call runs outside the lock.
     */
    @JvmStatic
    fun step(action: String, detail: String = "") {
        if (!shouldRecord()) return
        val d = if (detail.isBlank()) "" else "（$detail）"
        synchronized(lock) {
            lines.add("执行：$action$d")
            trimIfNeeded()
        }
        L.i(SECTION_TITLE, "执行：$action$d")
    }

    /**
     * The reason in the trailing parentheses is what the login, profile and MainTab explanations
     * later pull out with extractParenReason.
     */
    @JvmStatic
    fun fork(action: String, reason: String) {
        if (!shouldRecord()) return
        val r = if (reason.isBlank()) "" else "（$reason）"
        synchronized(lock) {
            lines.add("分叉：$action$r")
            trimIfNeeded()
        }
        L.i(SECTION_TITLE, "分叉：$action$r")
    }

    /**
     * Same format as step, but the entry is logged at warning level.
     */
    @JvmStatic
    fun repeatRisk(scene: String, detail: String) {
        if (!shouldRecord()) return
        val d = if (detail.isBlank()) "" else "（$detail）"
        synchronized(lock) {
            lines.add("重复风险：$scene$d")
            trimIfNeeded()
        }
        L.w(SECTION_TITLE, "重复风险：$scene$d")
    }

    /**
     * collectPath skips these entries when scanning line by line, but they still appear in the
     * blob used for fallback and keyword checks.
     */
    @JvmStatic
    fun cacheSnapshot(scene: String, detail: String) {
        if (!shouldRecord()) return
        val d = if (detail.isBlank()) "" else "（$detail）"
        synchronized(lock) {
            lines.add("缓存：$scene$d")
            trimIfNeeded()
        }
        L.i(SECTION_TITLE, "缓存：$scene$d")
    }

    /**
     * Logged at warning level; resolveLocus strips this prefix like the others.
     */
    @JvmStatic
    fun fail(action: String, detail: String = "") {
        if (!shouldRecord()) return
        val d = if (detail.isBlank()) "" else "（$detail）"
        synchronized(lock) {
            lines.add("异常：$action$d")
            trimIfNeeded()
        }
        L.w(SECTION_TITLE, "异常：$action$d")
    }

    /**
     * Not gated by recording. A new formatter on each call avoids sharing a SimpleDateFormat,
     * which is not thread-safe. It uses the device time zone and gives text such as
     * "09:05:03.042".
     */
    @JvmStatic
    fun wallTimeNow(): String =
        SimpleDateFormat("HH:mm:ss.SSS", Locale.US).apply {
            timeZone = TimeZone.getDefault()
        }.format(Date())

    /**
     * Not gated: it empties the buffer in any mode.
     */
    @JvmStatic
    fun clear() {
        synchronized(lock) {
            lines.clear()
        }
    }

    /**
     * Gated only on AppUiTestMode, not on L.isDebug. Parts come in the order story, trace,
     * snapshot, flow; blank parts are dropped and the rest are separated by a blank line.
     */
    @JvmStatic
    fun sessionReportText(): String {
        if (!AppUiTestMode.isEnabled()) return ""
        // Copying under the lock means the provider and all text building run without holding it.
        val traceLines = synchronized(lock) { lines.toList() }
        val tracePart =
            if (traceLines.isEmpty()) {
                ""
            } else {
                buildString {
                    append("======== AppLaunchRouteTrace ========\n")
                    // The count includes section headers and the blank lines added by
                    // appendSection.
                    append("（事件 ${traceLines.size} 条，上限 $MAX_LINES）")
                    for (line in traceLines) {
                        append('\n')
                        append(line)
                    }
                }
            }
        val snapshotPart =
            liveSnapshotProvider?.invoke()?.trim().orEmpty()
        // journeyStoryText takes its own copy of lines, so it can include entries added after
        // traceLines was copied.
        val storyPart = journeyStoryText()
        val flowPart = buildFlowSummary(traceLines)
        return listOf(storyPart, tracePart, snapshotPart, flowPart)
            .filter { it.isNotBlank() }
            .joinToString("\n\n")
    }

    /**
     * 口语化「本次进主页的路程」：闪屏 → 路由页 → 登录/补资料 → 开户引导 → 主页。
     */
    @JvmStatic
    fun journeyStoryText(): String {
        // Returns empty when test mode is off, nothing is recorded, or no stage can be inferred.
        if (!AppUiTestMode.isEnabled()) return ""
        val traceLines = synchronized(lock) { lines.toList() }
        if (traceLines.isEmpty()) return ""
        // All entries, each followed by a newline, then the snapshot. Keyword checks such as
        // hasAccountPwd=true and the fallback path search this combined text.
        val blob =
            buildString {
                for (line in traceLines) {
                    append(line)
                    append('\n')
                }
                append(liveSnapshotProvider?.invoke().orEmpty())
            }
        val path = collectPath(traceLines, blob)
        if (path.isEmpty()) return ""
        val story = buildSpokenJourneySteps(traceLines, path, blob)
        return buildString {
            append("======== ③ 本次进主页的路程 ========\n")
            append("流程：")
            // The path is stored as internal stage keys; stageSpoken turns each one into a
            // user-facing label.
            append(path.joinToString(" → ") { stageSpoken(it) })
            if (story.isNotEmpty()) {
                append('\n')
                // Explanation lines are numbered from 1.
                story.forEachIndexed { index, line ->
                    append("\n说明：${index + 1}. $line")
                }
            }
        }
    }

    /** 附加「为什么这么走」人话说明（带源码锚点）。 */
    private fun buildFlowSummary(traceLines: List<String>): String {
        // Builds the same blob and path as journeyStoryText but prints the raw stage keys and
        // anchored reason lines.
        if (traceLines.isEmpty()) return ""
        val blob =
            buildString {
                for (line in traceLines) {
                    append(line)
                    append('\n')
                }
                append(liveSnapshotProvider?.invoke().orEmpty())
            }
        val path = collectPath(traceLines, blob)
        if (path.isEmpty()) return ""
        val why = buildWhyLines(traceLines, path, blob)
        return buildString {
            append("======== 流程总结（带源码锚点） ========\n")
            append("流程：")
            append(path.joinToString(" → "))
            why.forEach { line ->
                append("\n说明：")
                append(line)
            }
        }
    }

    /**
     * A LinkedHashSet keeps the order in which stages are first seen and drops repeats. For
     * example, "分叉：Index.performJump → MainTab（…）" adds Index and then MainTab, and a later Index
     * entry changes nothing. One entry can add several stages, and they are checked in a fixed
     * order.
     */
    private fun collectPath(
        traceLines: List<String>,
        blob: String,
    ): LinkedHashSet<String> {
        val path = linkedSetOf<String>()
        fun add(stage: String) {
            path += stage
        }
        for (raw in traceLines) {
            val line = raw.trim()
            // Blank lines, section headers and cache entries never add a stage.
            if (line.isEmpty() ||
                line.startsWith("========") ||
                line.startsWith("缓存：")
            ) {
                continue
            }
            if (line.contains("Logo.") || line.contains("Logo →") || line.contains("toIndexAct")) {
                add("Logo")
            }
            if (line.contains("Index.jump") || line.contains("Index.performJump") || line.contains("→ Index")) {
                add("Index")
            }
            // LoginNavigator counts as login only when the line names none of MainTab, SetUserData
            // or FollowMe, so navigator entries routing to those targets do not add the login
            // stage.
            if (line.contains("LoginActivity") ||
                (line.contains("LoginNavigator") && !line.contains("MainTab") && !line.contains("SetUserData") && !line.contains("FollowMe"))
            ) {
                add("登录")
            }
            if (line.contains("SetUserData")) {
                add("补资料")
            }
            if (line.contains("dispatch → 引导链") ||
                line.contains("startFromUserAppFact") ||
                line.contains("FollowMePostLogin.startChain") ||
                line.contains("fetchThreeDoctorsThenChain")
            ) {
                // The label is taken from the whole blob, not this line, so every chain entry
                // yields the same label and the set keeps one copy.
                add(onboardingChainLabel(blob))
            }
            if (line.contains("MainTab") ||
                line.contains("finishToMain") ||
                line.contains("performJumpNewOrOldMain") ||
                (line.contains("performJump") && line.contains("MainTab")) ||
                line.contains("guideClosed")
            ) {
                add("MainTab")
            }
        }
        // Used only when no entry matched. These looser checks read the whole blob, including
        // cache entries and the snapshot; for example, a bare "Logo" anywhere adds the Logo stage.
        if (path.isEmpty()) {
            if (blob.contains("Logo")) add("Logo")
            if (blob.contains("Index")) add("Index")
            if (blob.contains("LoginActivity") || blob.contains("LoginNavigator")) add("登录")
            if (blob.contains("SetUserData")) add("补资料")
            if (blob.contains("startFromUserAppFact") ||
                blob.contains("dispatch → 引导链") ||
                blob.contains("FollowMePostLogin.startChain")
            ) {
                add(onboardingChainLabel(blob))
            }
            if (blob.contains("MainTab")) add("MainTab")
        }
        return path
    }

    /**
     * Checks run in order: method 5 by regex, method 1 by regex, then the two keywords. A blob
     * holding both interventionMethod=5 and =1 therefore gets the method-5 label, and spaces
     * around "=" are allowed.
     */
    private fun onboardingChainLabel(blob: String): String {
        return when {
            Regex("""interventionMethod\s*=\s*5""").containsMatchIn(blob) -> "开户链(method=5 自我管理)"
            Regex("""interventionMethod\s*=\s*1""").containsMatchIn(blob) -> "开户链(method=1 干预强化)"
            blob.contains("自我管理") -> "开户链(method=5 自我管理)"
            blob.contains("干预强化") -> "开户链(method=1 干预强化)"
            else -> "开户链"
        }
    }

    /**
     * Chain labels are replaced longest first; replacing the bare "开户链" first would stop the
     * qualified forms from matching. For example, "开户链(method=5 自我管理)" becomes "开户引导·自我管理".
     */
    private fun stageSpoken(stage: String): String {
        return when {
            stage == "Logo" -> "闪屏"
            stage == "Index" -> "路由页"
            stage == "登录" -> "登录页"
            stage == "补资料" -> "补资料"
            stage == "MainTab" -> "主页"
            stage.startsWith("开户链") ->
                stage
                    .replace("开户链(method=5 自我管理)", "开户引导·自我管理")
                    .replace("开户链(method=1 干预强化)", "开户引导·干预强化")
                    .replace("开户链", "开户引导")
            else -> stage
        }
    }

    /**
     * Adds one sentence per stage present, in a fixed stage order rather than path order, plus an
     * optional follow-me verdict built from the first getGuideUrl step.
     */
    private fun buildSpokenJourneySteps(
        traceLines: List<String>,
        path: Set<String>,
        blob: String,
    ): List<String> {
        val out = mutableListOf<String>()
        if (path.contains("Logo")) {
            val line =
                when {
                    blob.contains("hasAccountPwd=true") ->
                        "打开 App，先到闪屏。本机存着账号密码，后台悄悄登录（不等它结束），然后去路由页。"
                    blob.contains("无本地账号密码") || blob.contains("跳过静默登录") ->
                        "打开 App，先到闪屏。本机没有账号密码，跳过悄悄登录，直接去路由页。"
                    else ->
                        "打开 App，先到闪屏，再进路由页。"
                }
            out.add(line)
        }
        if (path.contains("Index")) {
            // The first matching branch wins: login, then profile, then onboarding chain, then
            // MainTab. A path with login and MainTab gets only the login sentence here.
            when {
                path.contains("登录") ->
                    out.add("路由页一看：还没有有效登录态，把人送到登录页。")
                path.contains("补资料") && !path.contains("登录") ->
                    out.add("路由页一看：人已登录，但资料不全，先去补资料。")
                path.any { it == "开户链" || it.startsWith("开户链(") } ->
                    out.add("路由页拉了跟我学配置，判断要走开户引导。")
                path.contains("MainTab") && !path.contains("登录") && !path.contains("补资料") -> {
                    // Treated as a plain route when the blob says isOpenFollowMe!=1 or holds
                    // isFollowMe=0.
                    val plain =
                        blob.contains("isOpenFollowMe!=1") ||
                            Regex("""isFollowMe=0""").containsMatchIn(blob)
                    out.add(
                        if (plain) {
                            "路由页判断：不用跟我学开户引导，直接进主页。"
                        } else {
                            "路由页分叉结束，直接进主页。"
                        },
                    )
                }
                else -> out.add("经过路由页，决定下一步往哪走。")
            }
        }
        if (path.contains("登录")) {
            // Uses the trailing reason of the first login fork, cut to 120 characters by
            // compactReason.
            val reason =
                traceLines.firstOrNull {
                    it.startsWith("分叉：") && it.contains("LoginActivity")
                }?.let { extractParenReason(it) }
            out.add(
                if (!reason.isNullOrBlank()) {
                    "登录页：因为「${compactReason(reason)}」需要重新登录。"
                } else {
                    "登录页：用户完成登录（或从第三方登录回来）。"
                },
            )
        }
        if (path.contains("补资料")) {
            val reason =
                traceLines.firstOrNull {
                    it.startsWith("分叉：") && it.contains("SetUserData")
                }?.let { extractParenReason(it) }
            out.add(
                if (!reason.isNullOrBlank()) {
                    "补资料页：因为「${compactReason(reason)}」，要先把姓名等资料填齐。"
                } else {
                    "补资料页：首次完善资料后再继续。"
                },
            )
        }
        // Only step entries that carry both getGuideUrl and isFollowMe= count as the service
        // verdict.
        val getGuide =
            traceLines.firstOrNull {
                it.startsWith("执行：") &&
                    it.contains("getGuideUrl") &&
                    it.contains("isFollowMe=")
            }
        if (getGuide != null) {
            val fm = Regex("""isFollowMe=(\d+)""").find(getGuide)?.groupValues?.get(1)
            val im = Regex("""interventionMethod=([^\s]+)""").find(getGuide)?.groupValues?.get(1)
            val toLeakage = path.any { it == "开户链" || it.startsWith("开户链(") }
            val imPart =
                when (im) {
                    "5" -> "，interventionMethod=自我管理"
                    "1" -> "，interventionMethod=干预强化"
                    // A missing, empty or "—" method adds nothing to the sentence.
                    null, "", "—" -> ""
                    else -> "，interventionMethod=method=$im"
                }
            // A chain stage in the path wins over fm being "0" when choosing the verdict.
            out.add(
                "跟我学服务判定（接口 code=7 → isFollowMe=$fm$imPart）：${
                    when {
                        toLeakage -> "要走开户引导。"
                        fm == "0" -> "不用开户引导，跳过链。"
                        else -> "未进开户引导。"
                    }
                }",
            )
        }
        if (path.any { it == "开户链" || it.startsWith("开户链(") }) {
            // first cannot throw here, because the enclosing check used the same predicate.
            val chainStage =
                path.first { it == "开户链" || it.startsWith("开户链(") }
            out.add(
                "开户引导（${stageSpoken(chainStage)}）：可能弹 H5、确认目标/服务等；走完或跳过后再进主页。",
            )
        }
        if (path.contains("MainTab")) {
            // The regex needs "isOpenFollowMe=" with nothing in between, so "isOpenFollowMe!=1"
            // does not match and falls to the generic sentence.
            val isOpen = Regex("""isOpenFollowMe=(\d+)""").find(blob)?.groupValues?.get(1)
            out.add(
                when (isOpen) {
                    "1" -> "到达主页 MainTab。当前是跟我学首页（FollowMe）。"
                    "0" -> "到达主页 MainTab。当前是老版指导首页。"
                    else -> "到达主页 MainTab，这一趟路程结束。"
                },
            )
        }
        return out
    }

    /**
     * Each reason is prefixed by withLocus with the page and method read from its anchor entry. At
     * most one line comes per stage group, then duplicates are removed and the list is capped at
     * six.
     */
    private fun buildWhyLines(
        traceLines: List<String>,
        path: Set<String>,
        blob: String,
    ): List<String> {
        val out = mutableListOf<String>()
        fun flowLine(anchorLine: String?, message: String): String = withLocus(anchorLine, message)

        if (path.contains("Logo")) {
            val logoLine =
                traceLines.firstOrNull {
                    it.contains("Logo.tryProceedSplash") || it.contains("Logo →") || it.contains("toIndexAct")
                }
            when {
                blob.contains("hasAccountPwd=true") ->
                    out.add(flowLine(logoLine, "有本地账密，闪屏侧静默登录（不等待）后进 Index"))
                blob.contains("无本地账号密码") || blob.contains("跳过静默登录") ->
                    out.add(flowLine(logoLine, "无本地账密，跳过静默登录进 Index"))
            }
        }
        if (path.contains("登录")) {
            val loginFork = traceLines.firstOrNull { it.startsWith("分叉：") && it.contains("LoginActivity") }
            // Unlike the MainTab branch, this reason is not shortened by compactReason.
            val reason = extractParenReason(loginFork)
            out.add(
                flowLine(
                    loginFork,
                    if (!reason.isNullOrBlank()) "因「$reason」进登录页" else "无有效本地登录态 → 登录页",
                ),
            )
        }
        if (path.contains("补资料")) {
            val setUserFork = traceLines.firstOrNull { it.startsWith("分叉：") && it.contains("SetUserData") }
            val reason = extractParenReason(setUserFork)
            out.add(
                flowLine(
                    setUserFork,
                    if (!reason.isNullOrBlank()) "因「$reason」需先完善资料" else "needsProfileSetup=true，需先完善资料",
                ),
            )
        }
        val fact =
            traceLines.firstOrNull {
                it.startsWith("执行：") &&
                    it.contains("getGuideUrl") &&
                    it.contains("isFollowMe=")
            }
        if (fact != null) {
            val isFollowMe = Regex("""isFollowMe=(\d+)""").find(fact)?.groupValues?.get(1)
            val im = Regex("""interventionMethod=([^\s]+)""").find(fact)?.groupValues?.get(1)
            // Matches either "chain1/5=" or "chain1/5/6=" followed by word characters; both are
            // printed as chain1/5/6.
            val chain =
                Regex("""chain1/5(?:/6)?=(\w+)""").find(fact)?.groupValues?.get(1)
            val factParts =
                buildList {
                    isFollowMe?.let { add("isFollowMe=$it") }
                    im?.let { add("interventionMethod=$it") }
                    chain?.let { add("chain1/5/6=$it") }
                }
            // The fact line is added only when at least one of the three values was parsed.
            if (factParts.isNotEmpty()) {
                val toLeakage = path.any { it == "开户链" || it.startsWith("开户链(") }
                out.add(
                    flowLine(
                        fact,
                        if (toLeakage) {
                            "跟我学 fact：${factParts.joinToString(" ")} → 进入开户链"
                        } else {
                            "跟我学 fact：${factParts.joinToString(" ")} → 未进开户链"
                        },
                    ),
                )
            }
        }
        if (path.any { it == "开户链" || it.startsWith("开户链(") }) {
            val chainLine =
                traceLines.firstOrNull {
                    it.contains("dispatch → 引导链") ||
                        it.contains("startFromUserAppFact") ||
                        it.contains("FollowMePostLogin.startChain") ||
                        it.contains("fetchThreeDoctorsThenChain")
                }
            val chainLabel =
                path.first { it == "开户链" || it.startsWith("开户链(") }
            out.add(flowLine(chainLine, "真正启动$chainLabel"))
        }
        if (path.contains("MainTab")) {
            // Uses the latest fork toward the main frame, while the other groups use the earliest
            // entry.
            val finishFork =
                traceLines.lastOrNull {
                    it.startsWith("分叉：") &&
                        (it.contains("MainTab") || it.contains("finishToMain") || it.contains("主框架"))
                }
            val reason = extractParenReason(finishFork)
            // Without such a fork, the anchor falls back to the last entry mentioning MainTab of
            // any kind.
            val mainLine =
                finishFork
                    ?: traceLines.lastOrNull { it.contains("MainTab") }
            val msg =
                when {
                    !reason.isNullOrBlank() -> "因「${compactReason(reason)}」进入 MainTab"
                    blob.contains("isOpenFollowMe!=1") || Regex("""isFollowMe=0""").containsMatchIn(blob) ->
                        "isFollowMe/isOpenFollowMe 不为 1，不走开户链 → MainTab"
                    else -> "完成前置分叉后进入 MainTab"
                }
            out.add(flowLine(mainLine, msg))
        }
        return out.distinct().take(6)
    }

    /** 从事件行推断页面与方法锚点。 */
    private fun resolveLocus(eventLine: String?): Pair<String, String> {
        if (eventLine.isNullOrBlank()) {
            return "—" to "—"
        }
        val normalized =
            eventLine
                .removePrefix("分叉：")
                .removePrefix("执行：")
                .removePrefix("异常：")
                .removePrefix("重复风险：")
                .trim()
                .replace(Regex("""（[^）]*）\s*$"""), "")
                .trim()
        val position =
            when {
                normalized.contains("getGuideUrl") -> {
                    val prefix = normalized.substringBefore(" getGuideUrl").trim()
                    // substringBefore returns the whole string when " getGuideUrl" is missing, for
                    // example when the text begins with getGuideUrl. Then prefix equals normalized
                    // and the bare label is used.
                    if (prefix.isNotEmpty() && prefix != normalized) {
                        "$prefix.getGuideUrl / recordGetGuideUrlResult"
                    } else {
                        "getGuideUrl / recordGetGuideUrlResult"
                    }
                }
                // Text before the first arrow is the place the event came from, not its target.
                normalized.contains("→") -> normalized.substringBefore("→").trim()
                else -> normalized.substringBefore('（').trim().ifEmpty { normalized }
            }.ifEmpty { "—" }
        val page =
            when {
                position.startsWith("Logo") -> "LogoAnimationActivity"
                position.startsWith("Index") -> "IndexActivity"
                position.startsWith("LoginNavigator") -> "LoginNavigator"
                // This branch uses contains, unlike its neighbours, so a fork naming LoginActivity
                // after other text still maps to the login page.
                position.contains("LoginActivity") -> "IndexActivity→LoginActivity"
                position.startsWith("SetUserData") -> "SetUserDataActivity"
                position.startsWith("FollowMePostLogin") -> "FollowMePostLoginHelper"
                position.startsWith("FollowMeNavigation") -> "FollowMeNavigation"
                position.startsWith("HomeFollowMeChain") -> "HomeFollowMeChainHelper"
                position.startsWith("HomeUserFragment") -> "HomeUserFragment"
                position.startsWith("AllScreenWebView") -> "AllScreenWebViewActivity"
                position.contains("MainTab") -> "MainTabActivity"
                else -> "—"
            }
        // The method text is cut to 80 characters.
        return page to position.take(80)
    }

    /**
     * Reads only full-width parentheses that close the line; the content cannot contain a closing
     * parenthesis. Returns null for a null or blank line, or when there is no such ending.
     */
    private fun extractParenReason(line: String?): String? {
        if (line.isNullOrBlank()) return null
        return Regex("""（([^）]+)）\s*$""").find(line)?.groupValues?.get(1)?.trim()
    }

    /**
     * Text over 120 characters keeps its first 117 plus an ellipsis, so a 150-character reason
     * becomes 118 characters.
     */
    private fun compactReason(reason: String): String {
        val t = reason.trim()
        return if (t.length <= 120) t else t.take(117) + "…"
    }

    /**
     * Produces "[页面=… · 方法=…] message", with "—" filling in when no anchor entry was found.
     */
    private fun withLocus(eventLine: String?, message: String): String {
        val (page, position) = resolveLocus(eventLine)
        return "[页面=$page · 方法=$position] $message"
    }

    /**
     * The caller must hold the lock. A loop rather than a single removal is needed because
     * appendSection adds two entries at once.
     */
    private fun trimIfNeeded() {
        while (lines.size > MAX_LINES) {
            lines.removeAt(0)
        }
    }

    /**
     * Checked before taking the lock; reporting and clear use different gates.
     */
    private fun shouldRecord(): Boolean = L.isDebug && AppUiTestMode.isEnabled()
}
