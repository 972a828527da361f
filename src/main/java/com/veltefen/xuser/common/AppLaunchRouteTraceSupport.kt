/*
 * Records launch-routing decisions to AppLaunchRouteTrace while AppUiTestMode is enabled, and
 * keeps volatile fields with the latest phase, target, source page, fact summary and jump URL for
 * the current process. Each public record method returns at once when enabled() is false.
 * Otherwise it passes a label and a detail string to AppLaunchRouteTrace (appendSection, step,
 * fork, repeatRisk or cacheSnapshot) and may update those fields. installLiveSnapshot registers
 * buildLiveSnapshot, which joins those fields with fresh reads of preferences and the helper
 * objects. recordLogoSilentLogin is the only caller of ensureProcessLaunchId, so section headers
 * carry an empty launch id until it has run in this process.
 */
package com.veltefen.xuser.common

import com.common.core.application.AppUiTestMode
import com.common.core.session.AppLaunchRouteTrace
import com.veltefen.xuser.network.http.LoginHelper
import org.json.JSONObject

/**
 * UI 测试模式下的启动跳转分叉日志（见 [AppLaunchRouteTrace]）。
 * 非测试模式下各记录方法为空操作。
 */
object AppLaunchRouteTraceSupport {

    /**
     * Counts recordGetGuideUrlResult calls since the launch id was created. It is reset only in
     * ensureProcessLaunchId, and analyzeRepeatRisksAfterGuideUrl flags a risk once it exceeds 1.
     */
    @Volatile
    private var getGuideUrlCallCount = 0
    /**
     * Starts as a dash so the live snapshot prints a placeholder until some record method sets it.
     * The same holds for the four fields below.
     */
    @Volatile
    private var lastPhase: String = "—"
    @Volatile
    private var lastTarget: String = "—"
    @Volatile
    private var lastFromPage: String = "—"
    @Volatile
    private var lastFollowMeFactSummary: String = "—"
    /**
     * Set only by recordSetUserDataRoute, which stores its reason text here when the target name
     * contains "Web".
     */
    @Volatile
    private var lastJumpUrl: String = "—"
    /**
     * An empty value means no id yet; ensureProcessLaunchId uses that emptiness as its
     * once-per-process test.
     */
    @Volatile
    private var processLaunchId: String = ""

    /**
     * Does not check enabled() itself; buildLiveSnapshot returns an empty string when test mode is
     * off.
     */
    @JvmStatic
    fun installLiveSnapshot() {
        // The lambda reads state when the provider is invoked, not when it is registered, so each
        // snapshot shows current values.
        AppLaunchRouteTrace.setLiveSnapshotProvider {
            buildLiveSnapshot()
        }
    }

    /**
     * Opens a new trace section and takes a cache snapshot. It then logs either the asynchronous
     * login step plus platform state, or a fork straight to Index when hasAccountPwd is false.
     */
    @JvmStatic
    fun recordLogoSilentLogin(hasAccountPwd: Boolean) {
        if (!enabled()) return
        // Must run before the section header below so the header shows a non-empty launch id.
        ensureProcessLaunchId()
        AppLaunchRouteTrace.appendSection("Logo 闪屏 [${processLaunchId} ${AppLaunchRouteTrace.wallTimeNow()}]")
        recordDiskCacheSnapshot("Logo 进入")
        if (hasAccountPwd) {
            AppLaunchRouteTrace.step(
                "Logo.tryProceedSplash",
                "hasAccountPwd=true → LoginHelper.login() 异步，不等待完成"
            )
            recordSilentLoginPlatformState()
        } else {
            AppLaunchRouteTrace.fork("Logo.tryProceedSplash → Index", "无本地账号密码，跳过静默登录")
        }
        lastPhase = "Logo"
        lastFromPage = "LogoAnimationActivity"
    }

    /** 静默登录时的平台态；Index 可能在本次 login 完成前就用磁盘 token */
    @JvmStatic
    fun recordSilentLoginPlatformState() {
        // Unlike recordLogoSilentLogin, this public entry point does not create the launch id.
        if (!enabled()) return
        // The restore call sits after the enabled check, so it runs only in test mode. Its result
        // is logged as restoreLocalSession.
        val restored = LoginHelper.restorePlatformStatusFromLocalSessionIfNeeded()
        // Only whether the token is empty reaches the trace, never the token itself.
        val diskToken = PreferenceHelper.getString("com.veltefen.xuser.token").orEmpty()
        AppLaunchRouteTrace.cacheSnapshot(
            "静默登录时平台态",
            "restoreLocalSession=$restored platform=${platformStatusLabel()} " +
                    "hasDiskToken=${diskToken.isNotEmpty()} canRequestCgm=${FollowMePostLoginHelper.canRequestCgm()} " +
                    "说明=Index 可能在本次 login 完成前就用磁盘 token 调 CGM"
        )
    }

    @JvmStatic
    fun recordLogoToIndex() {
        if (!enabled()) return
        AppLaunchRouteTrace.step("Logo.toIndexAct", "→ IndexActivity")
        lastTarget = "IndexActivity"
    }

    /**
     * The header uses processLaunchId as it stands; if the Logo path has not run in this process,
     * the id part is empty.
     */
    @JvmStatic
    fun recordIndexJumpBegin(showCoverAd: Boolean) {
        if (!enabled()) return
        AppLaunchRouteTrace.appendSection("Index.jump·冷启动路由 [${processLaunchId} ${AppLaunchRouteTrace.wallTimeNow()}]")
        AppLaunchRouteTrace.step("Index.jump", "cover2=$showCoverAd")
        // Taken before Index decides its branch, so the logged values are the ones that decision
        // can see.
        recordDiskCacheSnapshot("Index.jump 决策前")
        lastPhase = "Index.jump"
        lastFromPage = "IndexActivity"
    }

    /** 磁盘与内存缓存快照 */
    @JvmStatic
    fun recordDiskCacheSnapshot(scene: String) {
        if (!enabled()) return
        // The int is compared with 1 below; any other value, such as 0, counts as off for the risk
        // check.
        val diskFollowMe = PreferenceHelper.getInt("isOpenFollowMe")
        val pendingGuide = PreferenceHelper.getBoolean("HomeFeatureGuidePending", false)
        val lastSaleReopen = PreferenceHelper.getBoolean("HomeLastGuideWasSaleReopen", false)
        // An empty or missing servPlan is shown as a dash.
        val servPlan = PreferenceHelper.getString("serverinfo.servPlan").orEmpty().ifEmpty { "—" }
        val hasChecked = HomeFollowMeChainHelper.hasCheckedUserAppFactInfo()
        val chainPending = HomeFollowMeChainHelper.isFollowMeRegistrationChainPending()
        val blocked = HomeFollowMeChainHelper.isRegistrationSurfaceBlocking()
        val pendingH5 = HomeFollowMeChainHelper.hasPendingFollowMeRegistrationH5()
        AppLaunchRouteTrace.cacheSnapshot(
            scene,
            "磁盘 isOpenFollowMe=$diskFollowMe HomeFeatureGuidePending=$pendingGuide " +
                    "LastGuideWasSaleReopen=$lastSaleReopen servPlan=$servPlan | " +
                    "内存 hasChecked=$hasChecked chainPending=$chainPending regSurfaceBlocking=$blocked pendingH5=$pendingH5"
        )
        // Example: account and password both stored and isOpenFollowMe=1 gives a repeat-risk line.
        // With isOpenFollowMe=0, only the snapshot line is written.
        if (hasLocalCredentials() && diskFollowMe == 1) {
            AppLaunchRouteTrace.repeatRisk(
                "磁盘 isOpenFollowMe=1 且仍有账号密码",
                "二次冷启动 Index 可能不经本次 login 刷新就直接进跟我学分支"
            )
        }
        // Independent of the check above, so one snapshot can add two risk lines.
        if (pendingGuide) {
            AppLaunchRouteTrace.repeatRisk(
                "磁盘 HomeFeatureGuidePending=true",
                "进首页后可能再次弹出原生功能引导 GuideLight"
            )
        }
    }

    @JvmStatic
    fun recordIndexJumpToLogin() {
        if (!enabled()) return
        // The reason text is fixed; this method does not check the account or password preferences
        // itself.
        AppLaunchRouteTrace.fork("Index.jump → LoginActivity", "PREFS_ACCOUNT 或 PREFS_PWD 为空")
        lastTarget = "LoginActivity"
        lastPhase = "Index→Login"
    }

    @JvmStatic
    fun recordIndexJumpToSetUserData() {
        if (!enabled()) return
        AppLaunchRouteTrace.fork("Index.jump → SetUserDataActivity", "ProfileSetupHelper.needsProfileSetup()=true")
        lastTarget = "SetUserDataActivity"
        lastPhase = "Index→SetUserData"
    }

    @JvmStatic
    fun recordIndexJumpFollowMeRequest(diskIsOpenFollowMe: Int) {
        if (!enabled()) return
        AppLaunchRouteTrace.fork(
            "Index.jump → getGuideUrl(7)",
            "患者端 role=USER 且 磁盘缓存 isOpenFollowMe=$diskIsOpenFollowMe（非本次 API 结果）"
        )
        // Uses the disk value the caller passes in. A risk is flagged only when that value is 1
        // and credentials exist.
        if (diskIsOpenFollowMe == 1 && hasLocalCredentials()) {
            AppLaunchRouteTrace.repeatRisk(
                "Index 用磁盘开关进跟我学",
                "上次登录写入的 isOpenFollowMe=1；若服务端 fact 仍有 welcome url，可能重复弹 H5"
            )
        }
        lastPhase = "Index→FollowMe"
    }

    @JvmStatic
    fun recordIndexJumpDirectMain() {
        if (!enabled()) return
        // lastTarget is left unchanged here, so the snapshot keeps whatever target was recorded
        // earlier.
        AppLaunchRouteTrace.fork("Index.jump → performJumpNewOrOldMain", "非跟我学首页或磁盘 isOpenFollowMe!=1")
        lastPhase = "Index→Main"
    }

    @JvmStatic
    fun recordGetGuideUrlResult(scene: String, follow: Int, fact: JSONObject?) {
        if (!enabled()) return
        // Incremented before analyzeRepeatRisksAfterGuideUrl runs, so the second call in a process
        // already counts as 2.
        getGuideUrlCallCount++
        lastFollowMeFactSummary = summarizeFact(fact, follow)
        // Logged as the value before the call; it is accurate only if the caller invokes this
        // before persisting the API result.
        val diskBefore = PreferenceHelper.getInt("isOpenFollowMe")
        AppLaunchRouteTrace.step(
            "$scene getGuideUrl #$getGuideUrlCallCount",
            "$lastFollowMeFactSummary 磁盘isOpenFollowMe(调用前)=$diskBefore"
        )
        // Example: follow=1 with disk 0 logs a fork "0 → 1". Equal values add nothing beyond the
        // step.
        if (follow != diskBefore) {
            AppLaunchRouteTrace.fork(
                "$scene isOpenFollowMe 将更新",
                "磁盘 $diskBefore → API $follow"
            )
        }
        // Returns early for a null or empty fact, so only the fork below reports that case.
        analyzeRepeatRisksAfterGuideUrl(scene, follow, fact)
        if (fact == null || fact.length() == 0) {
            AppLaunchRouteTrace.fork("$scene getGuideUrl → 主框架", "fact 无效 isFollowMe=$follow")
        }
    }

    @JvmStatic
    fun recordIsOpenFollowMePersisted(scene: String, previous: Int, newValue: Int) {
        if (!enabled()) return
        // Example: previous=1 and newValue=1 gives a step "保持=1". Previous 0 and newValue 1 gives
        // a fork.
        if (previous == newValue) {
            AppLaunchRouteTrace.step("$scene 持久化 isOpenFollowMe", "保持=$newValue")
        } else {
            AppLaunchRouteTrace.fork(
                "$scene 写入磁盘 isOpenFollowMe",
                "$previous → $newValue（影响下次冷启动 Index 分叉）"
            )
        }
    }

    @JvmStatic
    fun recordIndexPerformJump(route: String, reason: String, isOpenFollowMe: Int, mId: String?, mUrl: String?) {
        if (!enabled()) return
        val detail = buildString {
            append("route=").append(route)
            append(" isOpenFollowMe=").append(isOpenFollowMe)
            // Null or empty mId and mUrl are left out of the detail entirely.
            if (!mId.isNullOrEmpty()) append(" mId=").append(mId)
            if (!mUrl.isNullOrEmpty()) append(" mUrl=").append(mUrl)
            append(" | ").append(reason)
        }
        AppLaunchRouteTrace.fork("Index.performJump → $route", detail)
        // Flags when the route names AllScreenWebView, a URL exists, and mId is null, empty or a
        // dash. Example: mId=null with a URL is flagged; mId="12" is not.
        if (route.contains("AllScreenWebView") && !mUrl.isNullOrEmpty() && (mId.isNullOrEmpty() || mId == "—")) {
            AppLaunchRouteTrace.repeatRisk(
                "Index 老逻辑打开欢迎引导 H5",
                "有 mUrl 无 mId；注册链 skip 后仍可能每次冷启动弹此页 url=$mUrl"
            )
        }
        lastTarget = route
        lastPhase = "Index.performJump"
    }

    @JvmStatic
    fun recordLoginNavigatorBegin(fromPage: String, entry: String) {
        if (!enabled()) return
        // Uses the same header form as Index, so its launch id can also be empty.
        AppLaunchRouteTrace.appendSection("LoginNavigator·$entry [${processLaunchId} ${AppLaunchRouteTrace.wallTimeNow()}]")
        // The snapshot comes before the step, so the logged cache state is what the navigator saw
        // on entry.
        recordDiskCacheSnapshot("LoginNavigator 进入")
        AppLaunchRouteTrace.step("LoginNavigator", "from=$fromPage entry=$entry")
        lastFromPage = fromPage
        lastPhase = "LoginNavigator"
    }

    @JvmStatic
    fun recordLoginNavigatorToSetUserData(fromPage: String) {
        if (!enabled()) return
        AppLaunchRouteTrace.fork(
            "LoginNavigator → SetUserDataActivity",
            "from=$fromPage needsProfileSetup=true（首次补资料）"
        )
        lastTarget = "SetUserDataActivity"
    }

    @JvmStatic
    fun recordLoginNavigatorSkipFollowMe(reason: String) {
        if (!enabled()) return
        AppLaunchRouteTrace.fork("LoginNavigator → MainTab", reason)
        lastTarget = "MainTabActivity"
    }

    @JvmStatic
    fun recordLoginNavigatorStartFollowMe() {
        if (!enabled()) return
        AppLaunchRouteTrace.step("LoginNavigator", "→ FollowMePostLogin FULL_CHAIN（首次登录后引导）")
        lastPhase = "LoginNavigator→FollowMe"
    }

    @JvmStatic
    fun recordLoginNavigatorMainTab(fromPage: String) {
        if (!enabled()) return
        AppLaunchRouteTrace.step("LoginNavigator.startMainTab", "from=$fromPage")
        lastTarget = "MainTabActivity"
    }

    @JvmStatic
    fun recordFollowMePostLoginSkip(reason: String) {
        if (!enabled()) return
        AppLaunchRouteTrace.fork("FollowMePostLogin.skip", reason)
        lastPhase = "FollowMe.skip"
    }

    @JvmStatic
    fun recordFollowMePostLoginGetGuideUrl(mode: String) {
        if (!enabled()) return
        AppLaunchRouteTrace.step("FollowMePostLogin.getGuideUrl(7)", "mode=$mode")
        lastPhase = "FollowMe.getGuideUrl"
    }

    @JvmStatic
    fun recordFollowMePostLoginDispatch(follow: Int, fact: JSONObject?) {
        if (!enabled()) return
        // Missing or null interventionMethod becomes a dash; this value appears only in the second
        // skip message.
        val method = fact?.opt("interventionMethod")?.toString().orEmpty().ifEmpty { "—" }
        // A null fact gives false without calling the navigation helper.
        val chain = fact != null && FollowMeNavigation.shouldRunFollowMeRegistrationChain(fact)
        // Updated before any branch, so the snapshot holds this fact's summary even when dispatch
        // is skipped.
        lastFollowMeFactSummary = summarizeFact(fact, follow)
        // First gate: follow must be 1 and the fact non-empty. Example: follow=0 with a valid fact
        // is logged as a skip, and the chain check is never reached.
        if (follow != 1 || fact == null || fact.length() == 0) {
            AppLaunchRouteTrace.fork(
                "FollowMePostLogin.dispatch → skip",
                "isFollowMe=$follow fact有效=${fact != null && fact.length() > 0}"
            )
            lastPhase = "FollowMe.dispatch.skip"
            return
        }
        // Second gate: the fact passes the first gate but the registration-chain helper rejects
        // it.
        if (!chain) {
            AppLaunchRouteTrace.fork(
                "FollowMePostLogin.dispatch → skip",
                "interventionMethod=$method 非 1/5/6，不走注册引导链"
            )
            lastPhase = "FollowMe.dispatch.skip"
            return
        }
        // Only reached when both gates pass.
        AppLaunchRouteTrace.fork("FollowMePostLogin.dispatch → 引导链", "$lastFollowMeFactSummary → fetchThreeDoctorsThenChain")
        lastPhase = "FollowMe.dispatch.chain"
    }

    @JvmStatic
    fun recordFollowMePostLoginStartChain(mode: String) {
        if (!enabled()) return
        AppLaunchRouteTrace.step("FollowMePostLogin.startChain", "mode=$mode")
        lastTarget = "FollowMeNavigation"
    }

    /** interventionMethod 非 1/5/6 → 直进 MainTab */
    @JvmStatic
    fun recordFollowMeNavigationSkip(interventionMethod: Int, host: String) {
        if (!enabled()) return
        AppLaunchRouteTrace.fork(
            "FollowMeNavigation.skip → finishToMain",
            "host=$host interventionMethod=$interventionMethod 非 1/5/6 → 直进 MainTab（不用 fact.url）"
        )
        lastPhase = "FollowMeNav.skip"
    }

    /** fact.isFollowMe != 1（对齐 iOS 第一道门）→ MainTab */
    @JvmStatic
    fun recordFollowMeNavigationSkipIsFollowMe(host: String, isFollowMe: Int) {
        if (!enabled()) return
        AppLaunchRouteTrace.fork(
            "FollowMeNavigation.skip → finishToMain",
            "host=$host isFollowMe=$isFollowMe !=1（对齐 iOS 第一道门）→ 直进 MainTab"
        )
        lastPhase = "FollowMeNav.skipNotFollowMe"
    }

    @JvmStatic
    fun recordFollowMeNavigationStart(host: String, fact: JSONObject) {
        if (!enabled()) return
        // isFollowMe comes from the fact itself, with -1 when the key is absent.
        lastFollowMeFactSummary = summarizeFact(fact, fact.optInt("isFollowMe", -1))
        AppLaunchRouteTrace.fork(
            "FollowMeNavigation.startFromUserAppFact",
            "host=$host $lastFollowMeFactSummary（注册/目标/服务确认链）"
        )
        lastTarget = "FollowMe H5链"
        lastPhase = "FollowMeNav.start"
    }

    @JvmStatic
    fun recordFollowMeFinishToMain(fromPage: String) {
        if (!enabled()) return
        AppLaunchRouteTrace.step(
            "FollowMeNavigation.finishToMain",
            "from=$fromPage → MainTab（引导 H5 仅经 resolveGuide/launchGuideWeb）"
        )
        lastPhase = "FollowMe.finishToMain"
        lastTarget = "MainTabActivity"
    }

    @JvmStatic
    fun recordChainMarkedFinished(source: String) {
        if (!enabled()) return
        // Logs only; no field is updated.
        AppLaunchRouteTrace.step(
            "HomeFollowMeChain.markChainFinished",
            "source=$source → 内存 hasChecked=true；仅本进程防首页续链，杀进程后重置"
        )
    }

    @JvmStatic
    fun recordSetUserDataUpdateFailContinue(detail: String) {
        if (!enabled()) return
        AppLaunchRouteTrace.fork("SetUserData.updateinfo1 失败仍 login", detail)
    }

    @JvmStatic
    fun recordSetUserDataRoute(target: String, reason: String) {
        if (!enabled()) return
        AppLaunchRouteTrace.fork("SetUserData → $target", reason)
        lastTarget = target
        // Example: target "AllScreenWebView" stores the reason as lastJumpUrl. Target
        // "MainTabActivity" leaves it unchanged.
        if (target.contains("Web")) lastJumpUrl = reason
        lastPhase = "SetUserData.route"
    }

    @JvmStatic
    fun recordHomeRefreshIsFollowMe(allowRegistrationChain: Boolean) {
        if (!enabled()) return
        AppLaunchRouteTrace.step(
            "HomeUserFragment.refreshIsFollowMe",
            "allowRegistrationChain=$allowRegistrationChain hasChecked=${HomeFollowMeChainHelper.hasCheckedUserAppFactInfo()}"
        )
        // The risk needs both allowRegistrationChain=true and hasChecked=false; the helper is read
        // again here, separately from the step above.
        if (allowRegistrationChain && !HomeFollowMeChainHelper.hasCheckedUserAppFactInfo()) {
            AppLaunchRouteTrace.repeatRisk(
                "首页 onResume 可能再跑引导链",
                "新进程 hasChecked=false 时会再次 continueRegistrationChain"
            )
        }
    }

    @JvmStatic
    fun recordHomeFollowMeChainSkip(reason: String) {
        if (!enabled()) return
        AppLaunchRouteTrace.fork("HomeFollowMeChain.skip", reason)
        lastPhase = "MainTab.resume.skip"
    }

    @JvmStatic
    fun recordHomeFollowMeChainStart(detail: String) {
        if (!enabled()) return
        AppLaunchRouteTrace.fork("HomeFollowMeChain.start", detail)
        // Flagged whenever credentials exist, whatever the detail text says.
        if (hasLocalCredentials()) {
            AppLaunchRouteTrace.repeatRisk(
                "首页续跑注册引导链",
                "二次进入 MainTab 且 hasChecked=false 时触发；$detail"
            )
        }
        lastPhase = "MainTab.resume.chain"
        lastTarget = "FollowMeNavigation"
    }

    @JvmStatic
    fun recordNativeGuidePendingSet(guideUrl: String, saleReopen: Boolean) {
        if (!enabled()) return
        // A sale-reopen guide logs a step and returns, so no pending fork is written.
        if (saleReopen) {
            AppLaunchRouteTrace.step("原生引导 pending", "sale复访不设 pending url=$guideUrl")
            return
        }
        AppLaunchRouteTrace.fork(
            "写入磁盘 HomeFeatureGuidePending=true",
            "url=$guideUrl；若未 consume 杀进程后仍可能再弹 GuideLight"
        )
    }

    @JvmStatic
    fun recordNativeGuideConsume(willLaunch: Boolean) {
        if (!enabled()) return
        AppLaunchRouteTrace.step("consumeNativeGuidePending", "willLaunchGuideLight=$willLaunch")
    }

    @JvmStatic
    fun recordMainJumpGuideSticky() {
        if (!enabled()) return
        AppLaunchRouteTrace.step("MainJumpGuide sticky", "引导 H5 关闭 → 尝试弹原生功能引导")
    }

    @JvmStatic
    fun recordGuideWebClosedToMainTab() {
        if (!enabled()) return
        AppLaunchRouteTrace.step("AllScreenWebView.guideClosed", "→ MainTab isFromGuide=true")
        // The snapshot follows the step, so the trace shows disk state right after the guide web
        // page closes.
        recordDiskCacheSnapshot("引导 H5 关闭后")
        lastTarget = "MainTabActivity"
        lastPhase = "GuideWeb→MainTab"
    }

    /**
     * Runs three independent checks, each of which can add its own repeat-risk line; a null or
     * empty fact skips all three.
     */
    private fun analyzeRepeatRisksAfterGuideUrl(scene: String, follow: Int, fact: JSONObject?) {
        if (fact == null || fact.length() == 0) return
        val welcomeId = fact.optString("id", "").trim()
        val welcomeUrl = fact.optString("url", "").trim()
        // An id counts as missing when empty, a dash, or "0". Example: id "0", non-empty url and
        // follow=1 is flagged; id "15" is not.
        if ((welcomeId.isEmpty() || welcomeId == "—" || welcomeId == "0") && welcomeUrl.isNotEmpty() && follow == 1) {
            AppLaunchRouteTrace.repeatRisk(
                "$scene fact 无有效 id 仍有 url",
                "isFollowMe=1 时应由 resolveGuide/launchGuideWeb 弹欢迎页，勿走 finishToMain 兜底"
            )
        }
        // Counts are per process since the launch id was created. Example: the third call logs "第
        // 3 次".
        if (getGuideUrlCallCount > 1) {
            AppLaunchRouteTrace.repeatRisk(
                "$scene 本会话第 $getGuideUrlCallCount 次 getGuideUrl",
                "同一进程多次拉 userAppFact，检查 Index 冷启动与首页 refresh 是否叠加"
            )
        }
        // Needs credentials, follow=1, a rejected registration chain and a non-empty url, all at
        // once.
        if (hasLocalCredentials() && follow == 1 && !FollowMeNavigation.shouldRunFollowMeRegistrationChain(fact)
            && welcomeUrl.isNotEmpty()
        ) {
            AppLaunchRouteTrace.repeatRisk(
                "$scene 注册链不跑但仍有引导 url",
                "interventionMethod=${fact.opt("interventionMethod")} chain1/5/6=false；" +
                        "应对齐 iOS：markFinished + MainTab，不弹 url"
            )
        }
    }

    /** 每个进程只生成一次启动标识，并重置 getGuideUrl 计数 */
    private fun ensureProcessLaunchId() {
        if (processLaunchId.isNotEmpty()) return
        // The id is "P" plus the last five digits of the millisecond clock. Example: 1234567890123
        // % 100000 = 90123 gives "P90123".
        processLaunchId = "P${System.currentTimeMillis() % 100000}"
        // Reset together with the id, so the count measures calls since this launch id was
        // created.
        getGuideUrlCallCount = 0
    }

    private fun hasLocalCredentials(): Boolean {
        // Both values must be non-empty; a stored account with no password counts as no
        // credentials.
        val account = PreferenceHelper.getString("account").orEmpty()
        val pwd = PreferenceHelper.getString("password").orEmpty()
        return account.isNotEmpty() && pwd.isNotEmpty()
    }

    private fun summarizeFact(fact: JSONObject?, follow: Int): String {
        // A null or empty fact gives only the follow value and an invalid marker.
        if (fact == null || fact.length() == 0) return "isFollowMe=$follow fact=无效"
        val method = fact.opt("interventionMethod")?.toString().orEmpty().ifEmpty { "—" }
        val chain = FollowMeNavigation.shouldRunFollowMeRegistrationChain(fact)
        return buildString {
            append("isFollowMe=").append(follow)
            append(" interventionMethod=").append(method)
            append(" chain1/5/6=").append(chain)
            // Missing keys fall back to a dash for id and -1 for isSaleConfirm. opt returns null
            // for a missing hasShowResperPhoto, which prints as "null".
            append(" id=").append(fact.optString("id", "—"))
            append(" isSaleConfirm=").append(fact.optInt("isSaleConfirm", -1))
            append(" hasShowResperPhoto=").append(fact.opt("hasShowResperPhoto"))
        }
    }

    /**
     * Maps 1, 2 and 3 to labels; any other value prints as its number, for example 0 as "0".
     */
    private fun platformStatusLabel(): String = when (LoginHelper.getPlatformStat()) {
        1 -> "NOT_LOGIN"
        2 -> "LOGING"
        3 -> "LOGINED"
        else -> LoginHelper.getPlatformStat().toString()
    }

    /** 当前进程路由状态快照 */
    internal fun buildLiveSnapshot(): String {
        // Returns an empty string when test mode is off, so a registered provider yields nothing
        // then.
        if (!enabled()) return ""
        // Cached fields come first, then fresh disk, memory and platform reads. trimEnd removes
        // the trailing newline that appendLine leaves.
        return buildString {
            appendLine("======== 路由当前态 [$processLaunchId] ========")
            appendLine("phase=$lastPhase")
            appendLine("target=$lastTarget")
            appendLine("from=$lastFromPage")
            appendLine("followMeFact=$lastFollowMeFactSummary")
            appendLine("jumpUrl=$lastJumpUrl")
            appendLine("getGuideUrlCallsThisProcess=$getGuideUrlCallCount")
            // Every value below is read again on each call, not taken from the cached fields.
            appendLine("--- 磁盘（杀进程仍在）---")
            appendLine("isOpenFollowMe=${PreferenceHelper.getInt("isOpenFollowMe")}")
            appendLine(
                "HomeFeatureGuidePending=${PreferenceHelper.getBoolean("HomeFeatureGuidePending", false)}"
            )
            appendLine(
                "LastGuideWasSaleReopen=${PreferenceHelper.getBoolean(
                    "HomeLastGuideWasSaleReopen",
                    false
                )}"
            )
            appendLine(
                "servPlan=${
                    PreferenceHelper.getString("serverinfo.servPlan").orEmpty().ifEmpty { "—" }
                }"
            )
            appendLine("hasLocalCredentials=${hasLocalCredentials()}")
            appendLine("--- 内存（仅本进程）---")
            appendLine("hasChecked=${HomeFollowMeChainHelper.hasCheckedUserAppFactInfo()}")
            appendLine("chainPending=${HomeFollowMeChainHelper.isFollowMeRegistrationChainPending()}")
            appendLine("regSurfaceBlocking=${HomeFollowMeChainHelper.isRegistrationSurfaceBlocking()}")
            appendLine("pendingH5=${HomeFollowMeChainHelper.hasPendingFollowMeRegistrationH5()}")
            appendLine("--- 平台 ---")
            appendLine("needsProfileSetup=${ProfileSetupHelper.needsProfileSetup()}")
            appendLine("canRequestCgm=${FollowMePostLoginHelper.canRequestCgm()}")
            appendLine("shouldRunFollowMe=${FollowMePostLoginHelper.shouldRunForCurrentUser()}")
            appendLine("platformStatus=${platformStatusLabel()}")
            appendLine("--- 重复流程自检 ---")
            // Appends the checklist hint, which is either the joined risk list or the fixed
            // no-risk line.
            appendLine(repeatFlowChecklistHint())
        }.trimEnd()
    }

    private fun repeatFlowChecklistHint(): String {
        val parts = mutableListOf<String>()
        // Repeats the risk test of recordDiskCacheSnapshot, but as text for the snapshot.
        if (hasLocalCredentials() && PreferenceHelper.getInt("isOpenFollowMe") == 1) {
            parts.add("磁盘跟我学开关=1+有密码→冷启动易再进 getGuideUrl")
        }
        if (PreferenceHelper.getBoolean("HomeFeatureGuidePending", false)) {
            parts.add("原生引导 pending 未消费→进首页可能再弹 GuideLight")
        }
        // Unlike the first hint, this one does not require stored credentials.
        if (!HomeFollowMeChainHelper.hasCheckedUserAppFactInfo() &&
            PreferenceHelper.getInt("isOpenFollowMe") == 1
        ) {
            parts.add("hasChecked=false→首页 refresh 可能再跑引导链")
        }
        // With no marks it returns a fixed line; otherwise the parts are joined with " | ".
        return if (parts.isEmpty()) "无明显重复风险标记（仍看上方 重复风险： 行）" else parts.joinToString(" | ")
    }

    /**
     * The single gate used by every record method and by buildLiveSnapshot.
     */
    private fun enabled(): Boolean = AppUiTestMode.isEnabled()
}
