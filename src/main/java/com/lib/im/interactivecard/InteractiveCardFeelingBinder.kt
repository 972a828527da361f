/*
 * Drives the pending feelings panel inside a message item view: each bind fills a title, a prompt,
 * three fixed ease options and a rebuilt row of satiety chips from the message's placeholder
 * lists. The user picks one ease and one satiety entry. Every pick calls refreshSelection, which
 * restyles the options and enables submit. handleSubmit locks the inputs, calls
 * InteractiveCardFeeling.submit and handles its callback through itemView.post. Picks and the
 * in-flight flag belong to one message id and are cleared only when a different id is bound.
 */
package com.lib.im.interactivecard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.lib.im.R
import com.tencent.qcloud.tuicore.util.ToastUtil

class InteractiveCardFeelingBinder(private val itemView: View) {

    companion object {
        /**
         * Used whenever a message's placeholder list is empty or holds only blank entries; the
         * three ease defaults fill the three fixed ease views.
         */
        private val DEFAULT_EASE = listOf("非常轻松", "一般", "不轻松")
        private val DEFAULT_SATIETY = listOf("很饱", "比较饱", "正好", "比较饿", "很饿")
    }

    private val panel: View = itemView.findViewById(R.id.nt_interactive_card_feeling_pending)
    private val title: TextView = itemView.findViewById(R.id.nt_feeling_card_title)
    private val hint: TextView = itemView.findViewById(R.id.nt_feeling_card_hint)
    private val submit: Button = itemView.findViewById(R.id.nt_feeling_card_submit)
    /**
     * Fixed at three views, so an ease list longer than three shows only its first three entries,
     * and a shorter list hides the unused views.
     */
    private val easeViews: Array<View> = arrayOf(
        itemView.findViewById(R.id.nt_feeling_ease_0),
        itemView.findViewById(R.id.nt_feeling_ease_1),
        itemView.findViewById(R.id.nt_feeling_ease_2)
    )
    private val easeLabels: Array<TextView> = arrayOf(
        itemView.findViewById(R.id.nt_feeling_ease_text_0),
        itemView.findViewById(R.id.nt_feeling_ease_text_1),
        itemView.findViewById(R.id.nt_feeling_ease_text_2)
    )
    private val satietyFlow: InteractiveCardFlowLayout =
        itemView.findViewById(R.id.nt_feeling_satiety_flow)

    /**
     * Rebinding the same id keeps the current picks and the submitting flag, so a refresh during a
     * pending submit stays locked.
     */
    private var boundMsgId: String? = null
    private var canOperateNow = false
    /**
     * A value of -1 means nothing is picked; submitReady needs both indexes to be at least 0.
     */
    private var easeIndex = -1
    private var satietyIndex = -1
    private var submitting = false

    private var easeTexts: List<String> = DEFAULT_EASE
    private var satietyTexts: List<String> = DEFAULT_SATIETY

    fun panel(): View = panel

    fun hide() {
        panel.visibility = View.GONE
    }

    /**
     * Only clears the flag; enabled states and the submit button keep their look until the next
     * bind or refreshSelection.
     */
    fun resetSubmitting() {
        submitting = false
    }

    fun bind(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        canOperateNow = canOperate
        panel.visibility = View.VISIBLE

        if (boundMsgId != msg.id) {
            boundMsgId = msg.id
            submitting = false
            easeIndex = -1
            satietyIndex = -1
        }

        title.text = msg.titleText.ifEmpty { "感受登记" }
        InteractiveCardUi.bindPromptRow(hint, msg.promptText)
        submit.text = msg.submitButtonText.ifEmpty { "提交记录" }

        // Blank entries are dropped first, so a list like ["", " "] falls back to the defaults.
        easeTexts = msg.easePlaceholders
            .filter { it.isNotBlank() }
            .ifEmpty { DEFAULT_EASE }
        satietyTexts = msg.satietyPlaceholders
            .filter { it.isNotBlank() }
            .ifEmpty { DEFAULT_SATIETY }

        val editable = canOperate && !submitting

        easeViews.forEachIndexed { index, view ->
            easeLabels[index].text = easeTexts.getOrNull(index).orEmpty()
            view.visibility = if (index < easeTexts.size) View.VISIBLE else View.GONE
            view.isEnabled = editable
            val optionIndex = index
            // The listener checks canOperate and submitting on each tap, so options that stay
            // clickable after the lock ignore taps.
            view.setOnClickListener {
                if (!canOperate || submitting) return@setOnClickListener
                // Hidden views have no text behind them, so taps on them never set an index.
                if (optionIndex < easeTexts.size) {
                    easeIndex = optionIndex
                    refreshSelection()
                }
            }
        }
        renderSatietyChips(editable)

        // The listener is replaced on each bind, so a tap always submits the message bound most
        // recently.
        submit.setOnClickListener { handleSubmit(msg, canOperate) }

        refreshSelection()
    }

    private fun handleSubmit(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        // Guards against double taps while a request is in flight and against messages already
        // marked submitted.
        if (submitting || msg.isSubmitted) return
        if (!canOperate) {
            ToastUtil.toastShortMessage("无操作权限")
            return
        }
        if (!submitReady()) {
            ToastUtil.toastShortMessage("请选择轻松度和饱腹感")
            return
        }
        val easeText = easeTexts.getOrNull(easeIndex).orEmpty()
        val satietyText = satietyTexts.getOrNull(satietyIndex).orEmpty()
        // The lock is set before the call, so a second tap returns at the submitting check.
        setSubmittingUi(true)
        InteractiveCardFeeling.submit(msg, easeIndex, satietyIndex, easeText, satietyText) { success, error ->
            itemView.post {
                if (success) {
                    // On success the UI stays locked; only the message id is passed on, for a
                    // later rebind.
                    InteractiveCardSubmittedRebind.markAwaitingRebind(msg.id)
                } else if (boundMsgId == msg.id) {
                    setSubmittingUi(false)
                    ToastUtil.toastShortMessage(error?.takeIf { it.isNotBlank() } ?: "提交失败")
                }
            }
        }
    }

    private fun setSubmittingUi(inFlight: Boolean) {
        submitting = inFlight
        val editable = canOperateNow && !inFlight
        easeViews.forEach { it.isEnabled = editable }
        for (i in 0 until satietyFlow.childCount) {
            satietyFlow.getChildAt(i).isEnabled = editable
        }
        refreshSelection()
    }

    private fun renderSatietyChips(editable: Boolean) {
        // Chips are rebuilt on every bind, so their count always matches the current satietyTexts.
        satietyFlow.removeAllViews()
        val res = satietyFlow.resources
        satietyFlow.horizontalGap = InteractiveCardUiScale.px(res, 7)
        satietyFlow.verticalGap = InteractiveCardUiScale.px(res, 5)
        satietyTexts.forEachIndexed { index, text ->
            val chip = LayoutInflater.from(satietyFlow.context)
                .inflate(R.layout.im_message_feeling_chip, satietyFlow, false) as TextView
            // The stored index lets refreshSelection match chips to satietyIndex.
            chip.tag = index
            chip.text = text
            chip.isEnabled = editable
            val chipIndex = index
            chip.setOnClickListener {
                if (!canOperateNow || submitting) return@setOnClickListener
                satietyIndex = chipIndex
                refreshSelection()
            }
            satietyFlow.addView(
                chip,
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    private fun refreshSelection() {
        easeViews.forEachIndexed { index, view ->
            val selected = index == easeIndex
            view.setBackgroundResource(
                if (selected) R.drawable.bg_interactive_card_option_selected
                else R.drawable.bg_interactive_card_option_normal
            )
            val label = easeLabels[index]
            label.setTextColor(if (selected) 0xFF333333.toInt() else 0xFF666666.toInt())
            label.paint.isFakeBoldText = selected
            label.invalidate()
        }
        for (i in 0 until satietyFlow.childCount) {
            val chip = satietyFlow.getChildAt(i) as TextView
            // If the tag is not an Int, the child position is used instead.
            val chipIndex = chip.tag as? Int ?: i
            val selected = chipIndex == satietyIndex
            chip.setBackgroundResource(
                if (selected) R.drawable.bg_interactive_card_chip_selected
                else R.drawable.bg_interactive_card_chip_normal
            )
            chip.paint.isFakeBoldText = selected
            chip.invalidate()
        }
        // Submit is active only when nothing is in flight, the user can operate and both picks
        // exist.
        InteractiveCardUi.applySubmitEnabled(submit, !submitting && submitReady())
    }

    private fun submitReady(): Boolean = canOperateNow && easeIndex >= 0 && satietyIndex >= 0
}
