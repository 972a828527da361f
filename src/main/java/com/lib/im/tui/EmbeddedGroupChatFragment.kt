/*
 * Hosts a TUIKit group chat page inside a host tab with the title bar, read receipts and custom
 * backgrounds turned off. The host drives it through setHostTabVisible, which feeds the
 * presenter's shown flag and readiness checks and dismisses input when the tab hides.
 * attachInputExtension moves a caller's view into the shortcut container, re-anchors the message
 * list above it and records where the view came from; detachInputExtension reverses all of that.
 * The keyboard fix and the expansion watcher share one hook: an overlay dismissal resets the
 * watcher's resting baseline. Lifecycle overrides reapply the embedded chrome on resume and undo
 * presenter flags, listeners and placements on destroy.
 */
package com.lib.im.tui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.common.core.im.model.ImIdentifier
import com.common.core.im.model.TimSessionTarget
import com.lib.im.ChatViewMessageHelper
import com.lib.im.nt.ui.NtChatPageBackground
import com.lib.im.tui.media.EmbeddedChatMediaInstaller
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.GroupChatInfo
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIGroupChatFragment
import com.tencent.qcloud.tuikit.tuichat.component.inputedittext.TIMMentionEditText

class EmbeddedGroupChatFragment : TUIGroupChatFragment() {

    /**
     * Called with true or false on each multi-select mode change, after the embedded bar has been
     * shown or hidden; while null, the host is not told.
     */
    internal var embeddedMultiSelectListener: ((Boolean) -> Unit)? = null

    /**
     * Set only by installInputExpansionWatch and cleared by uninstallInputExpansionWatch; onResume
     * and the overlay-dismiss hook reset its resting baseline.
     */
    internal var inputExpansionWatcher: EmbeddedChatInputExpansionWatcher? = null
        private set
    /**
     * Starts false, so until the host calls setHostTabVisible(true), onResume keeps telling the
     * presenter the chat is not shown.
     */
    private var hostTabVisible: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both presenter flags are set before any view exists; onDestroyView clears them in
        // reverse order.
        presenter?.apply {
            setDeferInitialHistoryLoad(true)
            setEmbeddedHistoryLoadEnabled(true)
        }
    }

    fun setHostTabVisible(visible: Boolean) {
        // Repeated calls with the same value are no-ops, so input dismissal and readiness checks
        // run only on a real change.
        if (hostTabVisible == visible) return
        if (!visible) {
            // Input is dismissed before the flag flips, while the fragment still counts as
            // visible.
            EmbeddedChatInputDismisser.dismiss(this, reason = "host_tab_hidden")
        }
        hostTabVisible = visible
        applyHostTabVisible()
    }

    /** 逐层收起输入区面板（最多 5 次返回处理），再隐藏软键盘。 */
    internal fun dismissInputPanels() {
        val inputLayout = chatView?.inputLayout
        if (inputLayout != null) {
            var attempts = 0
            // The back press runs before the counter check, so with back presses that keep
            // returning true the calls go 1 to 5 and the fifth check (4 < 4) ends the loop.
            while (inputLayout.handleBackPress() && attempts++ < 4) {
            }
            inputLayout.hideSoftInput()
        }
        // Runs even when there is no input layout, so the host window's keyboard still closes.
        EmbeddedChatInputDismisser.dismissHostWindowSoftInput(activity)
    }

    private fun applyHostTabVisible() {
        presenter?.setChatFragmentShow(hostTabVisible)
        if (!hostTabVisible) return
        // Called once now and once more from the chat view's message queue, so it also runs after
        // pending UI work has been handled.
        presenter?.ensureEmbeddedChatReady()
        chatView?.post { presenter?.ensureEmbeddedChatReady() }
    }

    internal fun fillInputText(text: String) {
        ChatViewMessageHelper.fillInput(chatView, text)
    }

    /** 调试用：基于当前 presenter 已加载的消息列表生成报告。 */
    internal fun buildLoadedMessagesDebugReport(): String {
        // Returns a fixed notice instead of failing when the presenter is null.
        val presenter = presenter ?: return "【聊天消息】ChatPresenter 未就绪"
        return EmbeddedChatMessageDebugReport.build(presenter.loadedMessageList)
    }

    /**
     * Null when the chat is not a group, its id is blank, or chatInfo is missing; otherwise the id
     * is normalized the same way newInstance does it.
     */
    internal fun sessionTarget(): TimSessionTarget? {
        val groupChatInfo = chatInfo as? GroupChatInfo
        return groupChatInfo
            ?.id
            ?.takeIf { it.isNotBlank() }
            ?.let { TimSessionTarget.group(ImIdentifier.normalizedTimGroupId(it)) }
    }

    /**
     * Each press is consumed in this order: leave multi-select, let the input layout close a
     * panel, then clear a focused message field; false leaves the back press to the host.
     */
    fun tryHandleBackPress(): Boolean {
        if (chatView?.isInMultiSelectMode == true) {
            chatView.exitMultiSelectMode()
            return true
        }
        val inputLayout = chatView?.inputLayout ?: return false
        if (inputLayout.handleBackPress()) return true
        inputLayout.findViewById<TIMMentionEditText>(R.id.chat_message_input)?.let { editText ->
            if (editText.hasFocus()) {
                inputLayout.onEmptyClick()
                return true
            }
        }
        return false
    }

    override fun initView() {
        super.initView()
        // Read receipts are turned off here as well as in newInstance, which also covers chat info
        // set some other way.
        chatInfo?.setNeedReadReceipt(false)
        hideEmbeddedTitleBar()
        applyEmbeddedKeyboardFix()
        installEmbeddedMultiSelectUi()
        applyEmbeddedMessageListFillHeight()
        // The embedded background is painted last, after the layout changes above.
        NtChatPageBackground.apply(chatView, paintPageBg = false)
    }

    /** 始终使用嵌入页背景，忽略传入的 uri。 */
    override fun setChatViewBackground(uri: String?) {
        NtChatPageBackground.apply(chatView, paintPageBg = false)
    }

    override fun onResume() {
        super.onResume()
        // After super.onResume, a hidden host tab again marks the presenter as not shown.
        if (!hostTabVisible) {
            presenter?.setChatFragmentShow(false)
        }
        EmbeddedChatMediaInstaller.onEmbeddedChatResumed(this)
        applyEmbeddedKeyboardFix()
        hideEmbeddedTitleBar()
        NtChatPageBackground.apply(chatView, paintPageBg = false)
        // The message list is re-anchored only while an extension is attached.
        if (inputExtensionView != null) {
            syncMessageListAboveShortcutBar()
        }
        inputExpansionWatcher?.resetRestingBaseline()
    }

    override fun onPause() {
        // Input is dismissed and the keyboard fix detached before super.onPause;
        // applyEmbeddedKeyboardFix in onResume attaches it again.
        EmbeddedChatInputDismisser.dismiss(this, reason = "fragment_pause")
        EmbeddedChatMediaInstaller.onEmbeddedChatPaused(this)
        EmbeddedChatKeyboardFix.detach(chatView?.inputLayout)
        super.onPause()
    }

    /**
     * 把输入区扩展面板挪到 TUIChat 的 [R.id.shortcut_container]，并记下原父布局中的位置以便还原。
     */
    internal fun attachInputExtension(extensionView: View) {
        // Any earlier extension is first returned to its old parent, so the container never holds
        // two.
        detachInputExtension()
        val runPlacement = runnable@{
            val container = shortcutContainer() ?: return@runnable
            (extensionView.parent as? ViewGroup)?.let { oldParent ->
                val oldIndex = oldParent.indexOfChild(extensionView)
                // Records the parent, index and layout params that detachInputExtension restores;
                // a view with no parent gets no placeholder and is simply removed on detach.
                inputExtensionPlaceholder = InputExtensionPlaceholder(
                    parent = oldParent,
                    index = oldIndex,
                    layoutParams = extensionView.layoutParams,
                )
                oldParent.removeView(extensionView)
            }
            // Clears the container so the extension is its only child.
            container.removeAllViews()
            container.addView(
                extensionView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ),
            )
            container.visibility = View.VISIBLE
            inputExtensionView = extensionView
            syncMessageListAboveShortcutBar()
        }
        // Without a chat view, placement waits for the root view's message queue; if the root view
        // is also null, nothing is placed.
        if (chatView == null) {
            view?.post { runPlacement() }
        } else {
            runPlacement()
        }
    }

    internal fun detachInputExtension() {
        val view = inputExtensionView ?: return
        restoreMessageListLayoutAnchor()
        val container = shortcutContainer()
        // Identity check: if the view was moved elsewhere, it is taken only from its current
        // parent.
        if (container != null && view.parent === container) {
            container.removeView(view)
            container.visibility = View.GONE
            container.removeAllViews()
        } else if (view.parent is ViewGroup) {
            (view.parent as ViewGroup).removeView(view)
        }
        inputExtensionPlaceholder?.let { placeholder ->
            val childCount = placeholder.parent.childCount
            // The range includes childCount because addView then appends. Example: the view sat at
            // index 2 of 3 children; after removal there are 2 children, and index 2 places it
            // last.
            if (placeholder.index in 0..childCount) {
                placeholder.parent.addView(view, placeholder.index, placeholder.layoutParams)
            } else {
                placeholder.parent.addView(view, placeholder.layoutParams)
            }
        }
        inputExtensionPlaceholder = null
        inputExtensionView = null
    }

    /** 让消息列表排在 [R.id.shortcut_container] 上方，并在扩展栏布局变化时重排。 */
    private fun syncMessageListAboveShortcutBar() {
        val root = chatView ?: return
        val messageList = root.findViewById<View>(R.id.chat_message_layout) ?: return
        val container = shortcutContainer() ?: return
        val params = messageList.layoutParams as? RelativeLayout.LayoutParams ?: return
        // Replaces the fl_input_float anchor set by restoreMessageListLayoutAnchor.
        params.addRule(RelativeLayout.ABOVE, R.id.shortcut_container)
        messageList.layoutParams = params
        NtChatPageBackground.apply(root, paintPageBg = false)
        container.setBackgroundColor(NtChatPageBackground.resolveInputAreaBackgroundColor(root.context))
        // The old listener is removed first, so repeated syncs from onResume do not stack
        // listeners.
        shortcutBarLayoutListener?.let { container.removeOnLayoutChangeListener(it) }
        // Any change in the shortcut bar's bounds re-lays out the whole chat view.
        shortcutBarLayoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            root.requestLayout()
        }
        container.addOnLayoutChangeListener(shortcutBarLayoutListener!!)
        applyEmbeddedMessageListFillHeight()
        root.requestLayout()
    }

    private var shortcutBarLayoutListener: View.OnLayoutChangeListener? = null

    /** 消息列表高度保持 MATCH_PARENT，由锚点约束限定在中间区域。 */
    private fun applyEmbeddedMessageListFillHeight() {
        val root = chatView ?: return
        val messageList = root.findViewById<View>(R.id.chat_message_layout) ?: return
        val params = messageList.layoutParams as? RelativeLayout.LayoutParams ?: return
        // Skips reassigning params when the height is already MATCH_PARENT, which avoids an extra
        // layout request.
        if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) return
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        messageList.layoutParams = params
    }

    private fun restoreMessageListLayoutAnchor() {
        val root = chatView ?: return
        // The layout listener is dropped before re-anchoring, so later shortcut bar changes no
        // longer relayout the chat.
        shortcutBarLayoutListener?.let { shortcutContainer()?.removeOnLayoutChangeListener(it) }
        shortcutBarLayoutListener = null
        val messageList = root.findViewById<View>(R.id.chat_message_layout) ?: return
        val params = messageList.layoutParams as? RelativeLayout.LayoutParams ?: return
        params.addRule(RelativeLayout.ABOVE, R.id.fl_input_float)
        messageList.layoutParams = params
        root.requestLayout()
    }

    private var inputExtensionView: View? = null
    private var inputExtensionPlaceholder: InputExtensionPlaceholder? = null

    /** 监听输入区的抬升，变化时回调 [onExpansionChanged]。 */
    internal fun installInputExpansionWatch(coordinateRoot: ViewGroup, onExpansionChanged: (Int) -> Unit) {
        // Uninstalls any previous watcher, so only one stays attached.
        uninstallInputExpansionWatch()
        val watcher = EmbeddedChatInputExpansionWatcher(
            coordinateRoot,
            { chatView?.inputLayout },
            onExpansionChanged,
        )
        watcher.attach()
        inputExpansionWatcher = watcher
    }

    internal fun uninstallInputExpansionWatch() {
        inputExpansionWatcher?.detach()
        inputExpansionWatcher = null
    }

    override fun onDestroyView() {
        // Teardown runs before super.onDestroyView while chatView still exists, so listeners, the
        // extension and the keyboard fix can still reach their views.
        chatView?.setOnMultiSelectModeChangedListener(null)
        presenter?.apply {
            removeGroupChatEventListener()
            setEmbeddedHistoryLoadEnabled(false)
            setDeferInitialHistoryLoad(false)
        }
        detachInputExtension()
        uninstallInputExpansionWatch()
        EmbeddedChatKeyboardFix.detach(chatView?.inputLayout)
        super.onDestroyView()
    }

    private data class InputExtensionPlaceholder(
        val parent: ViewGroup,
        val index: Int,
        val layoutParams: ViewGroup.LayoutParams,
    )

    fun currentConversationGroupId(): String {
        /**
         * An empty string when there is no chat info or id.
         */
        val groupId = chatInfo?.id ?: return ""
        return ImIdentifier.normalizedTimGroupId(groupId)
    }

    private fun shortcutContainer(): ViewGroup? {
        return chatView?.findViewById<ViewGroup>(R.id.shortcut_container)
    }

    private fun applyEmbeddedKeyboardFix() {
        val inputLayout = chatView?.inputLayout
        // Dismissing the overlay resets the watcher's baseline and relayouts the chat.
        EmbeddedChatKeyboardFix.applyWithOverlayDismissHook(
            activity = activity,
            inputView = inputLayout,
            onOverlayDismissed = {
                inputExpansionWatcher?.resetRestingBaseline()
                chatView?.requestLayout()
            },
        )
    }

    private fun installEmbeddedMultiSelectUi() {
        val chatView = chatView ?: return
        chatView.findViewById<View>(R.id.embedded_multi_select_cancel)?.setOnClickListener {
            chatView.exitMultiSelectMode()
        }
        chatView.setOnMultiSelectModeChangedListener { selecting ->
            applyEmbeddedMultiSelectChrome(selecting)
        }
    }

    private fun hideEmbeddedTitleBar() {
        titleBar?.visibility = View.GONE
        titleBar?.setOnLeftClickListener(null)
        chatView?.findViewById<View>(R.id.view_line)?.visibility = View.GONE
    }

    private fun applyEmbeddedMultiSelectChrome(selecting: Boolean) {
        // Hides the title bar on every mode change, so it stays gone in both modes.
        hideEmbeddedTitleBar()
        chatView?.findViewById<View>(R.id.embedded_multi_select_bar)?.visibility =
            if (selecting) View.VISIBLE else View.GONE
        embeddedMultiSelectListener?.invoke(selecting)
    }


    companion object {
        fun newInstance(groupId: String, title: String?): EmbeddedGroupChatFragment {
            // A null or empty title leaves chatName unset, and read receipts start disabled.
            val normalizedGroupId = ImIdentifier.normalizedTimGroupId(groupId)
            val chatInfo = GroupChatInfo().apply {
                id = normalizedGroupId
                setNeedReadReceipt(false)
                if (!title.isNullOrEmpty()) {
                    chatName = title
                }
            }
            return EmbeddedGroupChatFragment().apply {
                setChatInfo(chatInfo)
            }
        }
    }
}
