/*
 * Binds a waist and hip measurement card inside a reused list item view. On each bind, the card
 * shows its panel, fills in the texts and rewires the listeners, so the submit button stays
 * enabled only while both fields hold values in range. Submitting validates both fields, ends the
 * focus session, locks the inputs and calls InteractiveCardWaistHip.submit, then handles the
 * result on the item view's thread. The fields canOperateNow, submitting and boundMsgId tie this
 * state to whichever message the view currently shows.
 */
package com.lib.im.interactivecard

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.text.TextWatcher

import com.common.core.util.ListEditFocusSession
import com.lib.im.R
import com.tencent.qcloud.tuicore.util.ToastUtil

/** 腰臀围登记卡。 */
class InteractiveCardWaistHipBinder(
    private val itemView: View
) {
    private val panel: View = itemView.findViewById(R.id.nt_interactive_card_waist_hip_pending)
    private val title: TextView = itemView.findViewById(R.id.nt_waist_hip_card_title)
    private val hint: TextView = itemView.findViewById(R.id.nt_waist_hip_card_hint)
    private val waistValue: EditText = itemView.findViewById(R.id.nt_waist_hip_waist_value)
    private val hipValue: EditText = itemView.findViewById(R.id.nt_waist_hip_hip_value)
    private val submit: Button = itemView.findViewById(R.id.nt_waist_hip_card_submit)
    /**
     * One shared instance serves both fields, so bind can remove it before changing their text and
     * add it again afterwards without stacking duplicate listeners.
     */
    private val watcher: TextWatcher = InteractiveCardUi.simpleWatcher { refreshSubmit() }

    /**
     * Updated on every bind and read later by submitReady and setSubmittingUi, which have no
     * access to the canOperate argument.
     */
    private var canOperateNow = false
    private var submitting = false
    private var boundMsgId: String? = null

    fun panel(): View = panel

    fun ownsFocus(): Boolean = ListEditFocusSession.owns(waistValue) || ListEditFocusSession.owns(hipValue)

    fun hide() {
        panel.visibility = View.GONE
    }

    fun resetSubmitting() {
        submitting = false
    }

    fun bind(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        canOperateNow = canOperate
        panel.visibility = View.VISIBLE
        // When the same message is bound again, the submitting flag is kept so an in-flight submit
        // stays locked; a different id clears it.
        val sameMsg = boundMsgId == msg.id
        if (!sameMsg) {
            boundMsgId = msg.id
            submitting = false
        }
        title.text = msg.titleText.ifEmpty { "腰臀围登记" }
        InteractiveCardUi.bindPromptRow(hint, msg.promptText)
        submit.text = msg.submitButtonText.ifEmpty { "提交记录" }
        InteractiveCardNumber.applyOneDecimalFilter(waistValue, 3)
        InteractiveCardNumber.applyOneDecimalFilter(hipValue, 3)
        val editable = canOperate && !submitting
        waistValue.isEnabled = editable
        hipValue.isEnabled = editable
        // Removing the watcher here keeps the setText calls below from triggering refreshSubmit
        // before the listeners are rebuilt.
        waistValue.removeTextChangedListener(watcher)
        hipValue.removeTextChangedListener(watcher)
        // Texts are cleared only when a different message is bound, and a field the focus session
        // currently owns keeps its text, so a rebind while the user is typing doesn't wipe the input.
        if (!sameMsg && !ListEditFocusSession.owns(waistValue)) {
            waistValue.setText("")
        }
        if (!sameMsg && !ListEditFocusSession.owns(hipValue)) {
            hipValue.setText("")
        }
        waistValue.addTextChangedListener(watcher)
        hipValue.addTextChangedListener(watcher)
        // The lambda captures the editable value computed during this bind, not any later change
        // made by setSubmittingUi.
        ListEditFocusSession.bindClickToEdit(waistValue, { editable }) { refreshSubmit() }
        ListEditFocusSession.bindClickToEdit(hipValue, { editable }) { refreshSubmit() }
        submit.setOnClickListener { handleSubmit(msg, canOperate) }
        refreshSubmit()
    }

    private fun handleSubmit(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        // A message already marked as submitted, or a request already in flight, ignores further
        // clicks.
        if (submitting || msg.isSubmitted) {
            return
        }
        if (!canOperate) {
            ToastUtil.toastShortMessage("无操作权限")
            return
        }
        val waist = parseCm(waistValue) ?: run {
            ToastUtil.toastShortMessage(rangeHint())
            return
        }
        val hip = parseCm(hipValue) ?: run {
            ToastUtil.toastShortMessage(rangeHint())
            return
        }
        ListEditFocusSession.end(commit = true)
        setSubmittingUi(true)
        // On success, the inputs stay locked and only the message is flagged for rebind. On
        // failure, the UI is restored only if this view still shows the same message, because a
        // recycled view may now hold another card.
        InteractiveCardWaistHip.submit(msg, waist, hip) { success, message ->
            itemView.post {
                if (success) {
                    InteractiveCardSubmittedRebind.markAwaitingRebind(msg.id)
                } else if (boundMsgId == msg.id) {
                    setSubmittingUi(false)
                    ToastUtil.toastShortMessage(message?.ifBlank { "提交失败" } ?: "提交失败")
                }
            }
        }
    }

    private fun setSubmittingUi(inFlight: Boolean) {
        submitting = inFlight
        if (inFlight) {
            ListEditFocusSession.end(commit = true)
        }
        val editable = !inFlight && canOperateNow
        waistValue.isEnabled = editable
        hipValue.isEnabled = editable
        refreshSubmit()
    }

    private fun refreshSubmit() {
        InteractiveCardUi.applySubmitEnabled(submit, submitReady() && !submitting)
    }

    private fun submitReady(): Boolean {
        if (!canOperateNow) {
            return false
        }
        // Both fields must parse, so a single empty or out-of-range field keeps the button
        // disabled.
        return parseCm(waistValue) != null && parseCm(hipValue) != null
    }

    private fun parseCm(edit: EditText): Double? {
        // Blank or non-numeric text yields null. The rounded value must then lie in 40.0..200.0,
        // so an input of 35 or 250 returns null.
        val value = edit.text?.toString()?.trim().orEmpty().toDoubleOrNull()
        return value
            ?.let { InteractiveCardNumber.roundOneDecimal(it) }
            ?.takeIf { it in 40.0..200.0 }
    }

    private fun rangeHint(): String = "请输入40–200cm（一位小数）"
}
