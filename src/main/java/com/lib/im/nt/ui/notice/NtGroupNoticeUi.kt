/*
 * Shows a group notice bar in the chat's top extension container and keeps it current. apply
 * records the container and group id, replaces any earlier notification listener, and posts an
 * initial load. That load uses the registered notice provider, or the facade when none is
 * registered. Initial loads and listener updates both go through postInstall, which re-checks the
 * session on the view's queue before rebuilding the bar. Closing the bar stores the notice version
 * per group in shared preferences, so that version stays hidden while a newer one appears again;
 * onDetach clears the session so late callbacks do nothing.
 */
package com.lib.im.nt.ui.notice

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.common.core.im.ImRegistry
import com.common.core.im.provider.TimGroupNoticeSnapshot
import com.lib.im.R
import com.lib.im.ui.IImChatGroupNoticeUi
import com.lib.im.ui.ImChatFragmentHost

/**
 * VELTEFEN 样式的群公告顶部条（35dp），支持关闭与详情弹层。
 */
class NtGroupNoticeUi : IImChatGroupNoticeUi {
    private var observedRoot: ViewGroup? = null
    private var activeGroupId: String? = null
    private var cancelListener: (() -> Unit)? = null

    override fun apply(host: ImChatFragmentHost) {
        if (!host.uiContext.isGroup) return
        val chatId = host.uiContext.chatId ?: return
        val extensionRoot = host.chatTopExtensionRoot ?: return
        observedRoot = extensionRoot
        activeGroupId = chatId
        // Cancel any earlier subscription before registering, so a repeated apply does not leave
        // two listeners both installing bars.
        cancelListener?.invoke()
        cancelListener = ImRegistry.facade().listenGroupNotification(chatId) { snapshotFromListener ->
            postInstall(extensionRoot, chatId, snapshotFromListener)
        }
        // Posted to the view's queue, so the attachment check in loadInitialNotice runs after the
        // current work on that queue.
        extensionRoot.post { loadInitialNotice(chatId, extensionRoot) }
    }

    override fun onDetach(host: ImChatFragmentHost) {
        cancelListener?.invoke()
        cancelListener = null
        // Clearing the id makes isSessionActive false, so provider or listener callbacks still in
        // flight become no-ops.
        activeGroupId = null
        observedRoot?.let { removeBar(it) }
        observedRoot = null
    }

    private fun loadInitialNotice(groupId: String, extensionRoot: ViewGroup) {
        if (!isSessionActive(extensionRoot, groupId)) return
        val noticeProvider = ImRegistry.groupNoticeProvider()
        if (noticeProvider != null) {
            noticeProvider.loadNotice(groupId) { snapshotFromApi ->
                postInstall(extensionRoot, groupId, snapshotFromApi)
            }
        } else {
            ImRegistry.facade().fetchGroupNotification(groupId) { snapshotFromApi ->
                postInstall(extensionRoot, groupId, snapshotFromApi)
            }
        }
    }

    /**
     * Whatever thread the callback runs on, the install happens on the view's queue, and only if
     * the session is unchanged when it runs.
     */
    private fun postInstall(extensionRoot: ViewGroup, groupId: String, snapshot: TimGroupNoticeSnapshot?) {
        extensionRoot.post {
            if (!isSessionActive(extensionRoot, groupId)) return@post
            installBar(extensionRoot.context, extensionRoot, groupId, snapshot)
        }
    }

    /**
     * All three conditions must hold: after switching from group A to group B, a late snapshot for
     * A fails the id check, and a replaced or detached root fails the other two.
     */
    private fun isSessionActive(extensionRoot: ViewGroup, groupId: String): Boolean =
        activeGroupId == groupId && observedRoot === extensionRoot && extensionRoot.isAttachedToWindow

    private fun installBar(
        context: Context,
        extensionRoot: ViewGroup,
        groupId: String,
        snapshot: TimGroupNoticeSnapshot?,
    ) {
        // Remove the old bar first so an update replaces the bar rather than stacking a second
        // one; a null or blank notice leaves the container hidden.
        removeBar(extensionRoot)
        if (snapshot == null || snapshot.text.isBlank()) {
            extensionRoot.visibility = View.GONE
            return
        }
        val prefs = context.getSharedPreferences(PREF_DISMISSED, Context.MODE_PRIVATE)
        // The bar is suppressed only when the stored version equals the current one: stored "3"
        // with snapshot "3" hides it, but snapshot "4" shows it again.
        if (prefs.getString(dismissKey(groupId), null) == snapshot.version) {
            extensionRoot.visibility = View.GONE
            return
        }
        val bar = LayoutInflater.from(context).inflate(R.layout.im_group_notice_bar, extensionRoot, false)
        // Closing stores this snapshot's version under the group's key and removes the bar at
        // once, without waiting for a new snapshot.
        bindBar(
            bar = bar,
            text = snapshot.text,
            onContentClick = { NtGroupNoticeDetailOverlay.show(context, snapshot.text) },
            onClose = {
                prefs.edit().putString(dismissKey(groupId), snapshot.version).apply()
                removeBar(extensionRoot)
            },
        )
        // The tag lets removeBar find the bar later without this class holding a reference to the
        // view.
        bar.tag = BAR_TAG
        // Converts dp to pixels; at density 3.0 that gives 105, and any fraction is truncated by
        // toInt.
        val heightPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            BAR_HEIGHT_DP,
            context.resources.displayMetrics,
        ).toInt()
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            heightPx,
        )
        extensionRoot.visibility = View.VISIBLE
        extensionRoot.addView(bar, lp)
    }

    private fun bindBar(
        bar: View,
        text: String,
        onContentClick: () -> Unit,
        onClose: () -> Unit,
    ) {
        bar.findViewById<NtGroupNoticeContentView>(R.id.im_group_notice_content).setNoticeText(text)
        bar.findViewById<View>(R.id.im_group_notice_content_tap).setOnClickListener { onContentClick() }
        bar.findViewById<View>(R.id.im_group_notice_close).setOnClickListener { onClose() }
    }

    internal fun removeBar(extensionRoot: ViewGroup) {
        // With no bar present, the container is hidden only when it is empty, so other children
        // keep it visible.
        val bar = extensionRoot.findViewWithTag<View>(BAR_TAG) ?: run {
            if (extensionRoot.childCount == 0) extensionRoot.visibility = View.GONE
            return
        }
        extensionRoot.removeView(bar)
        if (extensionRoot.childCount == 0) extensionRoot.visibility = View.GONE
    }

    /**
     * One preference key per group, so dismissals in one group never hide another group's notice.
     */
    internal fun dismissKey(groupId: String): String = "g_$groupId"

    companion object {
        private const val PREF_DISMISSED = "tim_group_notice_dismissed"
        private const val BAR_TAG = "nt_group_notice_bar"
        private const val BAR_HEIGHT_DP = 35f
    }
}
