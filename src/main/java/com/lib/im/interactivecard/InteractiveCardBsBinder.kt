/*
 * Binds a blood-sugar entry panel inside a chat card item and keeps its edit state across rebinds.
 * bind builds a key from the message id, status, baseline flag and initial value, and it resets
 * state only when that key changes. Otherwise it only reapplies the mode UI. A message with a
 * baseline value gets a stepper, and one without gets a free text input. Both feed the shared mmol
 * field that refreshSubmit and handleSubmit read. Submitting locks editing through
 * setSubmittingUi, and the result either marks the message for rebind or unlocks the panel with a
 * toast.
 */
package com.lib.im.interactivecard

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.common.core.util.ListEditFocusSession
import com.lib.im.R
import com.tencent.qcloud.tuicore.util.ToastUtil

internal class InteractiveCardBsBinder(private val itemView: View) {

    private val panel: View = itemView.findViewById(R.id.nt_interactive_card_bs_pending)
    private val title: TextView = itemView.findViewById(R.id.nt_bs_card_title)
    private val hint: TextView = itemView.findViewById(R.id.nt_bs_card_hint)
    private val stepperRow: LinearLayout = itemView.findViewById(R.id.nt_bs_stepper_row)
    private val value: EditText = itemView.findViewById(R.id.nt_bs_card_value)
    private val plus: ImageView = itemView.findViewById(R.id.nt_bs_card_plus)
    private val minus: ImageView = itemView.findViewById(R.id.nt_bs_card_minus)
    private val inputRow: LinearLayout = itemView.findViewById(R.id.nt_bs_input_row)
    private val inputValue: EditText = itemView.findViewById(R.id.nt_bs_input_value)
    private val submit: Button = itemView.findViewById(R.id.nt_bs_card_submit)
    private val typeViews = arrayOf<View>(
        itemView.findViewById(R.id.nt_bs_type_0),
        itemView.findViewById(R.id.nt_bs_type_1),
        itemView.findViewById(R.id.nt_bs_type_2),
        itemView.findViewById(R.id.nt_bs_type_3)
    )
    private val typeTexts = arrayOf<TextView>(
        itemView.findViewById(R.id.nt_bs_type_text_0),
        itemView.findViewById(R.id.nt_bs_type_text_1),
        itemView.findViewById(R.id.nt_bs_type_text_2),
        itemView.findViewById(R.id.nt_bs_type_text_3)
    )

    /**
     * Last bind key; clearBoundKey sets it to null so that the next bind does a full reset.
     */
    private var boundKey: String? = null
    /**
     * True while a request is in flight; it blocks clicks and disables editing until the key
     * changes, the submit fails or resetSubmitting is called.
     */
    private var submitting = false
    /**
     * -1 means no type is chosen, so the submit button stays disabled.
     */
    private var typeIndex = -1
    private var mmol = 10.0
    /**
     * Copy of the last canOperate, used by setSubmittingUi and refreshSubmit, which get no
     * message.
     */
    private var canOperateNow = false
    /** true=有基线步进器；false=无基线输入框（1.0–40.0，1 位小数） */
    private var useStepper = false

    /**
     * Re-parses the text on every change; applyModeUi removes it first and adds it back only in
     * input mode, so it is never registered twice.
     */
    private val inputWatcher = InteractiveCardUi.simpleWatcher {
        syncFromInput()
        refreshSubmit()
    }

    fun panel(): View = panel

    fun ownsFocus(): Boolean =
        ListEditFocusSession.owns(value) || ListEditFocusSession.owns(inputValue)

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
        canOperateNow = canOperate
        panel.visibility = View.VISIBLE
        title.text = msg.titleText.ifEmpty { "血糖登记" }
        InteractiveCardUi.bindPromptRow(hint, msg.promptText)
        submit.text = msg.submitButtonText.ifEmpty { "提交记录" }
        InteractiveCardNumber.applyBsFilter(value)
        InteractiveCardNumber.applyBsFilter(inputValue)

        // For example, when the same message id comes back with a new cardStatus, the key differs
        // and the panel resets.
        val key = "${msg.id}|${msg.cardStatus}|${msg.hasBloodSugarValue}|${msg.initialBloodSugarMmol}"
        if (boundKey != key) {
            boundKey = key
            submitting = false
            // Keeps the user's type choice while one of the fields is being edited.
            if (!ownsFocus()) {
                typeIndex = resolveDefaultTypeIndex(msg.bloodSugarDefaultOption)
            }
            val resolved = msg.initialBloodSugarMmol
            applyResolved(
                hasBaseline = msg.hasBloodSugarValue,
                mmol = if (msg.hasBloodSugarValue) resolved else null,
                canOperate = canOperate
            )
        } else {
            // Same key: the user's mmol, type and typed text are kept.
            applyModeUi(canOperate)
        }

        // Listeners are reassigned on every bind so that they capture the current message and
        // canOperate.
        typeViews.forEachIndexed { index, view ->
            view.setOnClickListener {
                if (!canOperate || submitting) return@setOnClickListener
                ListEditFocusSession.end(commit = true)
                typeIndex = index
                refreshType()
            }
        }
        submit.setOnClickListener { handleSubmit(msg, canOperate) }
        refreshType()
    }

    /**
     * Stepper mode applies only with a baseline; mmol is then the clamped value, or 10.0 if null;
     * input mode always starts from 10.0.
     */
    private fun applyResolved(hasBaseline: Boolean, mmol: Double?, canOperate: Boolean) {
        useStepper = hasBaseline
        this.mmol = if (hasBaseline) {
            InteractiveCardBs.clamp(mmol ?: 10.0)
        } else {
            10.0
        }
        if (!hasBaseline && !ListEditFocusSession.owns(inputValue)) {
            // The watcher is detached before clearing so that the clear does not trigger parsing;
            // applyModeUi reattaches it.
            inputValue.removeTextChangedListener(inputWatcher)
            inputValue.setText("")
        }
        applyModeUi(canOperate)
    }

    private fun applyModeUi(canOperate: Boolean) {
        stepperRow.visibility = if (useStepper) View.VISIBLE else View.GONE
        inputRow.visibility = if (useStepper) View.GONE else View.VISIBLE
        inputValue.removeTextChangedListener(inputWatcher)

        // Editing requires permission and no request in flight.
        val editable = canOperate && !submitting
        value.isEnabled = editable && useStepper
        inputValue.isEnabled = editable && !useStepper
        typeViews.forEach { it.isEnabled = editable }

        if (useStepper) {
            if (!ListEditFocusSession.owns(value)) {
                // Skipped while the field is being edited, so typed text is not overwritten.
                value.setText(InteractiveCardUi.formatOneDecimal(mmol))
            }
            // On commit, unparseable text keeps the previous mmol, and a parsed value is clamped
            // and then reformatted.
            ListEditFocusSession.bindClickToEdit(
                value,
                canEdit = { editable },
                onCommit = {
                    val raw = value.text?.toString()?.trim().orEmpty()
                    val parsed = raw.toDoubleOrNull()
                    mmol = parsed?.let { InteractiveCardBs.clamp(it) } ?: mmol
                    value.setText(InteractiveCardUi.formatOneDecimal(mmol))
                    refreshSubmit()
                }
            )
            plus.setOnClickListener {
                if (!canOperate || submitting) return@setOnClickListener
                // Commits any pending typed value first, so the step applies to it; for example,
                // 5.0 becomes clamp(5.1) and is shown as "5.1".
                ListEditFocusSession.end(commit = true)
                mmol = InteractiveCardBs.clamp(mmol + 0.1)
                value.setText(InteractiveCardUi.formatOneDecimal(mmol))
                refreshSubmit()
            }
            minus.setOnClickListener {
                if (!canOperate || submitting) return@setOnClickListener
                ListEditFocusSession.end(commit = true)
                mmol = InteractiveCardBs.clamp(mmol - 0.1)
                value.setText(InteractiveCardUi.formatOneDecimal(mmol))
                refreshSubmit()
            }
        } else {
            // In input mode the hidden stepper buttons lose their handlers.
            plus.setOnClickListener(null)
            minus.setOnClickListener(null)
            inputValue.addTextChangedListener(inputWatcher)
            ListEditFocusSession.bindClickToEdit(
                inputValue,
                canEdit = { editable },
                onCommit = {
                    syncFromInput()
                    refreshSubmit()
                }
            )
        }
        refreshSubmit()
    }

    /**
     * Empty, unparseable or out-of-range text leaves mmol unchanged. Reformatting, such as "5" to
     * "5.0", happens only outside editing; the watcher fires again, but then the text already
     * matches, so it stops.
     */
    private fun syncFromInput() {
        val parsed = parseInputMmol() ?: return
        mmol = parsed
        val formatted = InteractiveCardUi.formatOneDecimal(mmol)
        if (inputValue.text?.toString()?.trim().orEmpty() != formatted && !ListEditFocusSession.owns(inputValue)) {
            inputValue.setText(formatted)
        }
    }

    /**
     * The 1.0–40.0 range is checked on the raw number before rounding.
     */
    private fun parseInputMmol(): Double? {
        val raw = inputValue.text?.toString()?.trim().orEmpty()
        if (raw.isEmpty()) return null
        val value = raw.toDoubleOrNull() ?: return null
        if (value !in 1.0..40.0) return null
        return InteractiveCardNumber.roundOneDecimal(value)
    }

    /**
     * Edits are committed and synced first, then the guards run in order: duplicate or already
     * submitted (silent), permission, type and value.
     */
    private fun handleSubmit(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        ListEditFocusSession.end(commit = true)
        if (!useStepper) syncFromInput()
        if (submitting || msg.isSubmitted) return
        if (!canOperate) {
            ToastUtil.toastShortMessage("无操作权限")
            return
        }
        if (typeIndex < 0) {
            ToastUtil.toastShortMessage("请选择测量类型")
            return
        }
        // Input mode re-parses the visible text, so a stale mmol from an earlier valid entry is
        // never sent.
        val mmolValue = if (useStepper) mmol else parseInputMmol()
        if (mmolValue == null) {
            // Empty text gets the "enter a value" toast; any other invalid text gets the range
            // toast.
            val msg2 = if (!useStepper && inputValue.text?.toString()?.trim().isNullOrEmpty()) {
                "请输入血糖"
            } else {
                "血糖请输入1.0–40.0"
            }
            ToastUtil.toastShortMessage(msg2)
            return
        }
        // Stepper values are checked here because mmol is not otherwise range-checked in that
        // mode.
        if (mmolValue !in 1.0..40.0) {
            ToastUtil.toastShortMessage("血糖请输入1.0–40.0")
            return
        }
        setSubmittingUi(true)
        InteractiveCardBs.submit(msg, typeIndex, mmolValue) { success, message ->
            itemView.post {
                if (success) {
                    InteractiveCardSubmittedRebind.markAwaitingRebind(msg.id)
                } else {
                    setSubmittingUi(false)
                    ToastUtil.toastShortMessage(message?.takeIf { it.isNotBlank() } ?: "提交失败")
                }
            }
        }
    }

    /**
     * Ending focus commits edits before applyModeUi disables the fields and recomputes the
     * listeners.
     */
    private fun setSubmittingUi(inFlight: Boolean) {
        submitting = inFlight
        if (inFlight) {
            ListEditFocusSession.end(commit = true)
        }
        applyModeUi(canOperateNow)
    }

    private fun refreshType() {
        typeViews.forEachIndexed { index, view ->
            val selected = index == typeIndex
            view.setBackgroundResource(
                if (selected) R.drawable.bg_interactive_card_option_selected
                else R.drawable.bg_interactive_card_option_normal
            )
            val textView = typeTexts[index]
            textView.setTextColor(if (selected) 0xFF333333.toInt() else 0xFF666666.toInt())
            textView.paint.isFakeBoldText = selected
            textView.invalidate()
        }
        refreshSubmit()
    }

    /**
     * Submit is ready only with permission, a chosen type and a value in range.
     */
    private fun refreshSubmit() {
        val ready = canOperateNow && typeIndex >= 0 && (
            if (useStepper) mmol in 1.0..40.0
            else parseInputMmol() != null
        )
        InteractiveCardUi.applySubmitEnabled(submit, enabled = !submitting && ready)
    }

    /**
     * A field code in FIELD_CODES wins. Otherwise numbers 0–3 are used as the index, and 4 maps to
     * 3, because 1–3 already match the first branch. Anything else gives -1.
     */
    private fun resolveDefaultTypeIndex(raw: String): Int {
        val key = raw.trim()
        if (key.isEmpty()) return -1
        InteractiveCardBs.FIELD_CODES.indexOf(key).takeIf { it >= 0 }?.let { return it }
        val n = key.toIntOrNull() ?: return -1
        return when {
            n in 0..3 -> n
            n in 1..4 -> n - 1
            else -> -1
        }
    }
}
