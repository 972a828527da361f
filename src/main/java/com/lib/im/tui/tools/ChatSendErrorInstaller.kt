/*
 * Takes over the send path of a classic chat fragment so that both first sends and resends go
 * through dispatchSend. For input, it replaces the input view's message handler; for resend, it
 * wraps the message list's pop-action listener. dispatchSend catches interactive-card chat
 * commands, records a trace for user sends, forwards to the ChatPresenter and turns send errors
 * into a toast or an alert. The presenter and the listener are read from private fields by
 * reflection, and a failed lookup leaves that part unwired. The input-layout tag and the wrapper
 * type check make repeated prepareChatFragment calls skip work already done.
 */
package com.lib.im.tui.tools

import com.lib.im.interactivecard.InteractiveCardPreview
import com.lib.im.trace.AppTraceChatSend
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnChatPopActionClickListener
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.InputView
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageRecyclerView
import com.tencent.qcloud.tuikit.tuichat.component.progress.ProgressPresenter
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatUtils

import kotlin.jvm.JvmStatic

object ChatSendErrorInstaller {

    /**
     * Stored as the input layout's tag once its handler is replaced; a later call that finds it
     * returns early instead of wiring again.
     */
    private const val WIRED_TAG = "nt_chat_send_error_wired"

    @JvmStatic
    fun prepareChatFragment(fragment: TUIBaseChatFragment) {
        // The two wiring steps are independent: if one bails out, the other still runs.
        val chatView = fragment.chatView ?: return
        wireInputView(chatView, fragment)
        wireResendAction(chatView, fragment)
    }

    private fun wireInputView(
        chatView: ChatView,
        fragment: TUIBaseChatFragment,
    ) {
        val inputLayout = chatView.inputLayout ?: return
        if (inputLayout.tag == WIRED_TAG) return
        // Without a presenter the default handler stays and the tag is not set, so a later call
        // tries again.
        val presenter = resolvePresenter(chatView) ?: return
        inputLayout.setMessageHandler(object : InputView.MessageHandler {
            override fun sendMessage(msg: TUIMessageBean) {
                dispatchSend(chatView, fragment, presenter, msg, false, null)
            }

            // Batch sends go straight to the presenter, with no command check, trace or custom
            // error handling.
            override fun sendMessages(messageBeans: MutableList<TUIMessageBean>) {
                presenter.sendMessages(messageBeans)
            }

            override fun scrollToEnd() {
                chatView.scrollToEnd()
            }
        })
        inputLayout.tag = WIRED_TAG
    }

    private fun wireResendAction(
        chatView: ChatView,
        fragment: TUIBaseChatFragment,
    ) {
        val messageLayout = chatView.messageLayout as? MessageRecyclerView ?: return
        // The pop action listener is private in MessageRecyclerView, so it is swapped via reflection.
        val listenerField = try {
            MessageRecyclerView::class.java.getDeclaredField("mOnPopActionClickListener").apply {
                isAccessible = true
            }
        } catch (_: Exception) {
            return
        }
        // A null or non-listener value leaves the list as it was.
        val existing = listenerField.get(messageLayout) as? OnChatPopActionClickListener
            ?: return
        // Keeps a second call from wrapping the wrapper.
        if (existing is ResendPopListenerWrapper) return
        val presenter = resolvePresenter(chatView) ?: return
        listenerField.set(
            messageLayout,
            ResendPopListenerWrapper(existing) { msg, retry ->
                dispatchSend(chatView, fragment, presenter, msg, retry, null)
            },
        )
    }

    private fun dispatchSend(
        chatView: ChatView,
        fragment: TUIBaseChatFragment,
        presenter: ChatPresenter,
        messageBean: TUIMessageBean,
        retry: Boolean,
        callback: IUIKitCallback<TUIMessageBean>?,
    ) {
        // Only first sends of text messages are checked for chat commands; retries skip this and
        // go to the presenter.
        if (!retry && messageBean is TextMessageBean) {
            val text = messageBean.text?.trim().orEmpty()
            // A handled command clears the input and reports success without the message reaching
            // the presenter. Both callers in this file pass a null callback.
            if (InteractiveCardPreview.tryHandleChatCommand(chatView, text)) {
                chatView.inputLayout?.inputText?.setText("")
                TUIChatUtils.callbackOnSuccess(callback, messageBean)
                return
            }
        }

        // The trace counts only user-initiated sends, not retries.
        if (!retry) {
            AppTraceChatSend.onUserSend(presenter)
        }

        presenter.sendMessage(messageBean, retry, false, object : IUIKitCallback<TUIMessageBean>() {
            override fun onSuccess(data: TUIMessageBean?) {
                TUIChatUtils.callbackOnSuccess(callback, data)
                // The scroll is posted to the UI thread.
                ThreadUtils.runOnUiThread { chatView.scrollToEnd() }
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                TUIChatUtils.callbackOnError(callback, module, errCode, errMsg)
                // The caller's callback hears about the error first; then the user is told.
                handleSendError(fragment, errCode, errMsg, messageBean)
            }

            override fun onProgress(data: Any?) {
                TUIChatUtils.callbackOnProgress(callback, data)
                // Only Int progress values update the message's progress, keyed by its id; other
                // values are only relayed.
                if (data is Int) {
                    ProgressPresenter.updateProgress(messageBean.id, data)
                }
            }
        })
    }

    /**
     * Branches are tried in order: 7013, then sensitive-content codes, then body-size codes, else
     * a fallback. All but the body-size branch show errMsg as a long toast, or empty text when it
     * is null. Example: 8001 is neither 7013 nor a sensitive-content code, but is in the body-size
     * set, so an alert is shown.
     */
    internal fun handleSendError(
        fragment: TUIBaseChatFragment,
        errCode: Int,
        errMsg: String?,
        message: TUIMessageBean?,
    ) {
        when {
            errCode == 7013 -> {
                ToastUtil.toastLongMessage(errMsg ?: "")
            }
            SendErrorMessageHelper.isSensitiveContentError(errCode) -> {
                ToastUtil.toastLongMessage(errMsg ?: "")
            }
            SendErrorMessageHelper.isBodySizeLimitError(errCode) -> {
                // The alert is skipped if the fragment is no longer attached.
                val context = fragment.context ?: return
                SendErrorMessageHelper.showBodySizeAlert(context, errCode, message)
            }
            else -> {
                ToastUtil.toastLongMessage(errMsg ?: "")
            }
        }
    }

    /**
     * Reads ChatView's private presenter field. Any exception, such as a missing field, returns
     * null, and so does a value that is not a ChatPresenter.
     */
    private fun resolvePresenter(chatView: ChatView): ChatPresenter? {
        return try {
            val field = ChatView::class.java.getDeclaredField("presenter")
            field.isAccessible = true
            field.get(chatView) as? ChatPresenter
        } catch (_: Exception) {
            null
        }
    }

    // Sends resend clicks through dispatchSend; every other action goes to the original listener.
    private class ResendPopListenerWrapper(
        private val delegate: OnChatPopActionClickListener,
        private val onResend: (TUIMessageBean, Boolean) -> Unit,
    ) : OnChatPopActionClickListener() {

        override fun onCopyClick(msg: TUIMessageBean?) = delegate.onCopyClick(msg)

        /**
         * A null message on a send click is dropped. The retry flag is passed on unchanged so
         * dispatchSend can tell resends from first sends.
         */
        override fun onSendMessageClick(msg: TUIMessageBean?, retry: Boolean) {
            msg?.let { onResend(it, retry) }
        }

        override fun onDeleteMessageClick(msg: TUIMessageBean?) = delegate.onDeleteMessageClick(msg)

        override fun onRevokeMessageClick(msg: TUIMessageBean?) = delegate.onRevokeMessageClick(msg)

        override fun onMultiSelectMessageClick(msg: TUIMessageBean?) = delegate.onMultiSelectMessageClick(msg)

        override fun onForwardMessageClick(msg: TUIMessageBean?) = delegate.onForwardMessageClick(msg)

        override fun onReplyMessageClick(msg: TUIMessageBean?) = delegate.onReplyMessageClick(msg)

        override fun onQuoteMessageClick(msg: TUIMessageBean?) = delegate.onQuoteMessageClick(msg)

        override fun onInfoMessageClick(msg: TUIMessageBean?) = delegate.onInfoMessageClick(msg)

        override fun onSpeakerModeSwitchClick(msg: TUIMessageBean?) = delegate.onSpeakerModeSwitchClick(msg)
    }
}
