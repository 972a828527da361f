/*
 * Routes an outgoing IM message, after normalizing it, either into the open chat screen's ChatView
 * or through the outbound sender. send picks the path by mode: SEND tries the bound ChatView now,
 * retries it once via ActiveChatHolder.postForSession, then falls back to outbound; FILL_INPUT
 * only places non-blank text into the active chat's input box. sendWithResult skips ChatView
 * entirely and reports a TimSendResult. ActiveChatHolder is the shared state that decides whether
 * a ChatView exists for the target session.
 */
package com.lib.im

import com.common.core.im.model.TimOutgoingMessage
import com.common.core.im.model.TimSendMode
import com.common.core.im.model.TimSendResult
import com.common.core.im.model.TimSessionTarget
import com.lib.im.outbound.TimOutgoingMessageNormalizer
import com.lib.im.tui.ActiveChatHolder
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView

/**
 * 发送编排：
 * - [TimSendMode.SEND] 且会话已 [ActiveChatHolder] 绑定 → 走 [ChatView]；
 * - 未绑定或无 [ChatView] → 外发链路；
 * - [TimSendMode.FILL_INPUT] 仅填入当前聊天页输入框。
 */
object TimMessageSender {

    fun send(
        target: TimSessionTarget,
        message: TimOutgoingMessage,
        mode: TimSendMode,
        callback: ((Boolean) -> Unit)?,
    ) {
        // Normalization happens before the mode dispatch, so both the ChatView branch and the
        // outbound branch below only ever see the normalized form.
        val normalized = TimOutgoingMessageNormalizer.normalize(message)
        when (mode) {
            TimSendMode.SEND -> sendWithUiPreference(target, normalized, callback)
            TimSendMode.FILL_INPUT -> fillInputIfActive(target, normalized, callback)
        }
    }

    /** 带发送结果 */
    fun sendWithResult(
        target: TimSessionTarget,
        message: TimOutgoingMessage,
        callback: ((TimSendResult) -> Unit)?,
    ) {
        // This path always goes outbound, because only that path produces a TimSendResult; a
        // ChatView bound to the session is ignored here.
        val normalized = TimOutgoingMessageNormalizer.normalize(message)
        sendOutboundWithResult(target, normalized, callback)
    }

    private fun sendWithUiPreference(
        target: TimSessionTarget,
        message: TimOutgoingMessage,
        callback: ((Boolean) -> Unit)?,
    ) {
        // The first attempt runs synchronously; on success the callback fires immediately and no
        // deferred work is queued.
        if (trySendViaChatView(target, message)) {
            callback?.invoke(true)
            return
        }
        // When no ChatView is bound yet, the attempt is repeated inside postForSession for this
        // target; if it still fails, the message goes outbound, so the callback is reached from
        // one of the two branches.
        ActiveChatHolder.postForSession(target) {
            if (trySendViaChatView(target, message)) {
                callback?.invoke(true)
            } else {
                sendOutboundOnly(target, message, callback)
            }
        }
    }

    /** 同步：当前会话已绑定 ChatView 时走 ChatView */
    internal fun trySendViaChatView(target: TimSessionTarget, message: TimOutgoingMessage): Boolean {
        // TextAt is rejected before the view lookup because dispatchToChatView has no variant that
        // carries atUserIds; such messages always take the outbound path.
        if (message is TimOutgoingMessage.TextAt) return false
        val chatView = ActiveChatHolder.chatViewForSession(target) ?: return false
        return dispatchToChatView(chatView, message)
    }

    /**
     * A true result means the message was handed to ChatViewMessageHelper, not that delivery
     * succeeded; false makes the caller fall back to the outbound path.
     */
    private fun dispatchToChatView(chatView: ChatView, message: TimOutgoingMessage): Boolean =
        when (message) {
            is TimOutgoingMessage.Text -> {
                ChatViewMessageHelper.sendText(chatView, message.body)
                true
            }

            is TimOutgoingMessage.LegacyCustom -> {
                ChatViewMessageHelper.sendLegacyCustom(
                    chatView,
                    message.mt,
                    message.body
                )
                true
            }

            is TimOutgoingMessage.TimSnapshot -> {
                // The cache dir comes from the view's context, else from the app context; with
                // neither, false is returned and the outbound path takes the snapshot, which then
                // reports "cache unavailable" if the app context is also missing.
                val dir = chatView.context?.cacheDir ?: TUIChatService.getAppContext()?.cacheDir
                    ?: return false
                ChatViewMessageHelper.sendTimSnapshot(chatView, dir, message.payload)
                true
            }

            is TimOutgoingMessage.LinkCard -> false
            is TimOutgoingMessage.TextAt -> false
        }

    /** 未绑定会话时走外发链路 */
    internal fun sendOutboundOnly(
        target: TimSessionTarget,
        message: TimOutgoingMessage,
        callback: ((Boolean) -> Unit)?,
    ) {
        // Adapts the detailed result to the Boolean callback by passing on only result.success.
        sendOutboundWithResult(target, message) { result ->
            callback?.invoke(result.success)
        }
    }

    private fun sendOutboundWithResult(
        target: TimSessionTarget,
        message: TimOutgoingMessage,
        callback: ((TimSendResult) -> Unit)?,
    ) {
        // Every message subtype has a branch; a LinkCard that reaches here is not sent and is
        // reported as a failure with "unnormalized LinkCard".
        when (message) {
            is TimOutgoingMessage.Text ->
                TimOutboundMessageSender.sendTextWithResult(
                    target.isGroup,
                    target.targetId,
                    message.body,
                    callback
                )

            is TimOutgoingMessage.TextAt -> {
                // TextAt is built as an SDK text-at message here, and body is also passed
                // separately alongside the built message.
                val msg = V2TIMManager.getMessageManager()
                    .createTextAtMessage(message.body, message.atUserIds)
                TimOutboundMessageSender.dispatchSendWithResult(
                    target.isGroup,
                    target.targetId,
                    msg,
                    message.body,
                    callback
                )
            }

            is TimOutgoingMessage.LegacyCustom ->
                TimOutboundMessageSender.sendLegacyCustomWithResult(
                    target.isGroup,
                    target.targetId,
                    message.mt,
                    message.body,
                    callback
                )

            is TimOutgoingMessage.TimSnapshot -> {
                // The outbound snapshot uses only the app context cache dir; when it is null the
                // callback gets a failed result and nothing is sent.
                val dir = TUIChatService.getAppContext()?.cacheDir
                if (dir == null) {
                    callback?.invoke(
                        TimSendResult(
                            success = false,
                            errorDesc = "cache unavailable",
                        )
                    )
                    return
                }
                TimOutboundMessageSender.sendTimSnapshotWithResult(
                    target.isGroup,
                    target.targetId,
                    message.payload,
                    dir,
                    callback,
                )
            }

            is TimOutgoingMessage.LinkCard ->
                callback?.invoke(
                    TimSendResult(
                        success = false,
                        errorDesc = "unnormalized LinkCard",
                    )
                )
        }
    }

    private fun fillInputIfActive(
        target: TimSessionTarget,
        message: TimOutgoingMessage,
        callback: ((Boolean) -> Unit)?,
    ) {
        // Only non-blank Text can fill the input: for example, Text("  ") or any LegacyCustom
        // yields null, and the callback gets false at once, before runWhenReady.
        val text = (message as? TimOutgoingMessage.Text)?.body?.takeIf { it.isNotBlank() }
            ?: run {
                callback?.invoke(false)
                return
            }
        ActiveChatHolder.runWhenReady {
            // The session lookup happens inside runWhenReady, so it reflects the holder state when
            // the block runs; with no ChatView for this target the callback gets false and the
            // text is dropped.
            val view = ActiveChatHolder.chatViewForSession(target)
            if (view != null) {
                ChatViewMessageHelper.fillInput(view, text)
                callback?.invoke(true)
            } else {
                callback?.invoke(false)
            }
        }
    }
}
