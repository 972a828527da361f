/*
 * Binds interactive card messages in the chat list by showing one panel per card state and hiding
 * the rest. The panels are the extension panel for text cards, the agent-single submitted view,
 * the result view, the expired or cancelled hint, the native pending panel, the extension pending
 * panel, the H5 panel, and the unsupported hint. boundCardMsgId tracks which card the row shows,
 * so rebinding to a different card ends edit focus and resets the H5 binder. For an H5
 * questionnaire that has not yet expired, a delayed rebind is posted for its expiry time so the
 * row re-lays itself out; each bind and each recycle cancels that pending callback first.
 */
package com.lib.im.interactivecard

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.common.core.util.ListEditFocusSession
import com.lib.im.R
import com.lib.im.message.NtMessageContentHolder
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.component.MaxWidthFrameLayout
import com.tencent.qcloud.tuikit.timcommon.component.MaxWidthLinearLayout

class InteractiveCardMessageHolder(itemView: View) : NtMessageContentHolder(itemView) {

    override fun getVariableLayout(): Int = R.layout.im_message_interactive_card

    private val hintPanel: TextView = itemView.findViewById(R.id.nt_interactive_card_hint)
    private val h5PendingPanel: View = itemView.findViewById(R.id.nt_interactive_card_h5_pending)
    /**
     * The helper binders all look up their views inside this itemView; the holder decides which of
     * them is visible.
     */
    private val nativePending = InteractiveCardNativePending(itemView)
    private val extensionPending = InteractiveCardExtensionPending(itemView)
    private val resultBinder = InteractiveCardResultBinder(itemView)
    private val h5Binder = InteractiveCardH5Binder(h5PendingPanel)

    /**
     * Identifies the card last bound. It is compared on rebind and checked by the expiry callback
     * before it re-lays out.
     */
    private var boundCardMsgId: String? = null
    /**
     * Holds at most one posted expiry callback, so cancelExpireFlip can remove it.
     */
    private var expireFlipRunnable: Runnable? = null

    /**
     * Cancelling here stops a recycled row from re-laying out a message it no longer shows.
     */
    override fun onRecycled() {
        super.onRecycled()
        cancelExpireFlip()
        ListEditFocusSession.endIfUnder(itemView)
    }

    override fun layoutVariableViews(msg: TUIMessageBean?, position: Int) {
        val card = msg as? InteractiveCardMessageBean ?: return
        val cid = card.id
        // Rebinding the same card keeps the H5 binder and any edit focus; only a change of card
        // clears them.
        if (boundCardMsgId != cid) {
            ListEditFocusSession.endIfUnder(itemView)
            h5Binder.reset()
        }
        boundCardMsgId = cid

        setMessageBubbleBackground(null)
        setMessageBubbleZeroPadding()
        msgContentFrame.isClickable = true
        allowInteractiveCardMaxWidth()
        // Single cards, and submitted agent-single cards, drop the outer shadow and padding.
        val bubbleRoot = card.effectiveType == InteractiveCard.CARD_TYPE_SINGLE ||
            (card.isSubmitted && card.isAgentSingle)
        applyInteractiveCardRootChrome(bubbleRoot)
        // Every bind clears the previous timer; only the H5 branch posts a new one.
        cancelExpireFlip()

        // Text cards are handled before any status check, so they always use the extension panel
        // whatever their status.
        if (card.isTextCard) {
            resetPendingSubmitState()
            nativePending.hideAll()
            h5PendingPanel.visibility = View.GONE
            h5Binder.reset()
            resultBinder.hide()
            hintPanel.visibility = View.GONE
            extensionPending.bind(card, InteractiveCardUi.canOperate(card))
            return
        }

        when {
            // Order matters. Submitted agent-single cards are caught before the general submitted
            // case, and submitted or expired-result questionnaires are caught before the expired
            // or cancelled hint.
            card.isSubmitted && card.isAgentSingle -> {
                resetPendingSubmitState()
                // Only the submitted branches clear the pending panels' bound keys.
                clearPendingBoundKeys()
                ListEditFocusSession.endIfUnder(itemView)
                hideAllPanels()
                nativePending.bindAgentSingleSubmitted(card)
            }

            card.isSubmitted || card.isQuestionnaireExpiredResult -> {
                resetPendingSubmitState()
                clearPendingBoundKeys()
                ListEditFocusSession.endIfUnder(itemView)
                hideAllPanels()
                resultBinder.bind(card)
            }

            card.isExpiredOrCancelled -> {
                resetPendingSubmitState()
                ListEditFocusSession.endIfUnder(itemView)
                hideAllPanels()
                hintPanel.visibility = View.VISIBLE
                // Status 3 and 4 each have their own label; any other status falls back to a
                // generic text.
                hintPanel.text = when (card.cardStatus) {
                    3 -> "已过期"
                    4 -> "已作废"
                    else -> "卡片消息无法展示"
                }
            }

            // This branch and the extension pending branch do not end the focus session, so edit
            // focus under the row stays in place.
            InteractiveCard.isNativePendingType(card.effectiveType) -> {
                resetPendingSubmitState()
                extensionPending.hideAll()
                h5PendingPanel.visibility = View.GONE
                h5Binder.reset()
                resultBinder.hide()
                hintPanel.visibility = View.GONE
                nativePending.bind(card, InteractiveCardUi.canOperate(card))
            }

            InteractiveCard.isExtensionPendingType(card.effectiveType) -> {
                resetPendingSubmitState()
                nativePending.hideAll()
                h5PendingPanel.visibility = View.GONE
                h5Binder.reset()
                resultBinder.hide()
                hintPanel.visibility = View.GONE
                extensionPending.bind(card, InteractiveCardUi.canOperate(card))
            }

            card.effectiveType == InteractiveCard.CARD_TYPE_H5 -> {
                resetPendingSubmitState()
                ListEditFocusSession.endIfUnder(itemView)
                nativePending.hideAll()
                extensionPending.hideAll()
                resultBinder.hide()
                hintPanel.visibility = View.GONE
                h5PendingPanel.visibility = View.VISIBLE
                h5Binder.bind(card, InteractiveCardUi.canOperate(card))
                // Called after bind. It may post a callback that calls layoutVariableViews again
                // with the same message and position.
                scheduleQuestionnaireExpireFlip(card, position)
            }

            else -> {
                resetPendingSubmitState()
                ListEditFocusSession.endIfUnder(itemView)
                hideAllPanels()
                hintPanel.visibility = View.VISIBLE
                hintPanel.text =
                    if (InteractiveCard.isHiddenUnfinishedCard(card.cardType)) {
                        // If the resource lookup throws, the literal fallback text is shown.
                        runCatching { itemView.context.getString(com.tencent.qcloud.tuikit.tuichat.R.string.no_support_msg) }
                            .getOrDefault("不支持的自定义消息")
                    } else {
                        "请升级 App 查看"
                    }
            }
        }
    }

    /** 把消息区最大宽度放宽到 245dp，避免卡片横向过窄 */
    private fun allowInteractiveCardMaxWidth() {
        // Converts 245 dp to pixels, for example 735 px at density 3.0. A container of a different
        // type is left unchanged.
        val maxW = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            245f,
            itemView.resources.displayMetrics,
        ).toInt()
        (msgContentFrame as? MaxWidthFrameLayout)?.setMaxWidthPx(maxW)
        (msgArea as? MaxWidthLinearLayout)?.setMaxWidthPx(maxW)
    }

    /** 气泡样式：去掉外框和内边距；否则使用带阴影的外框与 3dp 内边距 */
    private fun applyInteractiveCardRootChrome(bubbleRoot: Boolean) {
        // Returns without changes if the layout has no root view.
        val root = itemView.findViewById<View>(R.id.nt_interactive_card_root) ?: return
        if (bubbleRoot) {
            root.background = null
            root.setPadding(0, 0, 0, 0)
        } else {
            root.setBackgroundResource(R.drawable.bg_interactive_card_outer_shadow)
            // 3 dp becomes 6 px at density 2.0.
            val pad =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    3f,
                    itemView.resources.displayMetrics,
                ).toInt()
            root.setPadding(pad, pad, pad, pad)
        }
    }

    private fun scheduleQuestionnaireExpireFlip(msg: InteractiveCardMessageBean, position: Int) {
        val endMs = msg.expireAtEpochMillis
        // Skips cards that are not questionnaires, that have no end time (0 or negative), or that
        // have already expired.
        if (!msg.isQuestionnaireCard || endMs <= 0L || InteractiveCardExpire.isPast(endMs)) {
            return
        }
        // Fires 80 ms after the end time, for example 10_080 ms when the card ends 10_000 ms from
        // now. coerceAtLeast keeps the delay from going negative.
        val delay = (endMs - System.currentTimeMillis()).coerceAtLeast(0L) + 80L
        val msgId = msg.id
        val runnable = Runnable {
            // Re-lays out only if the row still shows the same card; otherwise it does nothing.
            if (boundCardMsgId == msgId) {
                layoutVariableViews(msg, position)
            }
        }
        expireFlipRunnable = runnable
        // Runs on the view's message queue; removeCallbacks in cancelExpireFlip withdraws it.
        itemView.postDelayed(runnable, delay)
    }

    private fun cancelExpireFlip() {
        expireFlipRunnable?.let { itemView.removeCallbacks(it) }
        expireFlipRunnable = null
    }

    private fun hideAllPanels() {
        nativePending.hideAll()
        extensionPending.hideAll()
        h5PendingPanel.visibility = View.GONE
        h5Binder.reset()
        resultBinder.hide()
        hintPanel.visibility = View.GONE
    }

    /**
     * Clears the submitting state of both pending panels; every branch calls this before showing
     * its own panel.
     */
    private fun resetPendingSubmitState() {
        nativePending.resetSubmitting()
        extensionPending.resetSubmitting()
    }

    private fun clearPendingBoundKeys() {
        nativePending.clearBoundKeys()
        extensionPending.clearBoundKeys()
    }
}
