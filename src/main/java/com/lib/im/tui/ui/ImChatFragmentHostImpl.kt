/*
 * Adapts a TUIKit chat fragment to ImChatFragmentHost, so shared chat UI code can read chat
 * identity and reach the title bar, input bar and typing status without TUIKit types. Every getter
 * reads the fragment and its ChatView again, so values follow the fragment's current state, and
 * view-backed ones are null while the ChatView does not exist. The only state kept is the pending
 * typing-reset runnable, which scheduleTypingReset posts on the middle title view and
 * cancelTypingReset removes. The companion's helpers also serve callers without a host, such as
 * ChatShortcutMenuInstaller mapping a ChatInfo.
 */
package com.lib.im.tui.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.lib.im.tui.EmbeddedGroupChatFragment
import com.lib.im.ui.ImChatFragmentHost
import com.lib.im.ui.ImChatInfoSnapshot
import com.lib.im.ui.ImChatUiContext
import com.lib.im.ui.ImChatUiScene
import com.tencent.qcloud.tuikit.timcommon.classicui.nt.NtImTitleBarStyle
import com.tencent.qcloud.tuikit.timcommon.util.ScreenUtil
import com.tencent.qcloud.tuikit.timcommon.util.TIMCommonUtil
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIGroupChatFragment
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.InputView
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter

class ImChatFragmentHostImpl(
    private val fragment: TUIBaseChatFragment
) : ImChatFragmentHost {

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept so the pending reset can be removed later; at most one is tracked at a time.
     */
    private var typingResetRunnable: Runnable? = null

    /**
     * A new context object is built on each read.
     */
    override val uiContext: ImChatUiContext
        get() = buildUiContext(fragment)

    override val chatInfo: ImChatInfoSnapshot
        get() = toChatInfoSnapshot(fragment.chatInfo)

    /**
     * requireContext throws if the fragment is not attached.
     */
    override val androidContext: Context
        get() = fragment.requireContext()

    override val fragmentRoot: ViewGroup?
        get() = fragment.view as? ViewGroup

    /**
     * The top extension layout is looked up by id on every read.
     */
    override val chatTopExtensionRoot: ViewGroup?
        get() = fragment.chatView?.findViewById(R.id.chat_top_extension_layout)

    override val titleBarRoot: ViewGroup?
        get() = fragment.chatView?.titleBar as? ViewGroup

    override val inputBarRoot: ViewGroup?
        get() = fragment.chatView?.inputLayout as? ViewGroup

    override fun hideSoftInput() {
        fragment.chatView?.inputLayout?.hideSoftInput()
    }

    override fun setMiddleTitle(text: String) {
        fragment.chatView?.titleBar?.middleTitle?.text = text
    }

    override fun middleTitleView(): View? =
        fragment.chatView?.titleBar?.middleTitle

    override fun setTitleBarRightIcon(resId: Int) {
        val rightIcon = fragment.chatView?.titleBar?.rightIcon ?: return
        // The image is cleared so that only the background resource shows as the icon.
        rightIcon.setImageDrawable(null)
        rightIcon.setBackgroundResource(resId)
        rightIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        // The icon is resized to a 24dp square.
        val sizePx = ScreenUtil.dip2px(RIGHT_ICON_DP.toFloat())
        // When the view has no layout params yet, its size is left unchanged.
        rightIcon.layoutParams?.let { params ->
            params.width = sizePx
            params.height = sizePx
            // Assigning layoutParams again requests a new layout, which editing the fields alone
            // would not do.
            rightIcon.layoutParams = params
        }
        // Tinting runs after the new background is set.
        NtImTitleBarStyle.tintIconWhite(rightIcon)
    }

    override fun setTitleBarRightClickListener(listener: (() -> Unit)?) {
        // A null listener is passed on as null instead of being wrapped.
        fragment.chatView?.titleBar?.setOnRightClickListener(
            listener?.let { View.OnClickListener { listener() } }
        )
    }

    override fun wireTypingIndicator(onStatus: (Int) -> Unit) {
        val chatView = fragment.chatView ?: return
        // The same listener is stored on the ChatView and, for one-to-one chats only, handed to
        // the presenter.
        val listener = ChatPresenter.TypingListener { status -> onStatus(status) }
        chatView.mTypingListener = listener
        (chatView.resolvePresenter() as? C2CChatPresenter)?.setTypingListener(listener)
    }

    override fun scheduleTypingReset(delayMs: Long, reset: () -> Unit) {
        // Cancelling first restarts the delay: calls at 0ms and 2000ms with a 5000ms delay give
        // one reset, at 7000ms.
        cancelTypingReset()
        // Without a title view nothing is scheduled, and any earlier reset has already been
        // cancelled.
        val anchor = middleTitleView() ?: return
        val runnable = Runnable { reset() }
        typingResetRunnable = runnable
        // Posting on the title view runs the reset on the UI thread.
        anchor.postDelayed(runnable, delayMs)
    }

    override fun cancelTypingReset() {
        val anchor = middleTitleView()
        typingResetRunnable?.let { runnable ->
            if (anchor != null) {
                // When the title view is gone, the runnable cannot be removed here, but the
                // reference is still dropped.
                anchor.removeCallbacks(runnable)
            }
        }
        typingResetRunnable = null
    }

    override val isTitleBarVisible: Boolean
        get() = fragment.chatView?.titleBar?.visibility == View.VISIBLE

    override val isChatbot: Boolean
        get() {
            // A blank id becomes empty and is treated as not a chatbot without asking
            // TIMCommonUtil.
            val id = chatInfo.id?.trim().orEmpty()
            return id.isNotEmpty() && TIMCommonUtil.isChatbot(id)
        }

    // ChatView does not expose its presenter, so it is read reflectively.
    private fun ChatView.resolvePresenter(): ChatPresenter? =
        try {
            // Any reflective failure gives null, so the typing listener is then only set on the
            // ChatView field.
            val field = ChatView::class.java.getDeclaredField("presenter")
            field.isAccessible = true
            field.get(this) as? ChatPresenter
        } catch (_: ReflectiveOperationException) {
            null
        }

    companion object {
        private const val RIGHT_ICON_DP = 24

        fun buildUiContext(fragment: TUIBaseChatFragment): ImChatUiContext {
            // The embedded check comes first so such a fragment is reported as EMBEDDED_GROUP even
            // if it would also match a later branch; unknown fragment types fall back to GROUP.
            val scene = when {
                fragment is EmbeddedGroupChatFragment -> ImChatUiScene.EMBEDDED_GROUP
                fragment is TUIC2CChatFragment -> ImChatUiScene.C2C
                fragment is TUIGroupChatFragment -> ImChatUiScene.GROUP
                else -> ImChatUiScene.GROUP
            }
            // The third value is true only for group and embedded fragments, so an unknown
            // fragment type gets the GROUP scene with false here.
            return ImChatUiContext(
                scene,
                fragment.chatInfo?.id,
                fragment is TUIGroupChatFragment ||
                    fragment is EmbeddedGroupChatFragment
            )
        }

        /**
         * A null ChatInfo gives a snapshot with null id and name and type 0.
         */
        fun toChatInfoSnapshot(info: ChatInfo?): ImChatInfoSnapshot =
            ImChatInfoSnapshot(
                id = info?.id,
                type = info?.type ?: 0,
                chatName = info?.chatName
            )
    }
}

/**
 * Each call wraps the fragment in a new adapter that holds it directly.
 */
fun TUIBaseChatFragment.toChatUiHost(): ImChatFragmentHost = ImChatFragmentHostImpl(this)

/**
 * Null until the fragment's chat view and input layout exist.
 */
fun TUIBaseChatFragment.requireInputView(): InputView? = chatView?.inputLayout
