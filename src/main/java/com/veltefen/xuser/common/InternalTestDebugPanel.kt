/*
 * Builds an in-app troubleshooting panel that is shown only when UI test mode is on. Each button
 * is bound to a trace source that gives either plain report text or a tree document, and most
 * buttons also get a matching clear action. bindPanels is the entry point: it sets up a collapse
 * toggle, binds every button and keeps the online-duration label live through an event-bus
 * subscription keyed on the panel root, which is dropped when the view detaches. The four-stage
 * init document uses a launch scene worked out once from the agreement flag and the cached
 * credentials and token.
 */
package com.veltefen.xuser.common

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.common.core.application.AppUiTestMode
import com.common.core.eventbus.EventBusRegistry
import com.common.core.im.trace.ImCallIncomingTrace
import com.common.core.init.AppInitTrace
import com.common.core.init.InternalTestTracePanelUi
import com.common.core.init.TracePanelBlock
import com.common.core.init.TracePanelDocument
import com.common.core.init.TracePanelTone
import com.common.core.net.NetApiTrace
import com.common.core.push.TimPushDiagTrace
import com.common.core.push.VendorPushReceiveTrace
import com.common.core.session.AppLaunchRouteTrace
import com.common.core.session.LoginSessionTrace
import com.common.core.umeng.UmengInitRegistry
import com.common.core.usage.AppUsageDebugEvent
import com.common.core.usage.AppUsageTracker
import com.common.core.utils.preferencehelper.CacheRegistry
import com.veltefen.xuser.R
import com.daltenex.utils.StringUtils

/**
 * 内测排障面板。
 */
object InternalTestDebugPanel {

    /**
     * Binds every control under panelRoot. Dialogs open on the given context, while the report
     * builders get its application context.
     */
    @JvmStatic
    fun bindPanels(panelRoot: View, context: Context) {
        // With test mode off, the panel is hidden and the method returns before any listener or
        // event-bus subscription is set up.
        if (!AppUiTestMode.isEnabled()) {
            panelRoot.visibility = View.GONE
            return
        }
        panelRoot.visibility = View.VISIBLE
        bindToggle(panelRoot)
        val appContext = context.applicationContext

        val btAll = panelRoot.findViewById<View>(R.id.bt_trace_all)
        InternalTestTracePanelUi.bindReportButton(
            btAll,
            context,
            "内测排障面板",
            { buildAllReport(appContext) },
            { clearAll() },
        )

        // Clearing the init document also clears the push-diagnosis and vendor-receive traces,
        // because the post-login stage of the same document reads them.
        val btInit = panelRoot.findViewById<View>(R.id.bt_trace_app_init)
        InternalTestTracePanelUi.bindDocumentButton(
            btInit,
            context,
            "初始化排障",
            { buildInitDocument(appContext) },
            {
                AppInitTrace.clear()
                TimPushDiagTrace.clear()
                VendorPushReceiveTrace.clear()
            },
            emptyHint = "尚无初始化记录",
        )

        val btWeb = panelRoot.findViewById<View>(R.id.bt_trace_web)
        InternalTestTracePanelUi.bindReportButton(
            btWeb,
            context,
            "Web排障",
            { WebViewOpenTrace.sessionReportText() },
            { WebViewOpenTrace.clear() },
        )

        val btNet = panelRoot.findViewById<View>(R.id.bt_trace_net)
        InternalTestTracePanelUi.bindDocumentButton(
            btNet,
            context,
            "网络排障",
            { NetApiTrace.sessionPanelDocument() },
            { NetApiTrace.clear() },
            emptyHint = "尚无网络请求记录",
        )

        // The per-page network document and its clear action are both keyed on the host Activity's
        // fully qualified class name. The simple name only appears in the empty hint, and it falls
        // back to "本页" when the context is not an Activity.
        val actCls = (context as? Activity)?.javaClass?.name.orEmpty()
        val actSimple = (context as? Activity)?.javaClass?.simpleName ?: "本页"
        val btUiApi = panelRoot.findViewById<View>(R.id.bt_trace_ui_api)
        InternalTestTracePanelUi.bindDocumentButton(
            btUiApi,
            context,
            "UI接口排障",
            { NetApiTrace.sessionPanelDocumentForActivity(actCls) },
            { NetApiTrace.clearForActivity(actCls) },
            emptyHint = "本页尚无接口记录（$actSimple）",
        )

        val btTask = panelRoot.findViewById<View>(R.id.bt_trace_task)
        InternalTestTracePanelUi.bindReportButton(
            btTask,
            context,
            "任务排障",
            { TaskTrace.sessionReportText() },
            { TaskTrace.resetSession() },
        )

        // These two buttons are looked up as nullable, so layouts that lack them just skip the
        // binding. Both need an Activity host, and the popup test also does nothing once that
        // Activity is finishing.
        panelRoot.findViewById<View?>(R.id.bt_trace_home_popup_test)?.setOnClickListener {
            val host = context as? Activity ?: return@setOnClickListener
            if (host.isFinishing) return@setOnClickListener
            HomePopupManager.getInstance().showDebugTestPopup(host)
        }

        panelRoot.findViewById<View?>(R.id.bt_trace_export_im_xlog)?.setOnClickListener {
            val host = context as? Activity ?: return@setOnClickListener
            ImSdkXlogExport.shareXlogFiles(host)
        }

        val btImCall = panelRoot.findViewById<View>(R.id.bt_trace_im_call)
        InternalTestTracePanelUi.bindDocumentButton(
            btImCall,
            context,
            "IM通话排障",
            { ImCallIncomingTrace.sessionPanelDocument() },
            { ImCallIncomingTrace.resetSession() },
            emptyHint = "尚无来电记录 · 复现后再看",
        )

        // Clearing the login report also drops the launch-route trace. The report itself shows
        // only login-session events, but the init document's login stage reads both traces.
        val btLogin = panelRoot.findViewById<View>(R.id.bt_trace_login)
        InternalTestTracePanelUi.bindReportButton(
            btLogin,
            context,
            "登录态排障",
            { buildLoginStateReport() },
            {
                LoginSessionTrace.clear()
                AppLaunchRouteTrace.clear()
            },
        )

        // The usage report has no clear action. After binding, the button's own text becomes a
        // live counter.
        val btUsage = panelRoot.findViewById<TextView>(R.id.bt_trace_app_usage)
        InternalTestTracePanelUi.bindReportButton(
            btUsage,
            context,
            "在线时长排障",
            { AppUsageTracker.debugReportText() },
            onClear = null,
        )
        bindAppUsageLiveLabel(panelRoot, btUsage)
    }

    /**
     * Starts collapsed. The expanded flag lives only in this closure, so every bind resets it. If
     * the toggle or the button container is missing, the method returns without binding anything.
     */
    private fun bindToggle(panelRoot: View) {
        val toggle = panelRoot.findViewById<TextView?>(R.id.bt_trace_toggle) ?: return
        val buttons = panelRoot.findViewById<View?>(R.id.ll_trace_buttons) ?: return
        var expanded = false
        // Keeps the container's visibility and the arrow text in step from the single flag.
        fun apply() {
            buttons.visibility = if (expanded) View.VISIBLE else View.GONE
            toggle.text = if (expanded) "排障 ▼" else "排障 ▶"
        }
        apply()
        toggle.setOnClickListener {
            expanded = !expanded
            apply()
        }
    }

    /**
     * Resets every trace the panel's buttons can clear. AppUsageTracker is not touched, so the
     * online duration survives a "clear all".
     */
    internal fun clearAll() {
        AppInitTrace.clear()
        TimPushDiagTrace.clear()
        VendorPushReceiveTrace.clear()
        WebViewOpenTrace.clear()
        NetApiTrace.clear()
        LoginSessionTrace.clear()
        AppLaunchRouteTrace.clear()
        TaskTrace.resetSession()
        ImCallIncomingTrace.resetSession()
    }

    /**
     * The existing subscription under the same panel root is unregistered before the new one is
     * registered. The handler runs on the main thread and rewrites the label from each event's
     * todaySec.
     */
    private fun bindAppUsageLiveLabel(panelRoot: View, usageBtn: TextView?) {
        if (usageBtn == null) return
        EventBusRegistry.unregister(panelRoot)
        EventBusRegistry.register(
            panelRoot,
            AppUsageDebugEvent::class,
            threadMode = EventBusRegistry.ThreadMode.MAIN,
        ) { event ->
            usageBtn.text = "在线时长 ${event.todaySec}s"
        }
        // Sets the current value right away, so the label is correct before the first event
        // arrives.
        usageBtn.text = "在线时长 ${AppUsageTracker.getTodayOnlineDuration()}s"
        // One-shot listener: on detach it drops the event subscription and then removes itself.
        panelRoot.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit
            override fun onViewDetachedFromWindow(v: View) {
                EventBusRegistry.unregister(panelRoot)
                panelRoot.removeOnAttachStateChangeListener(this)
            }
        })
    }

    /**
     * Binds the combined report to a button outside the panel layout. Unlike bindPanels, it does
     * no test-mode check.
     */
    @JvmStatic
    fun bindReportButton(button: View, context: Context) {
        InternalTestTracePanelUi.bindReportButton(
            button,
            context,
            "内测排障面板",
            { buildAllReport(context.applicationContext) },
            { clearAll() },
        )
    }

    /**
     * Opens the combined report directly, with the same title, builder and clear-all action as the
     * panel's "all" button.
     */
    @JvmStatic
    fun showReport(context: Context) {
        InternalTestTracePanelUi.showReport(
            context,
            "内测排障面板",
            { buildAllReport(context.applicationContext) },
            { clearAll() },
        )
    }

    /**
     * Gathers sections in a fixed order (init, web, network, login, IM call), skips blank ones and
     * separates the rest with a blank line. The task and usage reports are not included. For
     * example, if only init and login have text, the result is "init\n\nlogin". If every section
     * is blank, the result is an empty string.
     */
    @JvmStatic
    fun buildAllReport(context: Context): String {
        val sections = mutableListOf<String>()
        val init = buildInitReport(context)
        if (init.isNotBlank()) sections.add(init)
        val web = WebViewOpenTrace.sessionReportText()
        if (web.isNotBlank()) sections.add(web)
        // Uses the network summary when it has text and falls back to the full session report
        // otherwise.
        val net = NetApiTrace.sessionSummaryReportText().ifBlank { NetApiTrace.sessionReportText() }
        if (net.isNotBlank()) sections.add(net)
        val login = buildLoginStateReport()
        if (login.isNotBlank()) sections.add(login)
        val imCall = ImCallIncomingTrace.sessionReportText()
        if (imCall.isNotBlank()) sections.add(imCall)
        return sections.joinToString("\n\n")
    }

    /** 树形初始化排障文档（初始化面板展开查看） */
    @JvmStatic
    fun buildInitDocument(context: Context): TracePanelDocument {
        // Gives null when there is no self info or the converted user id is empty. It is only
        // passed on to the Umeng live snapshot.
        val appContext = context.applicationContext
        val uid = (CommonUtils.getSelfInfo()?.userId?.toString())?.takeIf { !StringUtils.isEmpty(it) }
        // The scene is worked out once and used in both the header and the login stage, so the two
        // always agree.
        val scene = resolveLaunchInitScene()

        val header = buildString {
            append("路径=①协议前→②协议后→③登录过程→④登录后")
            append(" · 场景=").append(scene.label)
            append(" · 可搜索\n")
            append(AppInitTrace.packageEnvText())
        }

        // The four stage blocks always appear, in the order ① to ④, even when their children are
        // only placeholders.
        val roots = listOf(
            TracePanelBlock(
                summary = "① 协议前初始化",
                children = buildPreAgreementChildren(),
            ),
            TracePanelBlock(
                summary = "② 协议后初始化",
                children = buildPostAgreementChildren(),
            ),
            TracePanelBlock(
                summary = "③ 登录过程",
                children = buildLoginProcessChildren(scene),
            ),
            TracePanelBlock(
                summary = "④ 登录后初始化",
                children = buildPostLoginChildren(appContext, uid),
            ),
        )

        return TracePanelDocument.tree(header, roots)
    }

    /**
     * Uses the recorded pre-agreement step blocks when there are any. Otherwise it returns a
     * single "no record" placeholder, so stage ① is never empty.
     */
    private fun buildPreAgreementChildren(): List<TracePanelBlock> {
        val lines = AppInitTrace.preAgreementLines()
        val steps = AppInitTrace.initStepChildBlocks(lines)
        if (steps.isNotEmpty()) return steps
        return listOf(
            TracePanelBlock(
                summary = "尚无记录",
                detail = "进程刚起或未跑协议前 install",
            ),
        )
    }

    /**
     * The InitStep block takes one of three forms. It holds the recorded steps when there are any.
     * With no steps and no agreement, it says the post-agreement phase has not run. With no steps
     * but agreement given, it says no step log exists.
     */
    private fun buildPostAgreementChildren(): List<TracePanelBlock> {
        val agreed = CacheRegistry.isAgreementAccepted()
        val postLines = AppInitTrace.postAgreementLines()
        val initStepChildren = AppInitTrace.initStepChildBlocks(postLines)
        val x5Flow = AppInitTrace.domainFlowReport("X5", AppInitTrace.Domain.X5)
        val children = mutableListOf<TracePanelBlock>()

        if (initStepChildren.isNotEmpty()) {
            children.add(
                TracePanelBlock(
                    summary = "InitStep / SDK 装配",
                    children = initStepChildren,
                ),
            )
        } else if (!agreed) {
            children.add(
                TracePanelBlock(
                    summary = "InitStep / SDK 装配",
                    detail = "未同意协议：协议后未跑。同意隐私框后才会出现。",
                ),
            )
        } else {
            children.add(
                TracePanelBlock(
                    summary = "InitStep / SDK 装配",
                    detail = "尚无分步流水（可能短跑或进程内二次打开）。",
                ),
            )
        }

        // The agreement-gate block is always added, whatever the step state.
        children.add(
            TracePanelBlock(
                summary = "协议后门闩",
                detail = AppInitTrace.agreementGateText(),
            ),
        )
        // The X5/WebView block appears only when that domain's flow report has text.
        if (x5Flow.isNotBlank()) {
            children.add(
                TracePanelBlock(
                    summary = "X5 / WebView",
                    detail = x5Flow,
                ),
            )
        }
        return children
    }

    /**
     * The scene block comes first and is expanded by default. The story, route-branch and
     * login-event blocks each appear only when their trimmed text is not blank.
     */
    private fun buildLoginProcessChildren(scene: LaunchInitScene): List<TracePanelBlock> {
        val storySnippet = AppLaunchRouteTrace.journeyStoryText().trim()
        val sessionReport = AppLaunchRouteTrace.sessionReportText().trim()
        val loginEventSnippet = LoginSessionTrace.sessionReportText().trim()
        val children = mutableListOf<TracePanelBlock>()
        val sceneDetail = buildString {
            append("场景=${scene.label}")
            append('\n')
            append("协议磁盘=${if (scene.agreed) "已同意" else "未同意"}")
            append('\n')
            append("账号密码缓存=${if (scene.hasCreds) "有→Logo静默登录" else "无→登录页输入账密"}")
            append('\n')
            append("磁盘token=${if (scene.hasToken) "有" else "无"}")
            append('\n')
            append("预期=${scene.path}")
            append('\n')
            append("焦点=${scene.focus}")
        }
        children.add(
            TracePanelBlock(
                summary = "登录方式判定",
                detail = sceneDetail,
                expandedByDefault = true,
            ),
        )
        if (storySnippet.isNotBlank()) {
            children.add(
                TracePanelBlock(
                    summary = "进主页路程（口语）",
                    detail = storySnippet,
                ),
            )
        }
        if (sessionReport.isNotBlank()) {
            children.add(
                TracePanelBlock(
                    summary = "启动路由分叉",
                    detail = sessionReport,
                ),
            )
        }
        if (loginEventSnippet.isNotBlank()) {
            children.add(
                TracePanelBlock(
                    summary = "登录态事件",
                    detail = loginEventSnippet,
                ),
            )
        }
        // Only when all three trace texts are blank is a hint added. A missing agreement takes
        // priority; otherwise the hint depends on whether credentials are cached.
        if (storySnippet.isBlank() && sessionReport.isBlank() && loginEventSnippet.isBlank()) {
            children.add(
                TracePanelBlock(
                    summary = "尚无登录流水",
                    detail = when {
                        !scene.agreed -> "先完成①②，再进入登录。"
                        scene.hasCreds ->
                            "已有凭证：等 Logo 静默登录 / Index 分叉写入后再看。"
                        else ->
                            "无凭证：请到登录页输入账号密码；成功后会出现本段流水。"
                    },
                ),
            )
        }
        return children
    }

    /**
     * Builds stage ④. The milestone block falls back to a placeholder when there are no post-login
     * steps. The TIM and Umeng blocks merge their live snapshot with the recorded flow.
     */
    private fun buildPostLoginChildren(
        appContext: Context,
        uid: String?,
    ): List<TracePanelBlock> {
        val sessionMilestoneChildren = AppInitTrace.initStepChildBlocks(AppInitTrace.postLoginLines())
        val timFlow = AppInitTrace.domainFlowReport("TIM 过程", AppInitTrace.Domain.TIM)
        val umengFlow = AppInitTrace.domainFlowReport("友盟过程", AppInitTrace.Domain.UMENG)
        val timLive = TimPushDiagTrace.liveSnapshot(appContext).trim()
        val umengLive = UmengInitRegistry.liveSnapshot(appContext, uid).trim()
        val vendorSnapshot = VendorPushReceiveTrace.sessionReportText().trim()

        val children = mutableListOf<TracePanelBlock>()
        if (sessionMilestoneChildren.isNotEmpty()) {
            children.add(
                TracePanelBlock(
                    summary = "Session / Milestone",
                    children = sessionMilestoneChildren,
                ),
            )
        } else {
            children.add(
                TracePanelBlock(
                    summary = "Session / Milestone",
                    detail = "尚无 committed/cold_start 里程碑（未登录成功或未触发补登）",
                ),
            )
        }

        // The live snapshot comes before the flow report. Blank parts are dropped, and if both are
        // blank the registration-ID hint is shown instead.
        val timBase = listOf(timLive, timFlow).filter { it.isNotBlank() }.joinToString("\n\n")
        children.add(
            TracePanelBlock(
                summary = "TIM / IM Push（含 RegistrationID）",
                detail = timBase.ifBlank {
                    "登录并允许通知后才会有 RegistrationID"
                },
                tone = if (TimPushDiagTrace.currentRegistrationId().isNotBlank()) {
                    // The tone depends only on the current registration ID, not on whether the
                    // detail text is a placeholder.
                    TracePanelTone.Success
                } else {
                    TracePanelTone.Neutral
                },
            ),
        )

        val umengBase = listOf(umengLive, umengFlow).filter { it.isNotBlank() }.joinToString("\n\n")
        children.add(
            TracePanelBlock(
                summary = "友盟",
                detail = umengBase.ifBlank { "友盟 SPI 未装配或尚无状态" },
            ),
        )

        // The vendor-receive block is always added, even when its snapshot is blank.
        children.add(
            TracePanelBlock(
                summary = "厂商收包",
                detail = vendorSnapshot,
            ),
        )
        return children
    }

    /**
     * The copyable flat-text form of the init document, used as the first section of
     * buildAllReport.
     */
    @JvmStatic
    fun buildInitReport(context: Context): String =
        buildInitDocument(context).toCopyText()

    /**
     * label, path and focus are display text for stage ③. The three flags are shown there as
     * separate lines.
     */
    private data class LaunchInitScene(
        val label: String,
        val path: String,
        val focus: String,
        val agreed: Boolean,
        val hasCreds: Boolean,
        val hasToken: Boolean,
    )

    /**
     * Checks in priority order: agreement, then credentials. The token only shows up in the detail
     * and never picks the branch. For example, with agreement given, an account cached and an
     * empty password, hasCreds is false and the scene is "已同意·需登录页".
     */
    private fun resolveLaunchInitScene(): LaunchInitScene {
        val agreed = CacheRegistry.isAgreementAccepted()
        val account = PreferenceHelper.getString("account")
        val password = PreferenceHelper.getString("password")
        // Both account and password must be non-empty for silent login to count as possible.
        val hasCreds = !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)
        val hasToken = !TextUtils.isEmpty(
            PreferenceHelper.getString("com.veltefen.xuser.token"),
        )

        return when {
            !agreed -> LaunchInitScene(
                label = "新用户/未同意协议",
                path = "①协议前 → 弹框同意 → ②协议后 → ③登录页输入账密 → ④登录后",
                focus = "按①→②→③→④顺序展开",
                agreed = false,
                hasCreds = hasCreds,
                hasToken = hasToken,
            )
            !hasCreds -> LaunchInitScene(
                label = "已同意·需登录页",
                path = "①协议前 → ②协议后 → ③登录页输入账密 → ④登录后 → MainTab",
                focus = "③=无缓存输账密；④看 TIM RegistrationID",
                agreed = true,
                hasCreds = false,
                hasToken = hasToken,
            )
            else -> LaunchInitScene(
                label = "已同意·有缓存静默登录",
                path = "①协议前 → ②协议后 → ③Logo静默登录 → ④登录后 → MainTab",
                focus = "③看静默登录；④看 Session+RegistrationID",
                agreed = true,
                hasCreds = true,
                hasToken = hasToken,
            )
        }
    }

    /**
     * Returns only the login-session events, even though the login button's clear action also
     * wipes the launch-route trace.
     */
    @JvmStatic
    fun buildLoginStateReport(): String =
        LoginSessionTrace.sessionReportText()
}
