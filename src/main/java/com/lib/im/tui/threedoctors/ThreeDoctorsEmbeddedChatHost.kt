/*
 * Embeds a group chat fragment in the host fragment's child fragment manager under one fixed tag,
 * and keeps three pieces of wiring in step with it: a multi-select listener, a bottom input
 * extension view and an input-expansion watch. syncGroupChat is the entry point. It removes the
 * chat on an empty id, skips an unchanged embed unless forced, and otherwise goes through
 * embedGroupChat, which tears down any previous embed before committing the new one.
 * embeddedGroupId and isChatEmbedded mirror what has been committed. The helpers look the fragment
 * up by tag on each call instead of holding a reference.
 */
package com.lib.im.tui.threedoctors

import androidx.fragment.app.Fragment
import com.common.core.L
import com.common.core.application.LifeActCallBack
import com.common.core.im.host.IThreeDoctorsEmbeddedChatHost
import com.common.core.im.host.ThreeDoctorsEmbeddedChatHostConfig
import com.common.core.im.model.ImIdentifier
import com.lib.im.tui.EmbeddedChatInputDismisser
import com.lib.im.tui.EmbeddedGroupChatFragment

internal class ThreeDoctorsEmbeddedChatHost(
    private val hostFragment: Fragment,
    private val config: ThreeDoctorsEmbeddedChatHostConfig
) : IThreeDoctorsEmbeddedChatHost {

    /**
     * Id of the last committed group; null after removal, and used as the fallback in
     * currentEmbeddedGroupId.
     */
    private var embeddedGroupId: String? = null
    /**
     * Closure bound to the fragment instance that was current at install time, so uninstalling
     * reaches that instance even if the tag later finds another fragment or none.
     */
    private var cancelInputExpansionWatch: (() -> Unit)? = null

    override var isChatEmbedded = false
        private set

    override val embeddedChatTag: String = "tim_three_doctors_chat"

    /**
     * Prefers the fragment's live conversation id and falls back to the stored id, checking each
     * with isValidTargetId; returns "" when not embedded or when neither id is valid.
     */
    override fun currentEmbeddedGroupId(): String {
        if (!isChatEmbedded) {
            return ""
        }
        val fromFragment = findEmbedded()?.currentConversationGroupId().orEmpty()
        if (ImIdentifier.isValidTargetId(fromFragment)) {
            return fromFragment
        }
        val stored = embeddedGroupId.orEmpty()
        if (ImIdentifier.isValidTargetId(stored)) {
            return stored
        }
        return ""
    }

    override fun syncGroupChat(groupId: String, title: String?, force: Boolean) {
        if (groupId.isEmpty()) {
            removeEmbeddedChat("empty_group_id")
            return
        }

        // For example, a second non-forced syncGroupChat("g1", …) while "g1" is embedded only logs
        // and returns.
        if (!force && isChatEmbedded && embeddedGroupId == groupId) {
            L.i(
                LifeActCallBack.IM_LOG_TAG,
                "imInit phase=agreement 三师 skip embed reason=unchanged groupId=$groupId"
            )
            return
        }
        // Forcing clears embeddedGroupId first, so embedGroupChat's same-id check fails and a
        // fresh fragment replaces the old one even for the same id.
        if (force) {
            removeEmbeddedChat("force groupId=$groupId")
        }
        embedGroupChat(groupId, title)
    }

    /**
     * installInputExpansionWatch uninstalls first, so repeated visibility events do not stack
     * watches.
     */
    override fun onTabVisible() {
        if (!isChatEmbedded) {
            return
        }
        syncBottomInputExtension()
        installInputExpansionWatch()
    }

    override fun onTabHidden() {
        if (isChatEmbedded) {
            EmbeddedChatInputDismisser.dismiss(hostFragment, embeddedChatTag, "tab_hidden")
        }
    }

    override fun setHostTabVisible(visible: Boolean) {
        findEmbedded()?.setHostTabVisible(visible)
    }

    /**
     * Releases the wiring only; the fragment stays committed and isChatEmbedded keeps its value.
     */
    override fun onDestroyView() {
        clearEmbeddedMultiSelectListener()
        config.onMultiSelectModeChanged(false)
        detachBottomInputExtension()
        uninstallInputExpansionWatch()
    }

    /**
     * False when nothing is embedded or the fragment is not found.
     */
    override fun tryHandleBackPress(): Boolean =
        isChatEmbedded && findEmbedded()?.tryHandleBackPress() == true

    override fun buildLoadedMessagesDebugReport(): String {
        if (!isChatEmbedded) {
            return "【聊天消息】群聊未嵌入"
        }
        return findEmbedded()?.buildLoadedMessagesDebugReport()
            ?: "【聊天消息】Fragment 未找到"
    }

    private fun embedGroupChat(groupIdStr: String, title: String?) {
        if (embeddedGroupId == groupIdStr && isChatEmbedded) {
            return
        }
        removeEmbeddedChat("reembed groupId=$groupIdStr")
        L.i(
            LifeActCallBack.IM_LOG_TAG,
            "imInit phase=agreement 三师 embed chat groupId=$groupIdStr title=$title"
        )
        val fragment = EmbeddedGroupChatFragment.newInstance(groupIdStr, title)
        // commitNow makes the new fragment findable by tag straight away, which the calls below
        // rely on.
        hostFragment.childFragmentManager.beginTransaction()
            .replace(config.chatContainerId, fragment, embeddedChatTag)
            .commitNowAllowingStateLoss()
        // The flags must be set before these calls, because syncBottomInputExtension and
        // installInputExpansionWatch return early while isChatEmbedded is false.
        embeddedGroupId = groupIdStr
        isChatEmbedded = true
        syncBottomInputExtension()
        installInputExpansionWatch()
        registerEmbeddedMultiSelectListener()
    }

    private fun removeEmbeddedChat(reason: String) {
        // Logs only when something was embedded, but the cleanup below always runs.
        if (isChatEmbedded || embeddedGroupId != null) {
            L.i(
                LifeActCallBack.IM_LOG_TAG,
                "imInit phase=agreement 三师 remove embed reason=$reason"
            )
        }
        // Cleanup runs before the fragment is removed, because these helpers find the fragment by
        // tag and would find nothing afterwards.
        clearEmbeddedMultiSelectListener()
        config.onMultiSelectModeChanged(false)
        detachBottomInputExtension()
        uninstallInputExpansionWatch()
        val fragment = hostFragment.childFragmentManager.findFragmentByTag(embeddedChatTag)
        if (fragment != null) {
            hostFragment.childFragmentManager.beginTransaction()
                .remove(fragment)
                .commitNowAllowingStateLoss()
        }
        embeddedGroupId = null
        isChatEmbedded = false
    }

    private fun registerEmbeddedMultiSelectListener() {
        // The listener is cleared again in removeEmbeddedChat and onDestroyView.
        findEmbedded()?.embeddedMultiSelectListener = { multiSelectActive ->
            config.onMultiSelectModeChanged(multiSelectActive)
        }
    }

    private fun clearEmbeddedMultiSelectListener() {
        findEmbedded()?.embeddedMultiSelectListener = null
    }

    private fun syncBottomInputExtension() {
        if (!isChatEmbedded) {
            return
        }
        // Without an overlay view nothing is attached.
        val view = config.bottomOverlayProvider() ?: return
        findEmbedded()?.attachInputExtension(view)
    }

    private fun detachBottomInputExtension() {
        findEmbedded()?.detachInputExtension()
    }

    private fun installInputExpansionWatch() {
        uninstallInputExpansionWatch()
        if (!isChatEmbedded) {
            return
        }
        // If either the coordinate root or the fragment is missing, no watch is installed and no
        // cancel closure is stored.
        val root = config.coordinateRootProvider() ?: return
        val fragment = findEmbedded() ?: return
        fragment.installInputExpansionWatch(root, config.onInputExpansionChanged)
        cancelInputExpansionWatch = { fragment.uninstallInputExpansionWatch() }
    }

    private fun uninstallInputExpansionWatch() {
        // Cancels through the stored closure and then through the fragment found by tag, which can
        // be the same fragment twice.
        cancelInputExpansionWatch?.invoke()
        cancelInputExpansionWatch = null
        findEmbedded()?.uninstallInputExpansionWatch()
    }

    private fun findEmbedded(): EmbeddedGroupChatFragment? {
        val fragment = hostFragment.childFragmentManager.findFragmentByTag(embeddedChatTag)
        // Returns null when the tag holds a fragment of another type.
        return fragment as? EmbeddedGroupChatFragment
    }
}
