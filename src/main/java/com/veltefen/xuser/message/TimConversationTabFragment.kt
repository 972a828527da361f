/*
 * Runs the consult/message tab: it builds the header, embeds a conversation-list fragment from
 * ImRegistry into a container, and keeps a load-state overlay, a title suffix and an offline bar
 * in step with IM readiness and login events. onCreateView inflates once and reuses rootView.
 * onStart registers the login and application-unread listeners and onStop removes them. onResume
 * reconciles the list. Readiness results flow through applyReadinessOutcome into the overlay and
 * title. A count check then compares a local snapshot with fetched counts and either waits briefly
 * on a main-thread handler or forces a reload. consultCountCheckToken discards stale fetch
 * callbacks, and onDestroyView cancels pending waits through cancelConsultSyncWait.
 */
package com.veltefen.xuser.message

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.common.core.im.ImRegistry
import com.common.core.im.listener.ImLoginStateEvent
import com.common.core.im.listener.ImLoginStateListener
import com.common.core.im.model.ImConsultTabAudience
import com.common.core.im.nav.ImTimRouter
import com.common.core.im.readiness.ImReadiness
import com.common.core.im.readiness.ImReadinessOutcome
import com.common.core.im.readiness.ImReadinessPhase
import com.common.core.im.readiness.ImReadinessRequest
import com.common.core.im.readiness.ImReadinessScope
import com.common.core.init.TabPageTrace
import com.common.core.permission.ConfirmDialogListener
import com.common.core.permission.IConfirmDialog
import com.common.core.permission.PermissionUi
import com.common.core.permission.PmsCallBackListener
import com.common.core.permission.PmsHelper
import com.common.core.permission.requestPms
import com.veltefen.xuser.R
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.MainTabTabFragment
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.common.ui.FragmentHeaderUi
import com.veltefen.xuser.common.ui.TabListLoadStateOverlay
import com.veltefen.xuser.contact.activity.DietitianInfoActivity
import com.veltefen.xuser.message.activity.MessageAboutDoctor
import com.veltefen.xuser.message.badge.ImMainTabBadgeSync
import com.veltefen.xuser.mine.activity.FeedbackActivity
import com.veltefen.xuser.model.User
import com.veltefen.xuser.network.http.GetAuthMsgTask
import com.veltefen.xuser.network.http.HttpObserver
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.utils.ToastUtils
import com.veltefen.xuser.widget.RightMenu
import com.daltenex.utils.net.NetAccess
import com.zxing.activity.TwoDimenScanActivity

import java.util.Arrays

/**
 * 首页「咨询」Tab，内嵌 IM 会话列表。
 */
class TimConversationTabFragment : MainTabTabFragment(), HttpObserver {

    /**
     * Cached inflated root; it is not cleared in onDestroyView, so onCreateView returns the same
     * view later and setupChrome and embedConversationList run only on the first inflation.
     */
    private var rootView: View? = null
    /**
     * Guard so the conversation fragment is added at most once; it is also set when the child
     * fragment is found by tag.
     */
    private var conversationEmbedded = false
    /**
     * Latest friend-application unread count from the IM listener or refresh callback; any value
     * above 0 turns on the contacts red dot.
     */
    private var timFriendApplicationUnread = 0
    /**
     * Latest group-application unread count; it combines with the friend count and the "new_auth"
     * preference in refreshContactRedDot.
     */
    private var timGroupApplicationUnread = 0
    /** 上次定位到的未读会话索引 */
    private var lastUnreadLocateIndex = -1
    /**
     * Set after setupConsultHeader runs, so bindPatientConsultTop can repeat on every resume
     * without binding the header click handlers again.
     */
    private var consultHeaderBound = false
    /**
     * Null when the layout has no overlay view; every use is null-safe, so overlay updates are
     * then skipped.
     */
    private var listLoadOverlay: TabListLoadStateOverlay? = null
    /**
     * Main-looper handler for the delayed local-cache check; cancelConsultSyncWait clears
     * everything posted to it.
     */
    private val consultSyncHandler = Handler(Looper.getMainLooper())
    private var consultSyncWaitToken = 0
    /**
     * Generation counter: each count fetch captures an incremented value, and its callback is
     * ignored once the counter has moved on, either from a newer fetch or from
     * cancelConsultSyncWait.
     */
    private var consultCountCheckToken = 0
    /**
     * Start timestamp from TabPageTrace.stepStart, passed back to stepEnd to close the embed trace
     * step.
     */
    private var traceEmbedConversationAt = 0L

    /**
     * Trace key chosen by staff role; it is recomputed on each call, so it follows the current
     * self info.
     */
    private fun tabPageKey(): String =
        if (User.isStaffRole(selfUserRole())) "医生信息" else "老版咨询"

    /**
     * Role from the stored self info, or 3 when there is none; 3 is also the branch in
     * bindPatientConsultTop that shows the doctor header.
     */
    private fun selfUserRole(): Int = CommonUtils.getSelfInfo()?.userRole ?: 3

    private val friendApplicationListener = ImMainTabBadgeSync.createFriendApplicationListener {
        updateContactFriendRedDot(it)
    }

    private val groupApplicationListener = ImMainTabBadgeSync.createGroupApplicationListener {
        updateContactGroupRedDot(it)
    }

    /**
     * When IM becomes logged in or connected, an empty list triggers a readiness run, while a list
     * with content only refreshes the title and hides the overlay. Connecting and
     * signature-expired states show a loading overlay only over an empty list. Every branch ends
     * by refreshing the title suffix.
     */
    private val loginStateListener = ImLoginStateListener { event ->
        when (event) {
            ImLoginStateEvent.LOGGED_IN,
            ImLoginStateEvent.CONNECT_SUCCESS -> {
                if (!hasConsultListContent()) {
                    runConsultReadiness()
                } else {
                    refreshTitleAndNetwork()
                    listLoadOverlay?.hide()
                }
            }
            ImLoginStateEvent.KICKED_OFFLINE -> {
                // showOverlayForPhase still passes the empty check to the overlay's show*IfEmpty
                // calls, so existing rows are not covered.
                showOverlayForPhase(ImReadinessPhase.KickedOffline)
                refreshTitleAndNetwork()
            }
            ImLoginStateEvent.USER_SIG_EXPIRED -> {
                if (!hasConsultListContent()) {
                    showOverlayForPhase(ImReadinessPhase.UserSigRefreshing)
                }
                refreshTitleAndNetwork()
            }
            ImLoginStateEvent.CONNECTING -> {
                if (!hasConsultListContent()) {
                    showOverlayForPhase(ImReadinessPhase.Connecting)
                }
                refreshTitleAndNetwork()
            }
            else -> refreshTitleAndNetwork()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resets this tab's trace on each new fragment instance before the first line is logged.
        TabPageTrace.reset(tabPageKey())
        TabPageTrace.line(tabPageKey(), "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        TabPageTrace.line(tabPageKey(), "onCreateView")
        // A reused view may still sit in the previous container; it is removed first because
        // Android lets a view have only one parent.
        rootView?.let { root ->
            (root.parent as? ViewGroup)?.removeView(root)
            TabPageTrace.line(tabPageKey(), "onCreateView 复用 rootView")
            return root
        }
        val view = inflater.inflate(R.layout.fragment_tim_conversation_tab, container, false)
        rootView = view
        // Chrome setup binds listLoadOverlay before the list is embedded, so later readiness
        // callbacks have an overlay to drive.
        setupChrome(view)
        embedConversationList()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TabPageTrace.line(tabPageKey(), "initViews 完成")
    }

    override fun onDestroyView() {
        // Invalidates pending count callbacks and delayed checks, and cancels the readiness run
        // before the view goes away; readiness callbacks also check isAdded.
        cancelConsultSyncWait()
        ImRegistry.cancelReadinessRun()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        TabPageTrace.line(tabPageKey(), "onStart")
        // Receives HTTP task completions in update() while started; it is removed in onStop.
        HttpTaskObserver.add(this)
        // Without IM only the preference-based invite dot can change, so listener registration is
        // skipped.
        if (!ImRegistry.isInstalled()) {
            refreshContactRedDot()
            return
        }
        ImRegistry.auth().addLoginStateListener(loginStateListener)
        ImRegistry.unread().addFriendApplicationListener(friendApplicationListener)
        ImRegistry.unread().addGroupApplicationListener(groupApplicationListener)
        // Seeds both unread counts right after registering, so the dot does not wait for the next
        // change event.
        ImRegistry.unread().refreshFriendApplicationUnread { updateContactFriendRedDot(it) }
        ImRegistry.unread().refreshGroupApplicationUnread { updateContactGroupRedDot(it) }
        refreshTitleAndNetwork()
        refreshContactRedDot()
    }

    override fun onResume() {
        super.onResume()
        TabPageTrace.line(tabPageKey(), "onResume")
        // Runs first so that, with an empty list, a readiness run starts before the title and dot
        // are refreshed.
        reconcileConsultListOnResume()
        refreshTitleAndNetwork()
        refreshContactRedDot()
        // Re-applies role-dependent visibility and header buttons on each resume; the consult
        // header's click handlers stay bound once.
        rootView?.let { view ->
            bindPatientConsultTop(view)
            bindMessageTabHeaderActions(view)
        }
    }

    override fun onPause() {
        TabPageTrace.line(tabPageKey(), "onPause")
        super.onPause()
    }

    override fun onStop() {
        TabPageTrace.line(tabPageKey(), "onStop")
        HttpTaskObserver.remove(this)
        // Mirrors the isInstalled guard in onStart, so listeners are removed only when they could
        // have been added.
        if (ImRegistry.isInstalled()) {
            ImRegistry.auth().removeLoginStateListener(loginStateListener)
            ImRegistry.unread().removeFriendApplicationListener(friendApplicationListener)
            ImRegistry.unread().removeGroupApplicationListener(groupApplicationListener)
        }
        super.onStop()
    }

    override fun update(task: HttpTask?) {
        // Completion of this task may change the "new_auth" preference that refreshContactRedDot
        // reads.
        if (task is GetAuthMsgTask) {
            refreshContactRedDot()
        }
    }

    private fun setupChrome(root: View) {
        // Role 5 gets the message label and all others the ask label; refreshTitleAndNetwork
        // repeats this choice and may append a readiness suffix.
        val titleRes = if (selfUserRole() == 5) {
            R.string.label_tab_msg
        } else {
            R.string.label_tab_ask
        }
        // 咨询/消息 Tab 不展示左上角返回键
        FragmentHeaderUi.hideLeftBtn(root)
        FragmentHeaderUi.setTitle(root, getString(titleRes))
        FragmentHeaderUi.showCustomerLogo(
            root,
            context,
            PreferenceHelper.getString("customer.logo"),
            0
        )
        bindMessageTabHeaderActions(root)
        // Does nothing when IM is not installed.
        root.findViewById<ImageView>(R.id.btn_contacts)?.setOnClickListener {
            if (ImRegistry.isInstalled()) {
                ImRegistry.navigation().openContacts(requireContext())
            }
        }
        bindPatientConsultTop(root)
        applyTabBarInsets(root.findViewById(R.id.tim_conversation_container))
        // bind may return null, and then listLoadOverlay stays null. Retry forces a reload even
        // when rows exist.
        listLoadOverlay = TabListLoadStateOverlay.bind(
            root.findViewById<View>(R.id.tab_list_load_overlay)
        )?.apply {
            bindRetry { refreshConsultListContent(forceReload = true) }
        }
        refreshTitleAndNetwork()
    }

    /** 进入页与 onResume 均调用 */
    private fun bindMessageTabHeaderActions(root: View) {
        // The right button is shown and restyled before its click handler is replaced, so repeated
        // calls leave one handler.
        FragmentHeaderUi.showRightBtn(root)
        setupConsultHeaderActions(root)
        root.findViewById<View>(R.id.rightBtn)?.setOnClickListener { showPlusMenu(it) }
    }

    /** anchor 为顶栏右侧「+」按钮时弹出菜单并返回 true */
    fun handleHeaderRightBtnClick(anchor: View): Boolean {
        val plus = rootView?.findViewById<View>(R.id.rightBtn) ?: return false
        if (anchor !== plus) return false
        showPlusMenu(anchor)
        return true
    }

    /** 右侧菜单按钮：20dp 图标，右边距 15dp */
    private fun setupConsultHeaderActions(root: View) {
        FragmentHeaderUi.showContactBtn(root)
        // Converts dp to px, for example at density 3.0 the icon becomes 60 px and the end margin
        // 45 px.
        val density = resources.displayMetrics.density
        val iconPx = (20 * density).toInt()
        val endMarginPx = (15 * density).toInt()
        root.findViewById<ImageView>(R.id.rightBtn)?.apply {
            setImageResource(R.drawable.msg_bar_menu)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setPadding(0, 0, 0, 0)
            // Only RelativeLayout params are resized; with any other parent the icon keeps its
            // layout size.
            val lp = layoutParams as? RelativeLayout.LayoutParams
            if (lp != null) {
                lp.width = iconPx
                lp.height = iconPx
                lp.marginEnd = endMarginPx
                layoutParams = lp
            }
        }
    }

    private fun bindPatientConsultTop(root: View) {
        val top = root.findViewById<View>(R.id.consult_patient_top) ?: return
        val role = selfUserRole()
        val doctorHeader = root.findViewById<View>(R.id.consult_doctor_header)
        // Role 3 shows the top area and the doctor header; staff roles show the top without the
        // header; any other role hides the top and returns before the search entrance is bound.
        when {
            role == 3 -> {
                top.visibility = View.VISIBLE
                doctorHeader?.visibility = View.VISIBLE
            }
            User.isStaffRole(role) -> {
                top.visibility = View.VISIBLE
                doctorHeader?.visibility = View.GONE
            }
            else -> {
                top.visibility = View.GONE
                return
            }
        }

        root.findViewById<View>(R.id.consult_search_entrance)?.setOnClickListener {
            if (ImRegistry.isInstalled()) {
                ImRegistry.navigation().openSearch(requireContext())
            }
        }

        // The header is bound once and only for role 3, since other roles hide or never reach it.
        if (role == 3 && doctorHeader != null && !consultHeaderBound) {
            setupConsultHeader(doctorHeader)
            consultHeaderBound = true
        }
    }

    /** 咨询头部：服务电话、我的医生、我的营养师、客服电话、意见反馈 */
    private fun setupConsultHeader(header: View) {
        val serviceNum = header.findViewById<TextView>(R.id.service_num)
        val phone = PreferenceHelper.getString("400_number")
        // With no stored number the layout's own text stays.
        if (!TextUtils.isEmpty(phone)) {
            serviceNum.text = "客服电话：$phone"
        }
        header.findViewById<View>(R.id.my_doctor_layout)?.setOnClickListener {
            startActivity(Intent(requireContext(), MessageAboutDoctor::class.java))
        }
        header.findViewById<View>(R.id.my_dietitian_layout)?.setOnClickListener {
            val dietitianId = PreferenceHelper.getString("my.dietitian.userid")
            // The stored id is a string, converted to an Int extra for the dietitian screen; with
            // no id a toast is shown.
            if (!TextUtils.isEmpty(dietitianId)) {
                startActivity(
                    Intent(context, DietitianInfoActivity::class.java).apply {
                        putExtra("com.nu.extra.userid", dietitianId.toInt())
                        putExtra("SHOWDELBTN", false)
                    }
                )
            } else {
                ToastUtils.show(context, "暂无分配营养师")
            }
        }
        header.findViewById<View>(R.id.service_call400_layout)?.setOnClickListener {
            // Passes the raw preference value; requestCallService substitutes a fallback when it
            // is empty.
            requestCallService(phone)
        }
        header.findViewById<View>(R.id.feedback_btn)?.setOnClickListener {
            startActivity(Intent(requireContext(), FeedbackActivity::class.java))
        }
    }

    /**
     * Without a context nothing happens. With CALL_PHONE already granted the confirm dialog opens
     * at once; otherwise it opens from the permission callback.
     */
    private fun requestCallService(phone: String?) {
        val ctx = context ?: return
        // Empty or null stored numbers fall back to the built-in number.
        val number = if (TextUtils.isEmpty(phone)) "4000000000" else phone!!
        if (PmsHelper.helper.isGrantedPermission(ctx, "android.permission.CALL_PHONE")) {
            showCallConfirmDialog(number)
            return
        }
        requestPms(object : PmsCallBackListener() {
            override fun onResult() {
                showCallConfirmDialog(number)
            }
        }, "android.permission.CALL_PHONE")
    }

    private fun showCallConfirmDialog(dialNumber: String) {
        val ctx = context ?: return
        // Declared before creation so the listener's closures can dismiss the dialog that captures
        // them.
        var dialog: IConfirmDialog? = null
        dialog = PermissionUi.createConfirmDialog(ctx, object : ConfirmDialogListener {
            override fun ok() {
                dialog?.dismiss()
                // ACTION_CALL dials directly rather than opening the dialer, which is why
                // CALL_PHONE is checked first.
                startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$dialNumber")))
            }

            override fun cancle() {
                dialog?.dismiss()
            }
        })
        // If the factory returns null, no dialog is shown.
        dialog?.let {
            it.setMessage(dialNumber)
            it.setConfirm("呼叫")
            it.setCancle("取消")
            it.setCanceledOnTouchOutside(false)
            it.show()
        }
    }

    /**
     * items and actions are parallel lists matched by index. For role 4 items are [create group,
     * search group, add friend, scan], and actions are appended in the same order, so tapping
     * index 0 opens group creation; for other roles index 0 is search group. getOrNull ignores
     * out-of-range indexes.
     */
    private fun showPlusMenu(anchor: View) {
        if (!ImRegistry.isInstalled()) return
        val items = mutableListOf(
            RightMenu.MenuItem(R.drawable.ic_menu_search_group, "搜索群")
        )
        val actions = mutableListOf<() -> Unit>()
        if (selfUserRole() == 4) {
            items.add(0, RightMenu.MenuItem(R.drawable.ic_menu_create_group, "新建群"))
            actions.add { ImRegistry.navigation().openStartGroupChat(requireContext()) }
        }
        actions.add { ImRegistry.navigation().openSearchGroup(requireContext()) }
        items.add(RightMenu.MenuItem(R.drawable.ic_menu_add_friend, "加好友"))
        actions.add { openTimAddFriend() }
        items.add(RightMenu.MenuItem(R.drawable.ic_nav_scan, "扫描"))
        actions.add { openScan() }

        val menu = RightMenu(requireContext(), anchor)
        menu.setMenu(items)
        menu.setOnMenuClickListener { index -> actions.getOrNull(index)?.invoke() }
        menu.show()
    }

    /**
     * Tries ImTimRouter first and uses the registry's add-friend screen only when that returns
     * false.
     */
    private fun openTimAddFriend() {
        val ctx = requireContext()
        if (!ImTimRouter.openAddFriend(ctx)) {
            ImRegistry.navigation().openAddFriend(ctx)
        }
    }

    /**
     * Same permission pattern as calling: it starts the scanner directly when CAMERA is granted,
     * otherwise from the permission callback.
     */
    private fun openScan() {
        val ctx = requireContext()
        if (PmsHelper.helper.isGrantedPermission(ctx, "android.permission.CAMERA")) {
            startActivity(Intent(requireContext(), TwoDimenScanActivity::class.java))
            return
        }
        requestPms(object : PmsCallBackListener() {
            override fun onResult() {
                startActivity(Intent(requireContext(), TwoDimenScanActivity::class.java))
            }
        }, "android.permission.CAMERA")
    }

    /**
     * Three guards in order: no IM, a child already present under the tag (for example after
     * restore), or the flag already set.
     */
    private fun embedConversationList() {
        if (!ImRegistry.isInstalled()) {
            TabPageTrace.stepSkip(tabPageKey(), "embedConversationList", "IM 未安装")
            return
        }
        if (childFragmentManager.findFragmentByTag(TAG_EMBEDDED_CONVERSATION) != null) {
            conversationEmbedded = true
            TabPageTrace.stepSkip(tabPageKey(), "embedConversationList", "已嵌入复用")
            return
        }
        if (conversationEmbedded) {
            TabPageTrace.stepSkip(tabPageKey(), "embedConversationList", "已嵌入")
            return
        }
        traceEmbedConversationAt = TabPageTrace.stepStart(tabPageKey(), "embedConversationList")
        conversationEmbedded = true
        // Staff roles get the staff audience list, all others the patient one.
        val audience = if (User.isStaffRole(selfUserRole())) {
            ImConsultTabAudience.STAFF
        } else {
            ImConsultTabAudience.PATIENT
        }
        val fragment = ImRegistry.conversations().createConsultTabConversationFragment(audience)
        // commitNowAllowingStateLoss attaches the child synchronously, before onCreateView
        // returns, and does not fail if state was already saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.tim_conversation_container, fragment, TAG_EMBEDDED_CONVERSATION)
            .commitNowAllowingStateLoss()
        TabPageTrace.stepEnd(
            tabPageKey(),
            "embedConversationList",
            traceEmbedConversationAt,
            "embedded=true"
        )
    }

    /**
     * The title is built as base, or base(suffix) when the current consult-list phase has a
     * non-empty suffix; for a suffix "s" on label "L" the result is "L(s)". The no-network bar is
     * updated too.
     */
    private fun refreshTitleAndNetwork() {
        val root = rootView ?: return
        val role = selfUserRole()
        val titleRes = if (role == 5) {
            R.string.label_tab_msg
        } else {
            R.string.label_tab_ask
        }
        val baseTitle = getString(titleRes)
        val suffix = ImRegistry.currentReadinessPhase(
            ImReadinessScope.CONSULT_LIST,
            consultListContainer()
        ).titleSuffix()
        val title = if (!suffix.isNullOrEmpty()) "$baseTitle($suffix)" else baseTitle
        FragmentHeaderUi.setTitle(root, title)

        val netLayer = root.findViewById<LinearLayout>(R.id.noNetTips)
        // Network mode 0 is treated as offline, the same test isOffline uses.
        val offline = context != null && NetAccess.getNetMode(context) == 0
        netLayer?.visibility = if (offline) View.VISIBLE else View.GONE
    }

    private fun consultListContainer(): View? =
        rootView?.findViewById(R.id.tim_conversation_container)

    /**
     * The default argument looks the container up at each call; the result is false with no
     * container or no IM, and true only with at least one consult conversation.
     */
    private fun hasConsultListContent(container: View? = consultListContainer()): Boolean {
        if (container == null) return false
        return ImRegistry.isInstalled() &&
            ImRegistry.conversations().countConsultTabConversations(container) > 0
    }

    /**
     * Without a container nothing runs. The callback drops results once detached. A count
     * reconciliation follows only a successful non-forced run that left content, so a forced
     * reload never starts another comparison.
     */
    private fun runConsultReadiness(forceReload: Boolean = false) {
        val container = consultListContainer() ?: return
        ImRegistry.runReadiness(ImReadinessRequest.consultList(container, forceReload)) { outcome ->
            if (!isAdded) return@runReadiness
            applyReadinessOutcome(outcome)
            if (outcome.ok && hasConsultListContent(container) && !forceReload) {
                reconcileConsultListIfCountsChanged(container)
            }
        }
    }

    /**
     * A successful outcome hides the overlay only for Ready and ReadyEmpty and leaves it for other
     * ok phases; a failure shows the phase's overlay with the outcome message.
     */
    private fun applyReadinessOutcome(outcome: ImReadinessOutcome) {
        refreshTitleAndNetwork()
        if (outcome.ok) {
            when (outcome.phase) {
                ImReadinessPhase.Ready,
                ImReadinessPhase.ReadyEmpty -> listLoadOverlay?.hide()
                else -> Unit
            }
            return
        }
        showOverlayForPhase(outcome.phase, outcome.message)
    }

    private fun showOverlayForPhase(phase: ImReadinessPhase, message: String? = null) {
        // Computed before the overlay check, so the empty state reflects the list at call time.
        val contentEmpty = !hasConsultListContent()
        val overlay = listLoadOverlay ?: return
        val loadingMessage = phase.overlayLoadingMessage()
        // A phase with a loading message shows loading; otherwise ImReadiness may map it to a
        // failure pair, and a null mapping shows nothing.
        if (loadingMessage != null) {
            overlay.showLoadingIfEmpty(contentEmpty, loadingMessage)
            return
        }
        val failure = ImReadiness.overlayFailureForPhase(phase, message) ?: return
        overlay.showFailureIfEmpty(
            contentEmpty,
            failure.first,
            failure.second
        )
    }

    private fun reconcileConsultListOnResume() {
        val container = consultListContainer() ?: return
        refreshTitleAndNetwork()
        // An empty list runs readiness; a logged-in list with content hides the overlay and checks
        // counts; content while logged out also runs readiness.
        when {
            !hasConsultListContent(container) -> runConsultReadiness()
            ImRegistry.isInstalled() && ImRegistry.auth().isLoggedIn -> {
                listLoadOverlay?.hide()
                reconcileConsultListIfCountsChanged(container)
            }
            else -> runConsultReadiness()
        }
    }

    private fun reconcileConsultListIfCountsChanged(container: View) {
        // Skipped without IM, without login, offline, or when there is no local snapshot to
        // compare.
        if (!ImRegistry.isInstalled() || !ImRegistry.auth().isLoggedIn || isOffline()) return
        val local = ImRegistry.conversations().snapshotConsultTabConversationCounts(container)
        if (local.isEmpty()) return
        val token = ++consultCountCheckToken
        ImRegistry.conversations().fetchConsultTabConversationCounts(container) { remote ->
            if (!isAdded || token != consultCountCheckToken || remote == null) return@fetchConsultTabConversationCounts
            // Element-wise compare; identical counts need no refresh.
            if (Arrays.equals(local, remote)) return@fetchConsultTabConversationCounts
            applyConsultListRefreshForCountChange(container, local, remote)
        }
    }

    private fun applyConsultListRefreshForCountChange(
        container: View,
        local: IntArray,
        remote: IntArray
    ) {
        showOverlayForPhase(ImReadinessPhase.ListLoading)
        // A larger remote total loads from the local cache and checks again after the delay, for
        // example local [3,1] with remote [4,1] gives 5 > 4. Any other difference, such as [3,1]
        // against [2,2], forces a full readiness reload.
        if (remote.sum() > local.sum()) {
            // Keeps at most one delayed check pending and invalidates in-flight count fetches
            // before posting a new one.
            cancelConsultSyncWait()
            ImRegistry.conversations().loadConsultTabConversationsIfNeeded(container)
            consultSyncHandler.postDelayed({
                if (!isAdded) return@postDelayed
                // Rows present after the wait only hide the overlay; still empty falls back to a
                // readiness run.
                if (ImRegistry.conversations().countConsultTabConversations(container) > 0) {
                    listLoadOverlay?.hide()
                    refreshTitleAndNetwork()
                } else {
                    runConsultReadiness()
                }
            }, CONSULT_LOCAL_CACHE_CHECK_MS)
            return
        }
        runConsultReadiness(forceReload = true)
    }

    /**
     * The overlay retry calls this with forceReload, which skips the has-content shortcut.
     */
    private fun refreshConsultListContent(forceReload: Boolean = false) {
        if (!forceReload && hasConsultListContent()) {
            listLoadOverlay?.hide()
            refreshTitleAndNetwork()
            return
        }
        runConsultReadiness(forceReload)
    }

    private fun cancelConsultSyncWait() {
        // Bumping the counters invalidates captured tokens, and removeCallbacksAndMessages(null)
        // drops every pending runnable on this handler.
        consultSyncWaitToken++
        consultCountCheckToken++
        consultSyncHandler.removeCallbacksAndMessages(null)
    }

    private fun isOffline(): Boolean =
        context != null && NetAccess.getNetMode(context) == 0

    /**
     * Bottom padding is the system-bar inset but never below 56 px, for example 126 px stays 126
     * and 0 becomes 56. Insets are returned unconsumed for other listeners.
     */
    private fun applyTabBarInsets(target: View?) {
        if (target == null) return
        ViewCompat.setOnApplyWindowInsetsListener(target) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val bottomPad = maxOf(bars.bottom, TAB_BAR_EXTRA_PADDING_PX)
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomPad)
            insets
        }
        // Requests a dispatch so the listener applies padding without waiting for the next insets
        // change.
        ViewCompat.requestApplyInsets(target)
    }

    private fun updateContactFriendRedDot(timCount: Int) {
        timFriendApplicationUnread = timCount
        refreshContactRedDot()
    }

    private fun updateContactGroupRedDot(timCount: Int) {
        timGroupApplicationUnread = timCount
        refreshContactRedDot()
    }

    /**
     * The contacts icon shows a dot when either application count is above zero or the "new_auth"
     * preference is true.
     */
    private fun refreshContactRedDot() {
        val root = rootView ?: return
        val btn = root.findViewById<ImageView>(R.id.btn_contacts) ?: return
        val hasInvite = PreferenceHelper.getBoolean("new_auth", false)
        val hasUnread = timFriendApplicationUnread > 0 || timGroupApplicationUnread > 0
        btn.setImageResource(
            if (hasUnread || hasInvite) {
                R.drawable.msg_bar_contact_dot
            } else {
                R.drawable.msg_bar_contact
            }
        )
    }

    /** 再次点击「咨询」Tab：依次定位下一个未读会话 */
    fun onTabReselected() {
        // Falls back to the root view when the container id is missing. The last located index,
        // starting at -1, is passed in and replaced through the callback so each reselect moves
        // on.
        if (!ImRegistry.isInstalled()) return
        val convContainer: View? = rootView?.findViewById(R.id.tim_conversation_container)
            ?: rootView
        ImRegistry.conversations().locateNextUnreadConversation(
            convContainer,
            lastUnreadLocateIndex
        ) { lastUnreadLocateIndex = it }
    }

    companion object {
        /**
         * Tag used to find the embedded child fragment again after reuse or restore.
         */
        private const val TAG_EMBEDDED_CONVERSATION = "tim_consult_embedded_conversation"
        /** 会话列表容器的最小底部内边距（px） */
        private const val TAB_BAR_EXTRA_PADDING_PX = 56
        /**
         * Delay in ms before checking whether a local-cache load filled the list.
         */
        private const val CONSULT_LOCAL_CACHE_CHECK_MS = 400L
    }
}
