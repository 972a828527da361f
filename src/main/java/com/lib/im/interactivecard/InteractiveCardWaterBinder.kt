/*
 * Drives a water-intake card that is either bound to a message or shown as a static preview. Both
 * bind and bindPreview fill the texts, set the option list and the edit box, and then rebuild the
 * pills and refresh the submit button. The amount typed in the edit box and the selected pill stay
 * in step: a tap on a pill writes its amount into the box, and typing selects any pill with the
 * same amount. On submit, the selected option is used, or else one is built from the typed number.
 * The form stays locked while `submitting` is true, until a callback posted back to the view says
 * the submit failed.
 */
package com.lib.im.interactivecard

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.common.core.util.LastDrinkCache
import com.common.core.util.ListEditFocusSession
import com.lib.im.R
import com.tencent.qcloud.tuicore.util.ToastUtil

/**
 * 饮水登记卡片的视图绑定，支持正式消息与预览两种模式。
 */
class InteractiveCardWaterBinder(private val itemView: View) {

    /**
     * Falls back to itemView when the pending container is absent, so hide() then hides the whole
     * item.
     */
    private val panel: View = itemView.findViewById(R.id.nt_interactive_card_water_pending) ?: itemView
    private val title: TextView = itemView.findViewById(R.id.nt_water_card_title)
    private val hint: TextView = itemView.findViewById(R.id.nt_water_card_hint)
    private val todayValue: TextView = itemView.findViewById(R.id.nt_water_today_value)
    private val quickLabelRow: View = itemView.findViewById(R.id.nt_water_quick_label_row)
    private val optionsFlow: InteractiveCardFlowLayout = itemView.findViewById(R.id.nt_water_card_options)
    private val customEdit: EditText = itemView.findViewById(R.id.nt_water_custom_edit)
    private val submit: Button = itemView.findViewById(R.id.nt_water_card_submit)

    /**
     * Stops the submit click listener from being set again when the card is bound more than once.
     */
    private var actionsBound = false
    private var boundMsg: InteractiveCardMessageBean? = null
    /**
     * hide() clears boundMsg but not this id, so binding the same message again keeps its
     * selection and typed text. Only a different id resets them.
     */
    private var boundMsgId: String? = null
    private var options: List<InteractiveCardChoiceOption> = emptyList()
    private var selectedKey: String? = null
    /**
     * Set by handleSubmit. It is cleared when a different message id is bound, when a submit fails
     * while the same message is still shown, or by resetSubmitting().
     */
    private var submitting = false
    private var canOperateNow = false

    fun panel(): View = panel

    /**
     * Used to avoid overwriting text that the user is editing at that moment.
     */
    fun ownsFocus(): Boolean = ListEditFocusSession.owns(customEdit)

    fun hide() {
        panel.visibility = View.GONE
        boundMsg = null
    }

    fun resetSubmitting() {
        submitting = false
    }

    fun bind(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        canOperateNow = canOperate
        boundMsg = msg
        panel.visibility = View.VISIBLE
        title.text = msg.titleText.ifEmpty { "饮水登记" }
        InteractiveCardUi.bindPromptRow(hint, msg.promptText)
        submit.text = msg.submitButtonText.ifEmpty { "提交记录" }
        todayValue.text = InteractiveCardWater.todayDisplayMl(msg).toString()

        options = msg.choiceOptions

        // For example, a new message with agentDefaultDrinkMl = 300 puts "300" in the box and
        // selects the first option that parses to 300, if there is one. Binding the same id again
        // leaves the box and the selection as they were.
        if (boundMsgId != msg.id) {
            boundMsgId = msg.id
            submitting = false
            selectedKey = null
            if (!ownsFocus()) {
                val agentDefault = msg.agentDefaultDrinkMl
                if (agentDefault > 0) {
                    setEditText(agentDefault.toString())
                    syncSelectionFromEdit()
                } else {
                    setEditText("")
                }
            }
        }

        bindActionsOnce()
        // The filter is set again on each bind, together with the enabled state, which depends on
        // the current submitting flag.
        customEdit.filters = arrayOf(
            InteractiveCardNumber.intRangePrefixFilter(1, 5000, 4)
        )
        customEdit.isEnabled = canOperate && !submitting
        // The gate lambda reads canOperateNow and submitting when the user taps, not when the card
        // is bound.
        ListEditFocusSession.bindClickToEdit(customEdit, {
            canOperateNow && !submitting
        }) {
            syncSelectionFromEdit()
            rebuildOptions()
            refreshSubmit()
        }

        rebuildOptions()
        refreshSubmit()

        // The amount is looked up only when the cache has no value for today. The result is
        // dropped if the view has since been hidden (boundMsg is null) or bound to another
        // message.
        if (!LastDrinkCache.hasToday()) {
            val uid = msg.id
            InteractiveCardWater.resolveTodayMl(msg) { ml ->
                itemView.post {
                    if (boundMsg?.id != uid) return@post
                    todayValue.text = ml.toString()
                }
            }
        }
    }

    /**
     * With boundMsg null, a press on submit shows a toast and submits nothing. The "preview" id
     * makes the next real bind reset the form.
     */
    fun bindPreview() {
        canOperateNow = true
        submitting = false
        boundMsg = null
        boundMsgId = "preview"
        selectedKey = null
        panel.visibility = View.VISIBLE
        title.text = "饮水登记"
        InteractiveCardUi.bindPromptRow(hint, "记录今日饮水量 保持充足水分有助于代谢")
        todayValue.text = "800"
        submit.text = "提交记录"
        options = previewOptions()
        setEditText("")
        customEdit.filters = arrayOf(
            InteractiveCardNumber.intRangePrefixFilter(1, 5000, 4)
        )
        customEdit.isEnabled = true
        bindActionsOnce()
        ListEditFocusSession.bindClickToEdit(customEdit, {
            canOperateNow && !submitting
        }) {
            syncSelectionFromEdit()
            rebuildOptions()
            refreshSubmit()
        }
        rebuildOptions()
        refreshSubmit()
    }

    private fun bindActionsOnce() {
        if (actionsBound) return
        actionsBound = true
        submit.setOnClickListener {
            // The edit focus session is ended before the guards, so the typed value is read after
            // editing stops.
            ListEditFocusSession.end(true)
            if (!canOperateNow || submitting) return@setOnClickListener
            // Nothing happens when there is no selected option and the box holds no positive
            // number.
            val opt = resolveSubmitOption() ?: return@setOnClickListener
            val bound = boundMsg
            if (bound == null) {
                ToastUtil.toastShortMessage("饮水提交预览：${opt.name}")
                return@setOnClickListener
            }
            handleSubmit(bound, opt)
        }
    }

    // 重新生成快捷选项胶囊，点击已选中的胶囊会取消选择并清空输入框
    private fun rebuildOptions() {
        // The pills are recreated on every call, and this runs on every keystroke through the
        // watcher.
        optionsFlow.removeAllViews()
        if (options.isEmpty()) {
            quickLabelRow.visibility = View.GONE
            optionsFlow.visibility = View.GONE
            return
        }
        quickLabelRow.visibility = View.VISIBLE
        optionsFlow.visibility = View.VISIBLE

        val res = optionsFlow.resources
        optionsFlow.horizontalGap = InteractiveCardUiScale.px(res, 8)
        optionsFlow.verticalGap = InteractiveCardUiScale.px(res, 8)
        optionsFlow.maxPerRow = 2
        val pillHeight = InteractiveCardUiScale.px(res, 36)
        val padH = InteractiveCardUiScale.px(res, 10)
        val enabled = canOperateNow && !submitting

        for (opt in options) {
            val pill = TextView(optionsFlow.context)
            pill.text = chipLabel(opt)
            pill.includeFontPadding = false
            pill.gravity = Gravity.CENTER
            pill.setPadding(padH, 0, padH, 0)
            pill.minHeight = pillHeight
            pill.textSize = 14f
            val selected = selectedKey == opt.key
            pill.setBackgroundResource(
                if (selected) R.drawable.bg_choice_pill_selected else R.drawable.bg_choice_pill_normal
            )
            pill.setTextColor(0xFF333333.toInt())
            pill.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
            pill.isEnabled = enabled
            pill.alpha = if (enabled) 1f else 0.45f
            pill.setOnClickListener {
                if (!canOperateNow || submitting) return@setOnClickListener
                ListEditFocusSession.end(false)
                if (selectedKey == opt.key) {
                    selectedKey = null
                    setEditText("")
                } else {
                    selectedKey = opt.key
                    // If the option has no parsable amount, the box is cleared but selectedKey
                    // keeps the option, so it can still be submitted. setEditText stops the
                    // watcher from undoing this choice.
                    setEditText(InteractiveCardWater.parseDrinkOnceMl(opt) ?: "")
                }
                rebuildOptions()
                refreshSubmit()
            }
            optionsFlow.addView(
                pill,
                ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, pillHeight)
            )
        }
    }

    private fun handleSubmit(msg: InteractiveCardMessageBean, opt: InteractiveCardChoiceOption) {
        submitting = true
        refreshEnabled()
        InteractiveCardWater.submit(msg, opt) { ok, error ->
            itemView.post {
                // The cached amount is shown whether or not the submit worked.
                if (LastDrinkCache.hasToday()) {
                    todayValue.text = LastDrinkCache.readMl().toString()
                }
                if (ok) {
                    // On success, submitting stays true, so the form stays locked until a
                    // different message id is bound or resetSubmitting() is called.
                    InteractiveCardSubmittedRebind.markAwaitingRebind(msg.id)
                } else if (boundMsgId == msg.id) {
                    submitting = false
                    refreshEnabled()
                    val tip = if (error.isNullOrBlank()) "提交失败" else error
                    ToastUtil.toastShortMessage(tip)
                }
            }
        }
    }

    private fun refreshEnabled() {
        val enabled = canOperateNow && !submitting
        customEdit.isEnabled = enabled
        for (i in 0 until optionsFlow.childCount) {
            val child = optionsFlow.getChildAt(i)
            child.isEnabled = enabled
            child.alpha = if (enabled) 1f else 0.45f
        }
        refreshSubmit()
    }

    private fun refreshSubmit() {
        InteractiveCardUi.applySubmitEnabled(
            submit,
            canOperateNow && !submitting && resolveSubmitOption() != null,
        )
    }

    /**
     * A selected key wins. Otherwise, typing "250" with no selection gives an option with key
     * "250", name "250ml" and value "250".
     */
    private fun resolveSubmitOption(): InteractiveCardChoiceOption? {
        selectedKey?.let { key ->
            options.firstOrNull { it.key == key }?.let { return it }
        }
        return customMl()?.let { ml ->
            InteractiveCardChoiceOption(
                ml.toString(),
                "${ml}ml",
                ml.toString(),
            )
        }
    }

    private fun customMl(): Int? {
        // Blank text, non-numbers, 0 and negative values all give null. " 300 " gives 300.
        val ml = customEdit.text?.toString()?.trim()?.toIntOrNull() ?: return null
        return ml.takeIf { it > 0 }
    }

    /**
     * Chooses which pill matches the amount in the box. If the box is not a positive number, the
     * selection is cleared.
     */
    private fun syncSelectionFromEdit() {
        val ml = customMl()
        if (ml == null) {
            selectedKey = null
            return
        }
        val currentMl = selectedKey?.let { key ->
            options.firstOrNull { it.key == key }?.let { opt -> InteractiveCardWater.parseDrinkOnceMl(opt)?.toIntOrNull() }
        }
        // If the selected option already has this amount, it is kept. For example, with two
        // options both at 200, the one the user tapped stays selected instead of changing to the
        // first.
        if (currentMl == ml) return
        selectedKey = options.firstOrNull {
            InteractiveCardWater.parseDrinkOnceMl(it)?.toIntOrNull() == ml
        }?.key
    }

    /**
     * The watcher is removed so that a change made in code does not run the sync, which could
     * clear or change the selection. The cursor is placed at the end of the text.
     */
    private fun setEditText(text: String) {
        customEdit.removeTextChangedListener(watcher)
        customEdit.setText(text)
        if (text.isNotEmpty()) {
            customEdit.setSelection(text.length)
        }
        customEdit.addTextChangedListener(watcher)
    }

    /**
     * A change made by the user selects the pill that matches the typed amount, redraws the pills
     * and updates the submit button.
     */
    private val watcher = InteractiveCardUi.simpleWatcher {
        syncSelectionFromEdit()
        rebuildOptions()
        refreshSubmit()
    }

    /**
     * Options used only by bindPreview.
     */
    private fun previewOptions(): List<InteractiveCardChoiceOption> = listOf(
        InteractiveCardChoiceOption("200", "一杯", "200"),
        InteractiveCardChoiceOption("400", "两杯", "400"),
    )

    /**
     * The pill text comes from the formatter and not straight from the option name.
     */
    private fun chipLabel(opt: InteractiveCardChoiceOption): String =
        InteractiveCardWater.formatChoiceDesc(opt)

    private companion object {
        @Deprecated("Unused")
        const val MAX_PILLS_PER_ROW = 2
    }
}
