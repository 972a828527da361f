/*
 * Writes login, logout and avatar diagnostics into LoginSessionTrace and builds a live text
 * snapshot of account, platform session, IM and routing state. The login, failure, userinfo-photo
 * and avatar-bind recorders do nothing unless AppUiTestMode is enabled, and the snapshot builder
 * then returns an empty string; the logout audit methods have no such check. All state is read on
 * demand from PreferenceHelper, CommonUtils.getSelfInfo(), the user DAO, LoginHelper, ImRegistry
 * and the three-manage group helpers, and the object keeps no state of its own.
 * installLiveSnapshot hands buildLiveSnapshot to LoginSessionTrace as a provider. The private
 * *Spoken helpers turn raw codes into readable lines that both the trace recorders and the
 * snapshot use.
 */
package com.veltefen.xuser.common

import android.text.TextUtils
import com.common.core.application.AppUiTestMode
import com.common.core.im.ImRegistry
import com.common.core.im.session.ImKickedOfflineGate
import com.common.core.session.AppLaunchRouteTrace
import com.common.core.session.LoginSessionTrace
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.User
import com.veltefen.xuser.network.http.LoginHelper
import org.json.JSONArray

/**
 * Xuser 会话排查诊断日志。
 *
 * 本类负责：
 *  - 登录成功 / 失败、userinfo 头像回执、头像 UI 绑定写入 [com.common.core.session.LoginSessionTrace]；
 *  - 登出各阶段审计（本地账号 / 平台态 / 业务 IM 态）；
 *  - 通过 [buildLiveSnapshot] 提供实时诊断快照。
 */
object LoginSessionTraceSupport {

    /**
     * Registers a lambda rather than a computed string, so each time the provider is invoked the
     * snapshot is rebuilt from current preferences and memory state.
     */
    @JvmStatic
    fun installLiveSnapshot() {
        LoginSessionTrace.setLiveSnapshotProvider { buildLiveSnapshot() }
    }

    /**
     * Opens a timestamped section named after source, then notes the account, the user summary
     * lines, service type, VIP type, care team and token length. It writes the full token as a
     * separate entry and ends with the current platform status line. A null or blank account is
     * shown as "—".
     */
    @JvmStatic
    fun recordLoginSuccess(source: String, account: String?, user: User, token: String) {
        // Returns before touching the trace when UI test mode is off, so in normal runs a login
        // leaves nothing here.
        if (!(AppUiTestMode.isEnabled()
                )
            ) {
            return
        }
        LoginSessionTrace.appendSection("登录成功·$source [${LoginSessionTrace.wallTimeNow()}]")
        LoginSessionTrace.note(
            buildString {
                append("账号 ")
                append(account?.trim().orEmpty().ifEmpty { "—" })
                append(" 刚登录成功（来源 ")
                append(source)
                append("）")
            }
        )
        describeUserForTrace(user).forEach { LoginSessionTrace.note(it) }
        LoginSessionTrace.note("服务类型：${serviceTypeSpoken(user)}")
        LoginSessionTrace.note(vipSpoken(user))
        LoginSessionTrace.note(careTeamSpoken(user))
        // The readable note carries only the token length; the raw value goes into the "token"
        // entry on the next line.
        LoginSessionTrace.note("平台 token 已写入（长度 ${token.length}）；完整 token 见下方技术细节")
        LoginSessionTrace.entry("token", token)
        // Reads LoginHelper state at the moment of the call, so the recorded platform status is
        // whatever the login flow has set by the time this runs.
        appendSessionPrefLines()
    }

    /**
     * Emits a single warning; a null or whitespace-only errorMessage is rendered as "—".
     */
    @JvmStatic
    fun recordLoginFailure(source: String, errorCode: Int, errorMessage: String?) {
        if (!(AppUiTestMode.isEnabled()
                )
            ) {
            return
        }
        LoginSessionTrace.warn(
            "登录失败",
            "来源 $source，错误码 $errorCode，原因 ${errorMessage?.trim().orEmpty().ifEmpty { "—" }}"
        )
    }

    /**
     * Unlike the login recorders this has no test-mode check. It appends the logout audit heading;
     * recordLocalAccountCleanup and recordPlatformAndTokenCleanup append no heading of their own.
     */
    @JvmStatic
    @JvmOverloads
    fun beginLogoutSection(source: String = "LoginHelper.logout") {
        LoginSessionTrace.appendSection("登出全流程审计")
        LoginSessionTrace.note("开始登出（触发点 $source），下面逐项检查本地是否清干净")
    }

    /**
     * Collects one problem string per leftover item and emits either one all-clear note or one
     * warning joined with "；". For example, a remaining userId 42 plus a doctor ID gives "userId
     * 还在=42；医生 ID 未清".
     */
    @JvmStatic
    fun recordLocalAccountCleanup() {
        val problems = buildList {
            // Uses contains rather than the int value, so a key that still exists counts as
            // leftover even if it holds 0.
            if (PreferenceHelper.contains("com.veltefen.xuser.userid")) add("userId 还在=${PreferenceHelper.getInt("com.veltefen.xuser.userid")}")
            if (PreferenceHelper.contains("com.veltefen.xuser.role")) add("role 还在=${PreferenceHelper.getInt("com.veltefen.xuser.role")}")
            if (!PreferenceHelper.getString("co.management.group").isNullOrEmpty()) add("三师群 ID 未清")
            if (!PreferenceHelper.getString("my.doctor.userid").isNullOrEmpty()) add("医生 ID 未清")
            if (!PreferenceHelper.getString("my.dietitian.userid").isNullOrEmpty()) add("营养师 ID 未清")
            if (CommonUtils.getSelfInfo() != null) add("内存里还有 selfInfo")
        }
        if (problems.isEmpty()) {
            LoginSessionTrace.note("本地账号已清干净（userId / 角色 / 三师群 / 内存用户都空了）")
        } else {
            LoginSessionTrace.warn("登出未清干净·本地账号", problems.joinToString("；"))
        }
    }

    /**
     * Checks disk credentials, LoginHelper platform flags, guide and follow-me preferences,
     * readiness and the kicked gate. It reports all leftovers in one warning or one all-clear
     * note, then always adds the IM business line.
     */
    @JvmStatic
    @JvmOverloads
    fun recordPlatformAndTokenCleanup(expectManualLogout: Boolean = true) {
        val problems = buildList {
            if (!PreferenceHelper.getString("com.veltefen.xuser.token").isNullOrEmpty()) add("磁盘 token 还在")
            if (!PreferenceHelper.getString("password").isNullOrEmpty()) add("密码还在")
            if (!PreferenceHelper.getString("com.veltefen.wx.open.id").isNullOrEmpty()) add("微信 openId 还在")
            if (LoginHelper.isPlatformLogined()) add("平台仍显示已登录")
            if (LoginHelper.hasLocalPlatformSession()) add("本地仍有平台会话")
            // With expectManualLogout=false, both this check and the kicked-gate check below are
            // skipped; the other eight checks still run.
            if (expectManualLogout && !LoginHelper.isLogout()) add("手动登出标记 mbLogout=false")
            if (!PreferenceHelper.getString("homeDoId").isNullOrEmpty()) add("首页引导 homeDoId 未清")
            // isOpenFollowMe must read 0 after logout; any other value, including a stale 1, is
            // reported.
            if (PreferenceHelper.getInt("isOpenFollowMe") != 0) add("跟我学开关 isOpenFollowMe 未归零")
            if (!TextUtils.isEmpty(ThreeManageGroupReadiness.currentGroupId())) add("三师 readiness 仍有 groupId")
            if (expectManualLogout && ImKickedOfflineGate.isKickedByOtherDevice()) add("被踢门闩未清")
        }
        if (problems.isEmpty()) {
            LoginSessionTrace.note("平台态已清干净（token/密码空、未登录、跟我学开关归零、被踢门闩已清）")
        } else {
            LoginSessionTrace.warn("登出未清干净·平台态", problems.joinToString("；"))
        }
        // Runs whether or not problems were found, so the readiness state is noted here even when
        // it was already listed above as a problem.
        recordImBusinessCleanup()
    }

    /**
     * Always emits a note, never a warning, and picks the wording by whether
     * ThreeManageGroupReadiness still returns a group ID.
     */
    private fun recordImBusinessCleanup() {
        LoginSessionTrace.note(
            if (ThreeManageGroupReadiness.currentGroupId().isEmpty()) {
                "业务 IM 态：三师群 readiness 已清"
            } else {
                "业务 IM 态：三师群 readiness 仍有残留 groupId"
            }
        )
    }

    /**
     * Logs one line comparing four avatars: the one in the userinfo response, the in-memory
     * selfInfo avatar, and the database avatar before and after. It may then add up to two
     * warnings for the current user. dbPhotoBefore defaults to null and is then shown as "空".
     */
    @JvmStatic
    fun recordUserInfoPhoto(
        userId: Int,
        photo: String?,
        queryUserId: Int,
        dbPhotoBefore: String? = null
    ) {
        if (!(AppUiTestMode.isEnabled()
                )
            ) {
            return
        }
        val photoUrl = photo.orEmpty()
        // Takes the memory avatar only when selfInfo belongs to the same userId; for another
        // user's info it stays empty.
        val memoryAvatar = CommonUtils.getSelfInfo()
            ?.takeIf { it.userId == userId }
            ?.avatar
            .orEmpty()
        // Read at call time, so "after" reflects whatever the caller has already written to the
        // database.
        val dbAvatarAfter = DAOFactory.getInstance().userDAO.getUser(userId)?.avatar.orEmpty()
        // Self is decided from the stored userId preference, not from selfInfo, and both warnings
        // below require it.
        val isSelf = userId == PreferenceHelper.getInt("com.veltefen.xuser.userid")
        LoginSessionTrace.note(
            buildString {
                append("拉 userinfo 头像（")
                append(if (isSelf) "自己" else "他人 userId=$userId")
                append("）：接口=")
                append(photoUrl.ifEmpty { "空" })
                append("，内存=")
                append(memoryAvatar.ifEmpty { "空" })
                append("，库前=")
                append(dbPhotoBefore.orEmpty().ifEmpty { "空" })
                append("，库后=")
                append(dbAvatarAfter.ifEmpty { "空" })
            }
        )
        // Both warnings can fire together. With photo "a.png" and an empty memory avatar, the
        // memory value differs from the response and is also empty, so the out-of-sync and
        // possible-404 warnings both appear.
        if (isSelf && photoUrl.isNotEmpty() && memoryAvatar != photoUrl) {
            LoginSessionTrace.warn(
                "头像·内存未同步",
                "接口已返回 photo，但 getSelfInfo().avatar 还是旧的，我的页可能仍显示占位"
            )
        }
        if (isSelf && photoUrl.isNotEmpty() && memoryAvatar.isEmpty()) {
            LoginSessionTrace.warn(
                "头像·可能404",
                "photo 非空但内存空；若 UI 仍占位，去网络面板看 Glide 是否 404：$photoUrl"
            )
        }
    }

    /**
     * Warns and returns when the bound URL is null or empty. Otherwise it compares the URL with
     * the database avatar of the current selfInfo user and warns only when the database holds a
     * non-empty, different value.
     */
    @JvmStatic
    fun recordAvatarUiBind(page: String, avatarUrl: String?) {
        if (!(AppUiTestMode.isEnabled()
                )
            ) {
            return
        }
        val url = avatarUrl.orEmpty()
        if (url.isEmpty()) {
            LoginSessionTrace.warn("头像·UI跳过", "$page 内存头像为空，仍显示占位图")
            return
        }
        // Empty when there is no selfInfo or no stored avatar, and then no mismatch can be
        // reported.
        val dbAvatar = CommonUtils.getSelfInfo()?.let { user ->
            DAOFactory.getInstance().userDAO.getUser(user.userId)?.avatar
        }.orEmpty()
        if (dbAvatar.isNotEmpty() && dbAvatar != url) {
            LoginSessionTrace.warn(
                "头像·UI与库不一致",
                "$page 内存 url 与库不同；库=$dbAvatar url=$url"
            )
        }
    }

    /**
     * A single note combining the spoken platform status, the manual logout flag and the in-memory
     * token length.
     */
    private fun appendSessionPrefLines() {
        LoginSessionTrace.note(
            "平台状态 ${platformStatusSpoken()}；手动登出标记=${LoginHelper.isLogout()}；内存 token 长度=${
                LoginHelper.getToken().length
            }"
        )
    }

    /**
     * 拼「账号·分叉·会话」实时诊断快照（仅 UI 测试模式下有内容）。
     *
     * 文本结构：
     *  ① 用户状态；② TIM 登录；③ 分叉怎么判（接口 · 字段）；
     *  ④ 本次进主页的路程与当前落点；
     *  — 附录：平台会话 / 用户资料 / TIM 三师群排查细节。
     */
    internal fun buildLiveSnapshot(): String {
        // Outside test mode the provider yields an empty string.
        if (!AppUiTestMode.isEnabled()) {
            return ""
        }
        // Sections are written in the fixed order ① to ④ with a blank line between them, followed
        // by the appendix of platform, user and IM details. trimEnd drops the trailing newline
        // left by the last appendLine.
        return buildString {
            appendUserStatusSection(this)
            appendLine()
            appendTimStatusSection(this)
            appendLine()
            appendForkDictionarySection(this)
            appendLine()
            appendLoginFlowSection(this)
            appendLine()
            appendLine("======== 附录·技术细节（对照用） ========")
            appendPlatformSessionSnapshot(this)
            appendUserSnapshot(this)
            appendTimSnapshot(this)
        }.trimEnd()
    }

    /**
     * When selfInfo is null, only disk userId, role and platform status are printed, with absent
     * keys shown as "已清". The manual-logout line is added if that flag is set, and the per-user
     * lines are skipped.
     */
    private fun appendUserStatusSection(sb: StringBuilder) {
        sb.appendLine("======== ① 用户状态 ========")
        val user = CommonUtils.getSelfInfo()
        if (user == null) {
            sb.appendLine("说明：当前内存里没有登录用户（selfInfo 为空）")
            sb.appendLine(
                "说明：磁盘 userId=${formatIntPref("com.veltefen.xuser.userid")}，角色=${formatIntPref("com.veltefen.xuser.role")}，平台=${platformStatusSpoken()}"
            )
            if (LoginHelper.isLogout()) {
                sb.appendLine("说明：手动登出标记为 true，按「已登出」处理")
            }
            return
        }
        describeUserForTrace(user).forEach { sb.appendLine("说明：$it") }
        sb.appendLine("服务类型：${serviceTypeSpoken(user)}")
        sb.appendLine("说明：${vipSpoken(user)}")
        sb.appendLine("说明：${careTeamSpoken(user)}")
        sb.appendLine("说明：${threeManageSpoken()}")
        sb.appendLine("说明：${platformSpoken()}")
        prefString("")
            .takeIf { it != "—" }
            ?.let { ref -> sb.appendLine("说明：推广码 / 渠道码 ${ref}") }
    }

    /**
     * Returns early when IM is not installed. Otherwise it picks one of three verdicts in order:
     * not logged in, logged in under a different user ID, or success.
     */
    private fun appendTimStatusSection(sb: StringBuilder) {
        sb.appendLine("======== ② TIM 登录 ========")
        if (!ImRegistry.isInstalled()) {
            sb.appendLine("异常：结论=未登录成功（IM 能力未装配，根本连不上腾讯云）")
            return
        }
        val auth = ImRegistry.auth()
        val timUid = auth.loggedInUserId
        val platformUid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        val timLoggedIn = auth.isLoggedIn
        when {
            !timLoggedIn -> {
                // Platform counts as logged in if LoginHelper says so or a token is stored on
                // disk; this changes only the explanatory wording, not the verdict.
                val platformLoggedIn =
                    LoginHelper.isPlatformLogined() ||
                        PreferenceHelper.getString("com.veltefen.xuser.token").orEmpty().isNotEmpty()
                if (platformLoggedIn) {
                    sb.appendLine("异常：结论=未登录成功（平台已登录，但 TIM 还没上——消息/通话不可用）")
                    sb.appendLine("说明：常见原因：UserSig 还在拉、Session 里程碑未跑完、或被踢后门闩挡住冷启动补登")
                } else {
                    sb.appendLine("异常：结论=未登录（平台也未登录，TIM 自然也不会登）")
                }
                if (ImKickedOfflineGate.isKickedByOtherDevice()) {
                    sb.appendLine("异常：本机曾被其它设备踢下线（kickedGate=true），冷启动可能故意跳过 TIM 静默重登")
                }
            }

            // The mismatch check needs a positive platform userId and a non-blank TIM ID. For
            // example, TIM "123" with platform 456 is flagged, while platform userId 0 or a null
            // TIM ID falls through to the success branch.
            platformUid > 0 &&
                !timUid.isNullOrBlank() &&
                timUid != platformUid.toString() -> {
                sb.appendLine("异常：结论=登录异常（TIM 已登录，但 timUserId=$timUid 与平台 userId=$platformUid 不一致）")
                sb.appendLine("说明：可收发消息，但可能串号，建议登出重登")
            }

            else -> {
                // A logged-in session with no reported TIM user ID prints "—" here.
                sb.appendLine("说明：结论=登录成功（timUserId=${timUid ?: "—"}），可收发消息/通话")
                if (platformUid > 0) {
                    sb.appendLine("说明：与平台 userId=$platformUid 一致")
                }
            }
        }
    }

    /**
     * Static reference text only: it reads no state and prints the same lines in every snapshot.
     */
    private fun appendForkDictionarySection(sb: StringBuilder) {
        sb.appendLine("======== ③ 分叉怎么判（接口 · 字段） ========")
        sb.appendLine("说明：打开 App → 主页这一路，几乎都靠下面几样东西分叉。对照「网络」面板搜接口名即可。")
        sb.appendLine()
        sb.appendLine("说明：【接口 1】GET cgm/userAppFact/info?code=7")
        sb.appendLine("说明：  代码里叫 getGuideUrl(7)。冷启动 Index、登录后、进主页刷新都会打。")
        sb.appendLine("说明：  返回一整包「用户应用事实」fact，后面字段都从这里来。")
        sb.appendLine()
        sb.appendLine("说明：【字段】isFollowMe（接口）→ 写入磁盘 isOpenFollowMe")
        sb.appendLine("说明：  =1 → 跟我学首页壳（FollowMe）")
        sb.appendLine("说明：  ≠1 → 老版指导首页 5 Tab；一般也不走开户引导链")
        sb.appendLine()
        sb.appendLine("说明：【字段】interventionMethod（接口，在 fact 里）")
        sb.appendLine("说明：  =1 → 干预强化开户：知情同意 → 目标确认 → 服务确认 → welcome 引导 H5")
        sb.appendLine("说明：  =5 → 自我管理开户：知情同意 → 自我管理目标 H5 → welcome（跳过服务确认）")
        sb.appendLine("说明：  =6 → 药物结合干预：知情同意 → serviceConfirmUrl → close")
        sb.appendLine("说明：  其它/空 → 即使 isFollowMe=1 也不跑开户链，直接进主页")
        sb.appendLine()
        sb.appendLine("说明：【开户链里还会看的 fact 字段】")
        sb.appendLine("说明：  informTextUrl 非空且 informTextEnable==0 → 弹知情同意；Enable!=0 或 URL 空则跳过")
        sb.appendLine("说明：  targetCollection / targetConfirmUrl → 要不要弹「目标确认」H5")
        sb.appendLine("说明：  isServiceConfirmation / serviceConfirmUrl → 要不要弹「服务确认」（仅 method=1）")
        sb.appendLine("说明：  selfMgmtTargetCollected / selfManageGuideUrl → 自我管理目标（仅 method=5）")
        sb.appendLine("说明：  id / isSaleConfirm / hasShowResperPhoto → 销售复访要不要再弹 welcome")
        sb.appendLine()
        sb.appendLine("说明：【接口 2】GET cgm/serv/userInProgressServ")
        sb.appendLine("说明：  结果写入磁盘 servPlan。跟「进哪类首页」无关；")
        sb.appendLine("说明：  servPlan=1 时老首页侧有低 GI 等能力（进主页之后的事）。")
        sb.appendLine()
        sb.appendLine("说明：【本地，不靠接口】资料齐不齐 ProfileSetupHelper")
        sb.appendLine("说明：  看姓名、生日、身高、体重。缺了 → 先去补资料页，再谈 code=7 / 开户链。")
        sb.appendLine()
        sb.appendLine("说明：【本地】有没有账号密码 / token")
        sb.appendLine("说明：  无凭证 → 登录页；有凭证闪屏可静默登录。")
        sb.appendLine()
        sb.appendLine("说明：【角色】非患者（医生/营养师等）→ 通常直进 MainTab，不走开户链。")
        sb.appendLine()
        sb.appendLine("流程：无凭证→登录 → 资料缺→补资料 → code=7 → isFollowMe分首页 → method 1/5/6 才开户引导 → MainTab")
        sb.appendLine("说明：完整对照表见工程文档 README(启动路由与开户引导).md")
    }

    /**
     * Prefers the journey story recorded by AppLaunchRouteTrace. When that story is blank, it
     * falls back to describing the current state against the dictionary in section ③.
     */
    private fun appendLoginFlowSection(sb: StringBuilder) {
        val story = AppLaunchRouteTrace.journeyStoryText().trim()
        if (story.isNotBlank()) {
            // Relabels the first "======== ③ " heading in the story to ④ to match this snapshot's
            // numbering; a story without that heading is appended unchanged.
            sb.append(
                story.replaceFirst("======== ③ ", "======== ④ ", ignoreCase = false)
            ).appendLine()
            sb.appendLine()
            sb.appendLine("说明：—— 当前落点（对照上面字典）——")
            sb.appendLine("说明：${followMeSpoken()}")
            sb.appendLine("说明：${guideFlowSpoken()}")
            // A blank or missing servPlan is shown as "未缓存". A value that trims to "1" gets the
            // low-GI suffix, so " 1 " prints "servPlan= 1 （低 GI 相关）".
            val servPlan = PreferenceHelper.getString("serverinfo.servPlan").orEmpty()
                .ifBlank { "未缓存" }
            val lowGi = if (servPlan.trim() == "1") "（低 GI 相关）" else ""
            sb.appendLine("说明：servPlan=$servPlan$lowGi")
            return
        }
        sb.appendLine("======== ④ 本次进主页的路程 ========")
        sb.appendLine("说明：本进程还没记下完整启动事件（可能中途才开内测，或刚清空）。下面用「当前态」对照字典：")
        sb.appendLine("说明：${followMeSpoken()}")
        sb.appendLine("说明：${guideFlowSpoken()}")
        // In the fallback path a blank servPlan prints no line at all, unlike the story path
        // above.
        val servPlan = PreferenceHelper.getString("serverinfo.servPlan").orEmpty()
        if (servPlan.isNotBlank()) {
            sb.appendLine(
                "说明：服务方案 servPlan=$servPlan${if (servPlan.trim() == "1") "（低 GI / LowGI 相关）" else ""}"
            )
        }
        CommonUtils.getSelfInfo()?.let { user ->
            sb.appendLine("服务类型：${serviceTypeSpoken(user)}")
        }
        sb.appendLine("说明：想看逐步路程：杀进程重开 App 进主页后再打开本面板。")
    }

    /**
     * Branches are tested top to bottom, so an in-progress registration chain hides every guide
     * flag below it. isOpenFollowMe is reported only when no chain, gate, pending guide or
     * sale-reopen flag applies.
     */
    private fun guideFlowSpoken(): String {
        val isFollowMe = PreferenceHelper.getInt("isOpenFollowMe")
        val nativeGuidePending = PreferenceHelper.getBoolean("HomeFeatureGuidePending", false)
        val saleReopen = PreferenceHelper.getBoolean("HomeLastGuideWasSaleReopen", false)
        val followMeChainPending = HomeFollowMeChainHelper.isFollowMeRegistrationChainPending()
        val pendingH5 = HomeFollowMeChainHelper.hasPendingFollowMeRegistrationH5()
        val regSurface = HomeFollowMeChainHelper.isRegistrationSurfaceBlocking()
        val localNativeGate = HomeFollowMeChainHelper.hasLocalNativeGuideShownForCurrentUser()
        return when {
            followMeChainPending || pendingH5 || regSurface ->
                "引导：开户/注册链还在进行中（可能弹 H5 或挡住首页运营浮层） chainPending=$followMeChainPending pendingH5=$pendingH5 regSurface=$regSurface"

            // Reached when the per-user gate is set and nothing is pending; if pending is also
            // true, the next branch describes it instead.
            localNativeGate && !nativeGuidePending ->
                "引导：本地门禁已记本用户看过原生 GuideLight（LOCAL_NATIVE_GUIDE_ONCE_PER_USER_ENABLED=true）"

            // For example, pending=true with the gate set lands here rather than in the plain
            // pending branch below.
            nativeGuidePending && localNativeGate ->
                "引导：pending=true 但本地门禁会拦住（本用户已展示过 GuideLight）"

            nativeGuidePending ->
                "引导：还挂着原生功能引导（GuideLight pending=true），进首页可能再弹一次"

            saleReopen ->
                "引导：上次关的是销售类引导，标记了 saleReopen，二次打开可能再走引导"

            isFollowMe == 1 ->
                "引导：跟我学已开通，一般不再走开户链（除非上面 pending 又亮起）"

            isFollowMe == 0 ->
                "引导：未开通跟我学，冷启动通常直进主框架，不走 FollowMe 开户引导"

            else ->
                "引导：isOpenFollowMe=$isFollowMe，状态异常，请对照启动路由事件"
        }
    }

    /**
     * Produces three lines: role, name and IDs; phone and sex; identity badges. The name falls
     * back from real name to nickname to "未填姓名".
     */
    private fun describeUserForTrace(user: User): List<String> {
        val name = user.realName.orEmpty().ifEmpty { user.nickName.orEmpty() }.ifEmpty { "未填姓名" }
        val phone = user.mobile.orEmpty().ifEmpty { "无手机号" }
        val num = prefString("com.veltefen.xuser.usernum")
        val idPart = buildString {
            append("userId=${user.userId}")
            // The user number is shown only when the preference holds a value, since prefString
            // returns "—" for an absent one.
            if (num != "—") append("，编号 $num")
        }
        return listOf(
            "这是${roleSpoken(user.userRole)}「$name」（$idPart）",
            "手机 $phone，${sexSpoken(user.sex)}",
            customerBadgeSpoken(user)
        )
    }

    /**
     * Role codes other than 3, 4, 5 and 8 are shown with the raw number.
     */
    private fun roleSpoken(role: Int): String =
        when (role) {
            3 -> "患者用户"
            4 -> "营养师账号"
            5 -> "医生账号"
            8 -> "客服账号"
            else -> "未知角色($role)"
        }

    private fun sexSpoken(sex: Int): String =
        when (sex) {
            1 -> "男"
            2 -> "女"
            3 -> "性别未填"
            else -> "性别=$sex"
        }

    private fun vipSpoken(user: User): String =
        when (user.noteCustomerType) {
            1 -> "客户类型：VIP（note_customer_type=1，我的页会亮 VIP 角标）"
            2 -> "客户类型：普通非 VIP（note_customer_type=2）"
            else -> "客户类型：note_customer_type=${user.noteCustomerType}（1=VIP，2=非VIP）"
        }

    /**
     * userStyle is trimmed before matching, so " 161 " counts as "161", while null or blank gives
     * the not-issued text.
     */
    private fun serviceTypeSpoken(user: User): String {
        val style = user.userStyle.orEmpty().trim()
        return when (style) {
            "" -> "未下发（service_type / userStyle 为空）"
            "161" -> "易乐唯用户（service_type=161，专属易乐唯角标）"
            else -> "service_type=$style（非 161；有 VIP 时走 VIP 角标，否则看标签）"
        }
    }

    /**
     * Collects up to three badges independently, so a user can carry several. For example, role 3,
     * style "161", customer type 1 and tag 80 yields all three joined with "、".
     */
    private fun customerBadgeSpoken(user: User): String {
        val badges = buildList {
            if (user.userRole == 3 && user.userStyle == "161") add("易乐唯")
            if (user.noteCustomerType == 1) add("VIP")
            if (hasSupportTag(user)) add("支持用户(tag=80)")
        }
        return if (badges.isEmpty()) {
            "角标：暂无特殊身份角标"
        } else {
            "角标身份：${badges.joinToString("、")}"
        }
    }

    /**
     * True only when tagId parses as a JSON array containing an object whose tag_id reads as the
     * string "80".
     */
    private fun hasSupportTag(user: User): Boolean {
        val tagJson = user.tagId.orEmpty()
        // Strings of two characters or fewer, such as "" or "[]", cannot hold an element and skip
        // parsing.
        if (tagJson.length <= 2) return false
        return try {
            val arr = JSONArray(tagJson)
            (0 until arr.length()).any { i ->
                arr.getJSONObject(i).optString("tag_id") == "80"
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Only 0 and 1 are expected. The homeDoId suffix is added only for 1, and only when the
     * preference is set.
     */
    private fun followMeSpoken(): String {
        val flag = PreferenceHelper.getInt("isOpenFollowMe")
        val homeDoId = prefString("homeDoId")
        return when (flag) {
            0 -> "未开通跟我学（isOpenFollowMe=0），主壳走老版指导首页"
            1 -> buildString {
                append("已开通跟我学（isOpenFollowMe=1），主壳走 FollowMe 首页")
                if (homeDoId != "—") append("；首页引导 homeDoId=$homeDoId")
            }
            else -> "跟我学开关异常 isOpenFollowMe=$flag（期望 0/1）"
        }
    }

    /**
     * Reads team IDs from preferences but the dietitian name from the User; an unset ID prints
     * "未绑定" wording instead of an ID.
     */
    private fun careTeamSpoken(user: User): String {
        val dietitianId = prefString("my.dietitian.userid")
        val doctorId = prefString("my.doctor.userid")
        val realDoctorId = prefString("real.doctor.userid")
        val dietitianName = user.dietitianName.orEmpty().ifEmpty { "—" }
        val parts = mutableListOf<String>()
        if (dietitianId == "—") {
            parts.add("未绑定营养师")
        } else {
            parts.add("营养师 $dietitianName（id=$dietitianId）")
        }
        if (doctorId == "—") {
            parts.add("未绑定医生")
        } else {
            // The real doctor ID is appended only when it is set and differs from the bound doctor
            // ID. Doctor 12 with real 34 gives "医生 id=12（真实医生 id=34）", while real 12 adds nothing.
            parts.add(
                "医生 id=$doctorId" +
                    if (realDoctorId != "—" && realDoctorId != doctorId) "（真实医生 id=$realDoctorId）" else ""
            )
        }
        return "定制服务团队：${parts.joinToString("；")}"
    }

    /**
     * Readiness takes priority: a ready group ID is reported even if the disk cache is empty, and
     * the disk cache is mentioned only when readiness is empty.
     */
    private fun threeManageSpoken(): String {
        val mmkv = PreferenceHelper.getString("co.management.group").orEmpty()
        val ready = ThreeManageGroupReadiness.currentGroupId()
        return when {
            ready.isNotEmpty() ->
                "三师共管群已就绪（readiness=$ready），可进三师 Tab 聊天"
            mmkv.isNotEmpty() ->
                "磁盘有三师群缓存但 readiness 未就绪（MMKV=$mmkv），进群可能失败"
            else ->
                "尚未拿到三师共管群（无群 ID），三师 Tab 一般进不去聊天"
        }
    }

    /**
     * Simpler than section ②: it reports only installed and logged-in state and does not compare
     * the TIM user ID with the platform user ID.
     */
    private fun timSpoken(): String {
        if (!ImRegistry.isInstalled()) {
            return "TIM：IM 能力未装配，无法登录腾讯云"
        }
        val auth = ImRegistry.auth()
        return if (auth.isLoggedIn) {
            "TIM：已登录（timUserId=${auth.loggedInUserId}），可收发消息/通话"
        } else {
            "TIM：未登录，消息与通话不可用（等 Session 里程碑登录）"
        }
    }

    /**
     * Always includes platform status and token presence; the logout-flag and kicked parts are
     * appended only when true.
     */
    private fun platformSpoken(): String {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token").orEmpty()
        val kicked = ImKickedOfflineGate.isKickedByOtherDevice()
        val parts = buildList {
            add(platformStatusSpoken())
            add(if (token.isEmpty()) "磁盘无 token" else "磁盘有 token（长度 ${token.length}）")
            if (LoginHelper.isLogout()) add("手动登出标记=true")
            if (kicked) add("曾被其它设备踢下线")
        }
        return "平台会话：${parts.joinToString("，")}"
    }

    /**
     * Prints the full disk token, and adds the in-memory token on an extra line only when it is
     * non-empty and differs from the disk value. Password and openId are reported only as saved or
     * not saved.
     */
    private fun appendPlatformSessionSnapshot(sb: StringBuilder) {
        sb.appendLine("-------- 平台会话 --------")
        val token = PreferenceHelper.getString("com.veltefen.xuser.token").orEmpty()
        val memToken = LoginHelper.getToken().orEmpty()
        sb.appendLine("账号=${prefString("account")}")
        sb.appendLine("token=$token")
        if (memToken.isNotEmpty() && memToken != token) {
            sb.appendLine("token(memory)=$memToken")
        }
        sb.appendLine("token长度=${token.length}")
        sb.appendLine("密码=${savedLabel("password")}")
        sb.appendLine("微信openId=${savedLabel("com.veltefen.wx.open.id")}")
        sb.appendLine("推广码=${prefString("")}")
        sb.appendLine("平台状态=${platformStatusSpoken()}（raw=${platformStatusLabel()}）")
        sb.appendLine("手动登出标记=${LoginHelper.isLogout()}")
        sb.appendLine("平台已登录=${LoginHelper.isPlatformLogined()}")
        sb.appendLine("本地有会话=${LoginHelper.hasLocalPlatformSession()}")
        sb.appendLine("被踢门闩=${ImKickedOfflineGate.isKickedByOtherDevice()}")
    }

    /**
     * With no selfInfo, only disk-backed userId and role are printed, and the avatar diagnosis is
     * skipped because it needs the in-memory user.
     */
    private fun appendUserSnapshot(sb: StringBuilder) {
        sb.appendLine("-------- 用户资料 --------")
        val user = CommonUtils.getSelfInfo()
        if (user == null) {
            sb.appendLine("selfInfo=空")
            sb.appendLine("userId=${formatIntPref("com.veltefen.xuser.userid")}")
            sb.appendLine("角色=${formatIntPref("com.veltefen.xuser.role")}")
            return
        }
        sb.appendLine("userId=${user.userId}")
        sb.appendLine("用户编号=${prefString("com.veltefen.xuser.usernum")}")
        sb.appendLine("姓名=${user.realName.orEmpty().ifEmpty { "—" }}")
        sb.appendLine("昵称=${user.nickName.orEmpty().ifEmpty { "—" }}")
        sb.appendLine("手机=${user.mobile.orEmpty().ifEmpty { "—" }}")
        sb.appendLine("角色=${roleSpoken(user.userRole)}（role_id=${user.userRole}）")
        sb.appendLine("loginRole=${PreferenceHelper.getInt("loginRole")}")
        sb.appendLine("性别=${sexSpoken(user.sex)}")
        sb.appendLine("生日=${user.birthday.orEmpty().ifEmpty { "—" }}")
        sb.appendLine("身高=${user.height.orEmpty().ifEmpty { "—" }}")
        sb.appendLine("体重=${user.weight}")
        sb.appendLine("营养师id=${prefString("my.dietitian.userid")}")
        sb.appendLine("医生id=${prefString("my.doctor.userid")}")
        sb.appendLine("真实医生id=${prefString("real.doctor.userid")}")
        sb.appendLine("营养师名=${user.dietitianName.orEmpty().ifEmpty { "—" }}")
        sb.appendLine("服务类型=${serviceTypeSpoken(user)}")
        sb.appendLine("客户类型=${vipSpoken(user)}")
        sb.appendLine("跟我学=${followMeSpoken()}")
        sb.appendLine("homeDoId=${prefString("homeDoId")}")
        sb.appendLine("三师群磁盘=${prefString("co.management.group")}")
        sb.appendLine("三师readiness=${ThreeManageGroupReadiness.currentGroupId().ifEmpty { "—" }}")
        appendAvatarSnapshotLines(sb, user)
    }

    /** 头像两套来源：selfInfo 内存里的 avatar、本地库的 avatar。 */
    private fun appendAvatarSnapshotLines(sb: StringBuilder, memoryUser: User) {
        sb.appendLine("-------- 头像诊断 --------")
        val memoryAvatar = memoryUser.avatar.orEmpty()
        val dbAvatar = DAOFactory.getInstance().userDAO.getUser(memoryUser.userId)?.avatar.orEmpty()
        sb.appendLine("头像(内存)=${memoryAvatar.ifEmpty { "—" }}")
        sb.appendLine("头像(库)=${dbAvatar.ifEmpty { "—" }}")
        // Cases are ordered so that by the fourth branch both avatars are non-empty, and only then
        // are their values compared.
        when {
            memoryAvatar.isEmpty() && dbAvatar.isEmpty() -> {
                sb.appendLine("说明：内存和库都没有头像（未设置，或 userinfo 没返回 photo）")
            }

            memoryAvatar.isEmpty() && dbAvatar.isNotEmpty() -> {
                sb.appendLine("异常：库里有头像、内存没有——userinfo 落库了但没 setUserInfo，我的页可能不显示")
            }

            memoryAvatar.isNotEmpty() && dbAvatar.isEmpty() -> {
                sb.appendLine("异常：内存有头像、库没有——检查落库")
            }

            memoryAvatar != dbAvatar -> {
                sb.appendLine("异常：内存和库头像不一致")
            }

            else -> {
                sb.appendLine("说明：内存与库头像一致")
            }
        }
    }

    /**
     * Adds the one-line TIM status, followed by the group ID breakdown.
     */
    private fun appendTimSnapshot(sb: StringBuilder) {
        sb.appendLine("-------- TIM / 三师群 --------")
        sb.appendLine(timSpoken())
        appendThreeManageGroupIdDiagnostics(sb)
    }

    /** 三师群ID 为空/非法时 TIM 会报错；标出异常便于排查。 */
    private fun appendThreeManageGroupIdDiagnostics(sb: StringBuilder) {
        val mmkvDisk = PreferenceHelper.getString("co.management.group").orEmpty()
        val helperGroupId = ThreeManageGroupHelper.getGroupIdString()
        val readiness = ThreeManageGroupReadiness.currentGroupId()
        // Because && binds tighter than ||, this is abnormal in two cases. Either readiness is
        // empty while the disk cache is not, or the helper ID is non-blank and contains a space or
        // starts with "test_". For example, disk "g1" with readiness "" is abnormal.
        val abnormal = (readiness.isEmpty() && mmkvDisk.isNotEmpty()) ||
            helperGroupId.isNotBlank() && (helperGroupId.contains(' ') || helperGroupId.startsWith("test_"))
        // One prefix is applied to all four lines, so any single abnormal condition marks the
        // whole block.
        val tag = if (abnormal) "异常：" else "说明："
        sb.appendLine("${tag}三师群排查（空/非法时 TIM 会报群组id非法）")
        sb.appendLine("${tag}  磁盘原始=${describeIdContent(mmkvDisk)}")
        sb.appendLine("${tag}  解析后进TIM=${describeIdContent(helperGroupId)}")
        sb.appendLine("${tag}  readiness=${describeIdContent(readiness)}")
    }

    /**
     * Null or empty gives "空". Otherwise the value is quoted with its length and the numeric code
     * of each UTF-16 char, which exposes invisible characters: "a b" gives 长度=3 码点=[97,32,98].
     */
    private fun describeIdContent(id: String?): String {
        if (id.isNullOrEmpty()) return "空"
        val codes = id.map { it.code }.joinToString(",")
        return "\"$id\" 长度=${id.length} 码点=[$codes]"
    }

    /**
     * Status codes 1 to 3 map to readable text and any other value is shown raw.
     * platformStatusLabel maps the same codes to constant-style names for the raw field.
     */
    private fun platformStatusSpoken(): String =
        when (LoginHelper.getPlatformStat()) {
            1 -> "未登录"
            2 -> "登录中"
            3 -> "已登录"
            else -> "未知(${LoginHelper.getPlatformStat()})"
        }

    private fun platformStatusLabel(): String =
        when (LoginHelper.getPlatformStat()) {
            1 -> "NOT_LOGIN"
            2 -> "LOGING"
            3 -> "LOGINED"
            else -> LoginHelper.getPlatformStat().toString()
        }

    /**
     * Null and empty both become "—", which several callers compare against to mean "not set".
     */
    private fun prefString(key: String): String =
        PreferenceHelper.getString(key).orEmpty().ifEmpty { "—" }

    private fun savedLabel(key: String): String =
        if (TextUtils.isEmpty(PreferenceHelper.getString(key))) "未保存" else "已保存"

    /**
     * Distinguishes an absent key ("已清") from a stored value, so a stored 0 prints "0".
     */
    private fun formatIntPref(key: String): String =
        if (!PreferenceHelper.contains(key)) "已清" else PreferenceHelper.getInt(key).toString()

}
