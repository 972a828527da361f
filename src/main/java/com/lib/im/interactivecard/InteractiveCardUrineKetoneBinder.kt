/*
 * Drives one urine-ketone registration card. bind fills the title, prompt, submit text and option
 * chips from the message payload, and keeps the chosen chip across rebinds of the same card. A
 * chip tap stores its index and redraws chips, hint and button through refreshSelectionUi.
 * Submitting locks the UI, sends the chosen option's value and label through
 * InteractiveCardUrineKetone.submit, and applies the outcome on the view's queue. After a
 * successful submit the submitting flag stays set until resetSubmitting is called, and
 * clearBoundKey makes the next bind drop the selection.
 */
package com.lib.im.interactivecard

import android.view.View
import android.widget.TextView
import com.lib.im.R
import com.tencent.qcloud.tuicore.util.ToastUtil

/**
 * 尿酮登记卡片：展示 pissOptionLabels / pissOptionHints 对应的选项，提交所选等级。
 */
class InteractiveCardUrineKetoneBinder(private val itemView: View) {

    private val panel: View = itemView.findViewById(R.id.nt_interactive_card_urine_ketone_pending)
    private val titleView: TextView = itemView.findViewById(R.id.nt_urine_ketone_card_title)
    private val promptView: TextView = itemView.findViewById(R.id.nt_urine_ketone_card_hint)
    private val feedbackView: TextView = itemView.findViewById(R.id.nt_urine_ketone_card_feedback)
    private val submitView: TextView = itemView.findViewById(R.id.nt_urine_ketone_card_submit)
    /**
     * The three arrays run in parallel: index i of optionViews, labelViews and swatchViews belongs
     * to the same chip, and that index is also the index into options.
     */
    private val optionViews = arrayOf(
        itemView.findViewById<View>(R.id.nt_urine_ketone_opt_0),
        itemView.findViewById<View>(R.id.nt_urine_ketone_opt_1),
        itemView.findViewById<View>(R.id.nt_urine_ketone_opt_2),
        itemView.findViewById<View>(R.id.nt_urine_ketone_opt_3),
        itemView.findViewById<View>(R.id.nt_urine_ketone_opt_4),
        itemView.findViewById<View>(R.id.nt_urine_ketone_opt_5),
    )
    private val labelViews = arrayOf(
        itemView.findViewById<TextView>(R.id.nt_urine_ketone_label_0),
        itemView.findViewById<TextView>(R.id.nt_urine_ketone_label_1),
        itemView.findViewById<TextView>(R.id.nt_urine_ketone_label_2),
        itemView.findViewById<TextView>(R.id.nt_urine_ketone_label_3),
        itemView.findViewById<TextView>(R.id.nt_urine_ketone_label_4),
        itemView.findViewById<TextView>(R.id.nt_urine_ketone_label_5),
    )
    private val swatchViews = arrayOf(
        itemView.findViewById<View>(R.id.nt_urine_ketone_swatch_0),
        itemView.findViewById<View>(R.id.nt_urine_ketone_swatch_1),
        itemView.findViewById<View>(R.id.nt_urine_ketone_swatch_2),
        itemView.findViewById<View>(R.id.nt_urine_ketone_swatch_3),
        itemView.findViewById<View>(R.id.nt_urine_ketone_swatch_4),
        itemView.findViewById<View>(R.id.nt_urine_ketone_swatch_5),
    )

    /**
     * -1 means nothing is chosen; any index outside options yields a null option, so no hint is
     * shown and submit stays disabled.
     */
    private var selectedIndex = -1
    /**
     * Set when a submit starts; a failed submit clears it, while a successful one leaves it set.
     */
    private var submitting = false
    /**
     * Identity of the last bound card and payload; while it stays the same, bind keeps
     * selectedIndex.
     */
    private var boundKey: String? = null
    private var options: List<InteractiveCardUrineKetone.Option> = InteractiveCardUrineKetone.DEFAULT_OPTIONS

    fun hide() {
        panel.visibility = View.GONE
    }

    fun clearBoundKey() {
        boundKey = null
    }

    fun resetSubmitting() {
        submitting = false
    }

    fun bind(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        panel.visibility = View.VISIBLE
        titleView.text = msg.titleText.ifEmpty { "尿酮登记" }
        InteractiveCardUi.bindPromptRow(promptView, msg.promptText)
        submitView.text = msg.submitButtonText.ifEmpty { "提交记录" }

        options = InteractiveCardUrineKetone.optionsFromPayload(msg.pissOptionLabels, msg.pissOptionHints)
        for (i in options.indices) {
            labelViews[i].text = options[i].label
            InteractiveCardUi.applySwatch(swatchViews[i], options[i].swatchArgb, i == 1)
        }

        // A different card or payload drops the previous selection.
        val bindKey = "${msg.getId()}|${msg.cardStatus}|${msg.pissOptionLabels}|${msg.pissOptionHints}"
        // For example, if cardStatus changes on the same message id, the key differs and the old
        // choice is cleared.
        if (boundKey != bindKey) {
            boundKey = bindKey
            selectedIndex = -1
        }

        optionViews.forEachIndexed { index, v ->
            v.setOnClickListener {
                // canOperate is captured from the bind call that set this listener, so the next
                // bind replaces it with the new rights.
                if (!canOperate || submitting) return@setOnClickListener
                selectedIndex = index
                refreshSelectionUi(canOperate)
            }
        }
        submitView.setOnClickListener { handleSubmit(msg, canOperate) }
        refreshSelectionUi(canOperate)
    }

    private fun refreshSelectionUi(canOperate: Boolean) {
        optionViews.forEachIndexed { index, v ->
            v.setBackgroundResource(
                if (index == selectedIndex) R.drawable.bg_interactive_card_chip_selected
                else R.drawable.bg_interactive_card_chip_normal,
            )
            v.isEnabled = canOperate && !submitting
        }
        // With selectedIndex -1, getOrNull yields null, so the hint is empty and the feedback row
        // is hidden; a hint of only spaces is hidden too.
        val hint = options.getOrNull(selectedIndex)?.hint?.trim().orEmpty()
        if (hint.isNotEmpty()) {
            feedbackView.visibility = View.VISIBLE
            feedbackView.text = hint
        } else {
            feedbackView.visibility = View.GONE
            feedbackView.text = ""
        }
        // The submit button is dimmed to 0.45 alpha whenever it is disabled, whether from missing
        // rights, a pending submit or no choice.
        val canSubmit = canOperate && !submitting && selectedIndex >= 0
        submitView.isEnabled = canSubmit
        submitView.alpha = if (canSubmit) 1f else 0.45f
    }

    private fun handleSubmit(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        if (submitting || msg.isSubmitted) return
        if (!canOperate) {
            ToastUtil.toastShortMessage("无操作权限")
            return
        }
        val option = options.getOrNull(selectedIndex)
        if (option == null) {
            ToastUtil.toastShortMessage("请选择尿酮等级")
            return
        }

        setSubmittingUi(true)
        InteractiveCardUrineKetone.submit(msg, option.value, option.label) { success, errorMsg ->
            itemView.post {
                if (success) {
                    // On success the UI stays locked; the card is only flagged by message id for a
                    // later rebind.
                    InteractiveCardSubmittedRebind.markAwaitingRebind(msg.getId())
                } else {
                    // Failure unlocks the chips and recomputes the button from the current
                    // selection, so the chosen option is kept.
                    submitting = false
                    refreshSelectionUi(canOperate)
                    ToastUtil.toastShortMessage(errorMsg?.takeIf { it.isNotBlank() } ?: "提交失败")
                }
            }
        }
    }

    private fun setSubmittingUi(inFlight: Boolean) {
        submitting = inFlight
        val canSubmit = !inFlight && selectedIndex >= 0
        submitView.isEnabled = canSubmit
        submitView.alpha = if (canSubmit) 1f else 0.45f
        optionViews.forEach { it.isEnabled = !inFlight }
    }
}
