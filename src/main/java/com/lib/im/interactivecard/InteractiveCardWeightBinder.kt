/*
 * Binds a weight-entry panel in a list item view, with a title, a prompt, a unit label, a
 * one-decimal value field, plus and minus buttons and a submit button. bind runs on every (re)bind
 * and reseeds the value only when the card's identity key changes. It then asks
 * InteractiveCardWeight for a display baseline, whose late replies are dropped by a sequence
 * counter. Every action first ends any open edit with commit, so typed text reaches currentKg
 * before a step or a submit. The submitting flag keeps the controls disabled while a submit is in
 * flight.
 */
package com.lib.im.interactivecard

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.common.core.util.LastWeightCache
import com.common.core.util.ListEditFocusSession
import com.lib.im.R
import com.tencent.qcloud.tuicore.util.ToastUtil

/** 体重卡交互片段绑定。 */
class InteractiveCardWeightBinder(private val itemView: View) {

    private val panel: View = itemView.findViewById(R.id.nt_interactive_card_weight_pending)
    private val titleView: TextView = itemView.findViewById(R.id.nt_weight_card_title)
    private val promptView: TextView = itemView.findViewById(R.id.nt_weight_card_hint)
    private val valueView: EditText = itemView.findViewById(R.id.nt_weight_card_value)
    private val unitView: TextView = itemView.findViewById(R.id.nt_weight_card_unit)
    private val plusView: ImageView = itemView.findViewById(R.id.nt_weight_card_plus)
    private val minusView: ImageView = itemView.findViewById(R.id.nt_weight_card_minus)
    private val submitView: TextView = itemView.findViewById(R.id.nt_weight_card_submit)

    /**
     * The value that counts is held here; the field text is always rendered from it through
     * setValueText.
     */
    private var currentKg = 60.0
    /**
     * This key is built from id, status, initial weight and hasLastWeight; while it stays the
     * same, bind keeps the user's adjusted value.
     */
    private var boundKey: String? = null
    /**
     * Each baseline request increments this counter, and a reply that carries an older number is
     * ignored.
     */
    private var resolveSeq = 0
    private var submitting = false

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
        // Unless this card's own field holds the edit session, any session under this item view is
        // ended, so a stale field does not keep editing.
        if (!ListEditFocusSession.owns(valueView)) {
            ListEditFocusSession.endIfUnder(itemView)
        }
        panel.visibility = View.VISIBLE
        titleView.text = msg.titleText.ifEmpty { "每日体重登记" }
        InteractiveCardUi.bindPromptRow(promptView, msg.promptText)
        submitView.text = msg.submitButtonText.ifEmpty { "提交记录" }
        unitView.text = msg.unitText.ifEmpty { "kg" }
        unitView.visibility = View.VISIBLE
        InteractiveCardNumber.applyOneDecimalFilter(valueView, 3)

        // For example, id "a", status 1, weight 62.5 and hasLastWeight true give "a|1|62.5|true".
        val rebindKey = "${msg.id}|${msg.cardStatus}|${msg.initialWeightKg}|${msg.hasLastWeight}"
        if (boundKey != rebindKey) {
            boundKey = rebindKey
            // Text the user is currently typing is not overwritten.
            if (!ListEditFocusSession.owns(valueView)) {
                currentKg = InteractiveCardWeight.clamp(msg.initialWeightKg)
                setValueText(currentKg)
            }
            resolveBaseline(msg)
        } else if (!ListEditFocusSession.owns(valueView)) {
            setValueText(currentKg)
        }

        val enabled = canOperate && !submitting
        plusView.isEnabled = enabled
        minusView.isEnabled = enabled
        submitView.isEnabled = enabled
        submitView.alpha = if (enabled) 1f else 0.45f
        // The field stays enabled; whether a click may start editing is decided by the predicate
        // passed to bindClickToEdit.
        valueView.isEnabled = true
        ListEditFocusSession.bindClickToEdit(valueView, { canOperate && !submitting }) { commitFromEditText() }

        plusView.setOnClickListener {
            if (!canOperate || submitting) return@setOnClickListener
            // The pending text is committed first, so the step applies to the typed value.
            ListEditFocusSession.end(commit = true)
            step(0.1)
        }
        minusView.setOnClickListener {
            if (!canOperate || submitting) return@setOnClickListener
            ListEditFocusSession.end(commit = true)
            step(-0.1)
        }
        valueView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ListEditFocusSession.end(commit = true)
                true
            } else {
                false
            }
        }
        submitView.setOnClickListener {
            ListEditFocusSession.end(commit = true)
            handleSubmit(msg, canOperate)
        }
    }

    private fun commitFromEditText() {
        // Empty, non-numeric, zero or negative input reverts the field to currentKg.
        val raw = valueView.text?.toString()?.trim().orEmpty().toDoubleOrNull()
        if (raw == null || raw <= 0) {
            setValueText(currentKg)
            return
        }
        currentKg = InteractiveCardWeight.clamp(InteractiveCardNumber.roundOneDecimal(raw))
        setValueText(currentKg)
    }

    private fun setValueText(kg: Double) {
        val text = InteractiveCardWeight.formatKg(kg)
        // setText runs only when the text differs, which avoids resetting the cursor on every
        // rebind.
        if (valueView.text?.toString() != text) {
            valueView.setText(text)
        }
    }

    private fun resolveBaseline(msg: InteractiveCardMessageBean) {
        val seq = ++resolveSeq
        // The initial weight is passed only when hasLastWeight is true; otherwise null is passed.
        InteractiveCardWeight.resolveForDisplay(msg.initialWeightKg.takeIf { msg.hasLastWeight }) { kg, _ ->
            itemView.post {
                // The reply is dropped if a newer request exists, the card is already submitted,
                // or a submit is in flight.
                if (seq != resolveSeq || msg.isSubmitted || submitting) return@post
                if (ListEditFocusSession.owns(valueView)) return@post
                currentKg = kg
                setValueText(currentKg)
            }
        }
    }

    private fun handleSubmit(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        // This guard stops a repeated tap from sending a second submit.
        if (submitting || msg.isSubmitted) return
        if (!canOperate) {
            ToastUtil.toastShortMessage("无操作权限")
            return
        }
        ListEditFocusSession.end(commit = true)
        setSubmittingUi(true)
        InteractiveCardWeight.submit(msg, currentKg) { ok, err ->
            itemView.post {
                if (ok) {
                    // On success, submitting is not cleared, so the controls stay disabled until
                    // resetSubmitting is called.
                    InteractiveCardSubmittedRebind.markAwaitingRebind(msg.id)
                    LastWeightCache.writeKg(currentKg)
                } else {
                    setSubmittingUi(false)
                    ToastUtil.toastShortMessage(err?.takeIf { it.isNotBlank() } ?: "提交失败")
                }
            }
        }
    }

    private fun setSubmittingUi(inFlight: Boolean) {
        submitting = inFlight
        if (inFlight) ListEditFocusSession.end(commit = true)
        val enabled = !inFlight
        plusView.isEnabled = enabled
        minusView.isEnabled = enabled
        submitView.isEnabled = enabled
        submitView.alpha = if (enabled) 1f else 0.45f
        // While in flight, the value field stops taking clicks, so editing cannot start.
        valueView.isClickable = enabled
    }

    private fun step(delta: Double) {
        // Steps pass through the same clamp that is applied to typed and initial values.
        currentKg = InteractiveCardWeight.clamp(currentKg + delta)
        setValueText(currentKg)
    }
}
