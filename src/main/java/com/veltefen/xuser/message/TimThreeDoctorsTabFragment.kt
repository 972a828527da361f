/*
 * Hosts the embedded IM group chat alongside a follow panel, a quick-register bar and chat
 * shortcuts. The chat host is created lazily through ImRegistry only when IM is installed. It is
 * torn down in onDestroyView, together with the event subscription. onResume syncs the group chat,
 * forcing a reload on the first resume after each view creation. It then tells the host the tab is
 * visible, marks the group read and refreshes the panels. onPause reverses the visibility calls.
 * The group id comes from ThreeManageGroupHelper, except that group settings prefer the embedded
 * chat's id when that id is valid.
 */
package com.veltefen.xuser.message

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.common.core.eventbus.EventBusRegistry
import com.common.core.im.ImRegistry
import com.common.core.im.host.IThreeDoctorsEmbeddedChatHost
import com.common.core.im.host.ThreeDoctorsEmbeddedChatHostConfig
import com.common.core.im.model.ImIdentifier
import com.common.core.init.TabPageTrace
import com.veltefen.xuser.R
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.common.ThreeManageGroupHelper
import com.veltefen.xuser.contact.PlatformGroupProfileNavigator
import com.veltefen.xuser.eventbus.RefreshFollowLearnEvent
import com.veltefen.xuser.message.badge.ImThreeDoctorsBadgeSync

/**
 * TIM 三师共管群 Tab（IM 适配层委托交互与群数据）。
 */
class TimThreeDoctorsTabFragment : Fragment() {

    /**
     * Kept across onDestroyView, so a recreated view reuses the same inflated layout and the
     * panels already bound to it.
     */
    private var rootView: View? = null
    private var followDoPanel: ThreeDoctorsFollowDoPanel? = null
    private var quickRegisterBar: ThreeDoctorsQuickRegisterBar? = null
    private var chatShortcuts: ThreeDoctorsChatShortcuts? = null
    private var embeddedChatHost: IThreeDoctorsEmbeddedChatHost? = null
    /**
     * Reset in onDestroyView, so the first resume after each view creation forces a reload and a
     * full follow-panel refresh.
     */
    private var hasResumedOnce = false
    /**
     * Start mark from TabPageTrace.stepStart, passed back to stepEnd to time one sync.
     */
    private var traceSyncGroupChatAt = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TabPageTrace.reset("三师共管")
        TabPageTrace.line("三师共管", "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        TabPageTrace.line("三师共管", "onCreateView")
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tim_three_doctors_tab, container, false)
        }
        // Non-null here because it was assigned just above when it was missing.
        return rootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Panels are built once per fragment instance; because rootView is reused, the view they
        // hold stays the one being shown.
        if (followDoPanel == null) {
            followDoPanel = ThreeDoctorsFollowDoPanel(this, view).also { panel ->
                panel.setEmbeddedChatInputDismisser {
                    // The host is looked up when the panel calls this, so it may be null and
                    // nothing happens.
                    embeddedChatHost()?.tryHandleBackPress()
                }
            }
            quickRegisterBar = ThreeDoctorsQuickRegisterBar(this, view, followDoPanel)
            chatShortcuts = ThreeDoctorsChatShortcuts(this, view)
        }
        // Registered on each view creation, because onDestroyView unregisters it.
        EventBusRegistry.register(this, RefreshFollowLearnEvent::class.java, null,
            EventBusRegistry.ThreadMode.MAIN) {
            followDoPanel?.onRefreshFollowLearn(it)
        }
    }

    override fun onResume() {
        super.onResume()
        TabPageTrace.line("三师共管", "onResume")
        val firstResume = !hasResumedOnce
        hasResumedOnce = true
        // This is the first call to embeddedChatHost, which creates the host when IM is installed,
        // so the visibility calls below act on an already synced chat.
        syncGroupChatIfNeeded(forceReload = firstResume)
        embeddedChatHost()?.setHostTabVisible(true)
        embeddedChatHost()?.onTabVisible()
        // The group is marked read on every resume, and the badge is refreshed in the completion
        // callback.
        markGroupReadIfNeeded()
        // A full refresh happens only on the first resume; later resumes only call
        // onResumeVisible.
        if (firstResume) {
            followDoPanel?.refresh()
        }
        followDoPanel?.onResumeVisible()
        quickRegisterBar?.refresh()
    }

    override fun onPause() {
        TabPageTrace.line("三师共管", "onPause")
        // The host is told the tab is hidden before super.onPause.
        embeddedChatHost()?.setHostTabVisible(false)
        embeddedChatHost()?.onTabHidden()
        followDoPanel?.hideFollowMe()
        super.onPause()
    }

    override fun onDestroyView() {
        EventBusRegistry.unregister(this)
        embeddedChatHost()?.onDestroyView()
        // Dropping the reference makes the next view build a fresh host bound to the new view.
        embeddedChatHost = null
        hasResumedOnce = false
        super.onDestroyView()
    }

    /**
     * 强制把群会话重新同步到当前容器。
     */
    fun reloadGroupChatIfNeeded() {
        syncGroupChatIfNeeded(forceReload = true)
    }

    fun applyDietitianUnreadBadge(count: Int) {
        followDoPanel?.applyDietitianUnreadBadge(count)
    }

    /**
     * @return true 已由群聊内置能力收起输入条等，宿主不应再 finish
     */
    fun handleEmbeddedChatBackPress(): Boolean {
        // Returns false when IM is not installed, no host exists, or the host did not consume the
        // press.
        if (!ImRegistry.isInstalled()) return false
        return embeddedChatHost()?.tryHandleBackPress() == true
    }

    fun openGroupSettings(context: Context) {
        val groupId = resolveGroupIdForSettings()
        // Without a group id the settings screen is not opened.
        if (groupId.isEmpty()) return
        PlatformGroupProfileNavigator.openGroupInfo(
            context,
            groupId,
            PreferenceHelper.getString("tab_group_name")
        )
    }

    fun resolveGroupIdForSettings(): String {
        // The embedded id is used only when a host exists and reports an embedded chat; otherwise
        // it becomes an empty string and the validity check decides whether to fall back to the
        // stored group id.
        val embeddedGroupId = embeddedChatHost()
            ?.takeIf { it.isChatEmbedded }
            ?.currentEmbeddedGroupId()
            .orEmpty()
        if (ImIdentifier.isValidTargetId(embeddedGroupId)) return embeddedGroupId
        return resolveGroupIdString()
    }

    private fun syncGroupChatIfNeeded(forceReload: Boolean) {
        // Skipped syncs are still written to the page trace, each with its reason.
        if (!ImRegistry.isInstalled()) {
            TabPageTrace.stepSkip("三师共管", "syncGroupChat", "IM 未安装")
            return
        }
        val host = embeddedChatHost()
        if (host == null) {
            TabPageTrace.line("三师共管", "syncGroupChat 跳过：host 未创建")
            return
        }
        // The label is built the same way for start and end, for example syncGroupChat(force) on
        // the first resume.
        traceSyncGroupChatAt = TabPageTrace.stepStart(
            "三师共管",
            if (forceReload) "syncGroupChat(force)" else "syncGroupChat"
        )
        val groupId = resolveGroupIdString()
        // The group name comes from the tab_group_name preference, the same key used when opening
        // group settings.
        host.syncGroupChat(groupId, PreferenceHelper.getString("tab_group_name"), forceReload)
        TabPageTrace.stepEnd(
            "三师共管",
            if (forceReload) "syncGroupChat(force)" else "syncGroupChat",
            traceSyncGroupChatAt,
            "embedded=${host.isChatEmbedded} groupId=$groupId"
        )
        // Shortcut visibility is refreshed only after the host reports an embedded chat.
        if (host.isChatEmbedded) {
            chatShortcuts?.refreshVisibility()
        }
    }

    private fun markGroupReadIfNeeded() {
        if (!ImRegistry.isInstalled()) return
        val groupId = resolveGroupIdString()
        // An empty id skips the read mark and the badge refresh.
        if (groupId.isEmpty()) return
        ImRegistry.conversations().markGroupConversationRead(groupId) {
            ImThreeDoctorsBadgeSync.refreshBadge()
        }
    }

    private fun resolveGroupIdString(): String = ThreeManageGroupHelper.getGroupIdString()

    /**
     * Returns null without IM. Otherwise it creates the host once and caches it until
     * onDestroyView.
     */
    private fun embeddedChatHost(): IThreeDoctorsEmbeddedChatHost? {
        if (!ImRegistry.isInstalled()) return null
        if (embeddedChatHost == null) {
            // The providers and callbacks read rootView and followDoPanel when invoked, so they
            // yield null or do nothing once the view is gone. A multi-select callback with true
            // sets the bottom overlay to GONE; with false it sets it to VISIBLE.
            embeddedChatHost = ImRegistry.facade().createThreeDoctorsEmbeddedChatHost(
                this,
                ThreeDoctorsEmbeddedChatHostConfig(
                    chatContainerId = R.id.tim_group_chat_container,
                    bottomOverlayProvider = {
                        rootView?.findViewById(R.id.three_doctors_bottom_overlay)
                    },
                    coordinateRootProvider = { rootView as? ViewGroup },
                    onInputExpansionChanged = { expansion ->
                        followDoPanel?.onInputExpansionChanged(expansion)
                    },
                    onMultiSelectModeChanged = { hidden ->
                        rootView?.findViewById<View>(R.id.three_doctors_bottom_overlay)
                            ?.visibility = if (hidden) View.GONE else View.VISIBLE
                    }
                )
            )
        }
        return embeddedChatHost
    }

    companion object {
        @JvmStatic
        fun newInstance(): TimThreeDoctorsTabFragment = TimThreeDoctorsTabFragment()
    }
}
