/*
 * Binds a single-choice card to an item view: the prompt goes into a bubble aligned to the
 * sender's side, and each choice option becomes a tappable pill in a flow layout of at most two
 * per row. A tap stores the option key, restyles the pills, sets the in-flight flag and calls
 * InteractiveCardSingle.submit. The result is handled through itemView.post. The fields boundMsg,
 * canOperateNow, submitting and selectedKey are reset on every bind and read by the click handlers
 * and the submit callback. This lets a recycled view ignore taps, and lets it ignore results that
 * belong to an earlier message.
 */
package com.lib.im.interactivecard

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lib.im.R
import com.tencent.qcloud.tuicore.util.ToastUtil

/**
 * 选择卡片视图绑定：展示 prompt + 文案按钮 pill，点击发起提交。
 */
class InteractiveCardSingleBinder(private val itemView: View) {

    private companion object {
        @Deprecated("未被使用")
        const val MAX_PILLS_PER_ROW = 2
    }

    /**
     * Returned by panel(); bind shows it, and hide hides it.
     */
    private val bubblePanel: View = itemView.findViewById(R.id.nt_interactive_card_single_agent_pending)
    private val bubble: TextView = itemView.findViewById(R.id.nt_single_agent_bubble)
    private val optionsFlow: InteractiveCardFlowLayout = itemView.findViewById(R.id.nt_single_agent_options)
    /**
     * The title, hint, options and submit views below are only looked up here; bind and hide keep
     * this panel GONE.
     */
    private val bizPanel: View = itemView.findViewById(R.id.nt_interactive_card_single_pending)
    private val bizTitle: TextView = itemView.findViewById(R.id.nt_single_card_title)
    private val bizHint: TextView = itemView.findViewById(R.id.nt_single_card_hint)
    private val bizOptions: LinearLayout = itemView.findViewById(R.id.nt_single_card_options)
    private val bizSubmit: Button = itemView.findViewById(R.id.nt_single_card_submit)

    /**
     * Message currently bound, read at tap time and in the submit callback; hide sets it to null,
     * so later taps return early and late results skip the view updates.
     */
    private var boundMsg: InteractiveCardMessageBean? = null
    /**
     * Copied on each bind; the click guard and refreshPillStyles read this field, not the value
     * used when the pill was built.
     */
    private var canOperateNow: Boolean = false
    /**
     * True from a tap until a failed result (or resetSubmitting) clears it; while true, taps are
     * ignored and pills are not clickable.
     */
    private var submitting: Boolean = false
    /**
     * Key of the tapped option; refreshPillStyles marks the pill whose option key equals it as
     * selected.
     */
    private var selectedKey: String? = null

    fun panel(): View = bubblePanel

    fun hide() {
        bubblePanel.visibility = View.GONE
        bizPanel.visibility = View.GONE
        boundMsg = null
        selectedKey = null
    }

    /**
     * Clears the flag and selection without restyling, so current pills keep their look and
     * clickability until the next tap or bind.
     */
    fun resetSubmitting() {
        submitting = false
        selectedKey = null
    }

    /**
     * Resets all tap state before drawing, so a recycled holder never carries a previous message's
     * selection or in-flight flag.
     */
    fun bind(msg: InteractiveCardMessageBean, canOperate: Boolean, hideOptions: Boolean) {
        canOperateNow = canOperate
        submitting = false
        selectedKey = null
        boundMsg = msg
        bizPanel.visibility = View.GONE
        bubblePanel.visibility = View.VISIBLE

        val isSelf = msg.isSelf
        InteractiveCardUi.applyPlainWhiteTextBubble(bubble, isSelf)
        bubble.text = msg.promptText
        // Gravity is applied only when the bubble sits in a LinearLayout; for any other parent the
        // cast yields null and nothing changes.
        val bubbleLp = bubble.layoutParams
        (bubbleLp as? LinearLayout.LayoutParams)?.gravity =
            if (isSelf) Gravity.END else Gravity.START

        // Old pills are removed before the early return below, so a rebind without options never
        // shows the previous message's pills.
        optionsFlow.removeAllViews()
        optionsFlow.isClickable = false
        optionsFlow.isFocusable = false
        if (hideOptions || msg.choiceOptions.isEmpty()) {
            optionsFlow.visibility = View.GONE
            return
        }
        optionsFlow.visibility = View.VISIBLE
        configureFlow(isSelf)
        // Each pill's initial clickability follows canOperate at build time.
        for (opt in msg.choiceOptions) {
            optionsFlow.addView(buildPill(opt, canOperate))
        }
    }

    private fun configureFlow(isSelf: Boolean) {
        val res = optionsFlow.resources
        // Gaps of 8 scaled units between pills in both directions.
        optionsFlow.horizontalGap = InteractiveCardUiScale.px(res, 8)
        optionsFlow.verticalGap = InteractiveCardUiScale.px(res, 8)
        optionsFlow.maxPerRow = 2
        (optionsFlow.layoutParams as? LinearLayout.LayoutParams)?.gravity =
            if (isSelf) Gravity.END else Gravity.START
    }

    /**
     * The option is stored as a view tag, so the listener and refreshPillStyles recover it from
     * the view rather than from a captured variable.
     */
    private fun buildPill(choice: InteractiveCardChoiceOption, canOperate: Boolean): TextView {
        val res = optionsFlow.resources
        return TextView(optionsFlow.context).apply {
            text = choice.name
            textSize = InteractiveCardType.BODY_SP
            includeFontPadding = false
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setPadding(
                InteractiveCardUiScale.px(res, 12),
                InteractiveCardUiScale.px(res, 5),
                InteractiveCardUiScale.px(res, 12),
                InteractiveCardUiScale.px(res, 5),
            )
            minHeight = InteractiveCardUiScale.px(res, 30)
            applyPillStyle(this, selected = false)
            isClickable = canOperate
            isFocusable = false
            setTag(R.id.nt_interactive_card_choice_tag, choice)

            setOnClickListener {
                if (!canOperateNow || submitting) return@setOnClickListener
                val opt = it.getTag(R.id.nt_interactive_card_choice_tag) as? InteractiveCardChoiceOption
                    ?: return@setOnClickListener
                // Uses the message bound at tap time, not the one bound when the pill was created.
                val bean = boundMsg ?: return@setOnClickListener
                selectedKey = opt.key
                refreshPillStyles()
                handleChoose(bean, opt)
            }
            // Wrap-content margin params let the flow layout size each pill by its text.
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
    }

    /**
     * The two states differ only in background drawable and bold weight; text colour and alpha are
     * the same for both.
     */
    private fun applyPillStyle(btn: TextView, selected: Boolean) {
        btn.setBackgroundResource(
            if (selected) R.drawable.bg_choice_pill_selected else R.drawable.bg_choice_pill_normal,
        )
        btn.setTextColor(0xFF333333.toInt())
        btn.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        btn.alpha = 1f
    }

    /**
     * Skips children that are not TextViews; a pill without an option tag is always drawn
     * unselected. Example: with selectedKey "b" and options a and b, only b is bold, and neither
     * is clickable while submitting.
     */
    private fun refreshPillStyles() {
        for (i in 0 until optionsFlow.childCount) {
            val v = optionsFlow.getChildAt(i)
            val btn = v as? TextView ?: continue
            val opt = btn.getTag(R.id.nt_interactive_card_choice_tag) as? InteractiveCardChoiceOption
            applyPillStyle(btn, selected = opt != null && opt.key == selectedKey)
            btn.isClickable = canOperateNow && !submitting
        }
    }

    /**
     * submitting is set before the request, and the refresh disables every pill, so a second tap
     * cannot start another submit.
     */
    private fun handleChoose(msg: InteractiveCardMessageBean, opt: InteractiveCardChoiceOption) {
        submitting = true
        refreshPillStyles()
        InteractiveCardSingle.submit(itemView, msg, opt) { ok, error ->
            itemView.post {
                // Runs through itemView.post, so view changes happen on the UI thread whatever
                // thread the callback used.
                // The view may have been rebound to another message while the request was pending.
                val stillBound = boundMsg?.id == msg.id
                if (ok) {
                    // 提交成功后卡片进入只读态：移除所有按钮避免重复点击。
                    if (stillBound) {
                        optionsFlow.visibility = View.GONE
                        optionsFlow.removeAllViews()
                    }
                    // 非智能体型卡片：提交后登记为待本地 rebind。
                    if (!msg.isAgentSingle) {
                        InteractiveCardSubmittedRebind.markAwaitingRebind(msg.id)
                    }
                } else {
                    // Only a card still showing this message is reset for another try; the toast
                    // appears either way.
                    if (stillBound) {
                        submitting = false
                        selectedKey = null
                        refreshPillStyles()
                    }
                    // A null or blank error falls back to the generic failure text.
                    ToastUtil.toastShortMessage(
                        error?.takeIf { it.isNotBlank() } ?: "提交失败",
                    )
                }
            }
        }
    }
}
