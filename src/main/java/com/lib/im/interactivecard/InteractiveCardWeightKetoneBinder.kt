/*
 * Drives one chat card for entering daily weight and a urine-ketone level. `bind` fills the panel
 * from a message and keeps the weight (`kg`) and the chosen level index (`urineIndex`) across
 * rebinds unless the key fields change. It also wires the steppers, level chips, weight edit box
 * and submit button. An async baseline lookup may later overwrite `kg`, but only if its sequence
 * token is current, nothing is submitting and the box lacks focus. Submitting goes through
 * `InteractiveCardWeight.submit`, and its callback is posted to the view thread before touching
 * state.
 */
package com.lib.im.interactivecard

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.common.core.util.LastWeightCache
import com.common.core.util.ListEditFocusSession
import com.lib.im.R
import com.tencent.qcloud.tuicore.util.ToastUtil

/**
 * 「每日体重+尿酮检测」态绑定器。
 *
 * 把体重加减按钮连续点击 / 编辑态焦点等边界逻辑集中在一处：
 * - 加减按钮直接改 [kg] 基准值，异步解析的基准值按令牌判陈后再写回；
 * - 点 [+]/[-] 前先结束编辑态；
 * - 编辑框焦点由 [ListEditFocusSession] 管理；submitting：阻断操作。
 */
class InteractiveCardWeightKetoneBinder(private val itemView: View) {

    /**
     * Made visible by every `bind` and hidden only by `hide`, so a hidden panel stays gone until
     * the next bind.
     */
    private val panel: View = itemView.findViewById(R.id.nt_interactive_card_wk_pending)
    fun panel(): View = panel
    fun ownsFocus(): Boolean = ListEditFocusSession.owns(weight)
    fun hide() {
        panel.visibility = View.GONE
    }
    private val title: TextView = itemView.findViewById(R.id.nt_wk_card_title)
    private val hint: TextView = itemView.findViewById(R.id.nt_wk_card_hint)
    private val weight: EditText = itemView.findViewById(R.id.nt_wk_card_weight_value)
    private val plus: ImageView = itemView.findViewById(R.id.nt_wk_card_plus)
    private val minus: ImageView = itemView.findViewById(R.id.nt_wk_card_minus)
    private val feedback: TextView = itemView.findViewById(R.id.nt_wk_urine_feedback)
    private val submit: Button = itemView.findViewById(R.id.nt_wk_card_submit)

    /**
     * Six chips and six swatches indexed by option position; `bind` reads `swatches[i]` for each
     * parsed option, so the option list must not exceed six entries.
     */
    private val urineOpts = arrayOf<View>(
        itemView.findViewById(R.id.nt_wk_urine_opt_0),
        itemView.findViewById(R.id.nt_wk_urine_opt_1),
        itemView.findViewById(R.id.nt_wk_urine_opt_2),
        itemView.findViewById(R.id.nt_wk_urine_opt_3),
        itemView.findViewById(R.id.nt_wk_urine_opt_4),
        itemView.findViewById(R.id.nt_wk_urine_opt_5)
    )
    private val swatches = arrayOf<View>(
        itemView.findViewById(R.id.nt_wk_urine_swatch_0),
        itemView.findViewById(R.id.nt_wk_urine_swatch_1),
        itemView.findViewById(R.id.nt_wk_urine_swatch_2),
        itemView.findViewById(R.id.nt_wk_urine_swatch_3),
        itemView.findViewById(R.id.nt_wk_urine_swatch_4),
        itemView.findViewById(R.id.nt_wk_urine_swatch_5)
    )

    /**
     * Last bind key; null makes the next `bind` treat the message as new and reload initial
     * values.
     */
    private var boundKey: String? = null
    /**
     * Current weight in kg; 60.0 only until the first `bind` clamps the message's initial weight
     * into it.
     */
    private var kg: Double = 60.0
    /**
     * -1 means no level chosen, which keeps `submitReady` false and makes `handleSubmit` show a
     * toast.
     */
    private var urineIndex: Int = -1
    private var urineOptions: List<InteractiveCardUrineKetone.Option> =
        InteractiveCardUrineKetone.DEFAULT_OPTIONS
    /**
     * Gates chip enabling and `submitReady`; recomputed by every `bind` and by `setSubmittingUi`.
     */
    private var canOperateNow: Boolean = false
    private var submitting = false
    /** 基准值解析令牌：丢弃过期的异步解析结果。 */
    private var resolveSeq = 0

    /**
     * Forces a reload of initial values on the next `bind`, even for the same message.
     */
    fun clearBoundKey() {
        boundKey = null
    }

    /**
     * Only clears the flag; chip and button states catch up on the next `bind` or refresh.
     */
    fun resetSubmitting() {
        submitting = false
    }

    fun bind(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        // Read before `endIfUnder`, which may end a session living under this item.
        val activeWkField = ListEditFocusSession.owns(weight)
        // 本槽编辑框未持焦：结束本 item 下残留的编辑态。
        if (!activeWkField) {
                ListEditFocusSession.endIfUnder(itemView)
            }
        // A bind that lands while a submit is in flight keeps controls locked.
        canOperateNow = canOperate && !submitting

        panel.visibility = View.VISIBLE
        title.text = msg.titleText.ifEmpty { "每日体重+尿酮检测" }
        InteractiveCardUi.bindPromptRow(hint, msg.promptText)
        submit.text = msg.submitButtonText.ifEmpty { "提交记录" }

        // 1 位小数输入过滤
        InteractiveCardNumber.applyOneDecimalFilter(weight, 3)

        urineOptions = InteractiveCardUrineKetone.optionsFromPayload(msg.pissOptionLabels, msg.pissOptionHints)
        // Only the option at position 1 gets `true` as the third argument.
        for (i in urineOptions.indices) {
            InteractiveCardUi.applySwatch(
                swatches[i],
                urineOptions[i].swatchArgb,
                i == 1
            )
        }

        // bindKey 只含影响初值的字段，避免无关刷新重置用户的体重/尿酮选择
        val bindKey = "${msg.id}|${msg.cardStatus}|${msg.initialWeightKg}|${msg.hasLastWeight}|${msg.defaultPissKey}"
        // A refresh that changes only the prompt text leaves the key unchanged, so the user's
        // typed weight and chosen level survive it.
        if (boundKey != bindKey) {
            boundKey = bindKey
            // 持焦时保留用户已输入的 kg / urineIndex，不重置数值，避免撕毁正在输入的内容。
            if (!ListEditFocusSession.owns(weight)) {
                kg = InteractiveCardWeight.clamp(msg.initialWeightKg)
                setValueText(kg)
                // Yields -1 when the default key is empty or matches no option value.
                urineIndex = indexForPissKey(msg.defaultPissKey)
            }
            // Runs even while the box holds focus; its write-back is then skipped.
            resolveBaseline(msg)
        } else if (!ListEditFocusSession.owns(weight)) {
            // key 未变且编辑框未持焦：同步显示当前值；持焦时跳过，避免撕毁正在输入的 EditText。
            setValueText(kg)
        }

        // Listeners capture this bind's `canOperate`, while `submitting` is read live at click
        // time.
        urineOpts.forEachIndexed { i, v ->
            v.setOnClickListener {
                if (canOperate && !submitting) {
                    // 尿酮单选是离散切换、不弹编辑框：直接结束编辑态即可。
                    ListEditFocusSession.end(true)
                    urineIndex = i; refreshUrine()
                }
            }
        }
        // Invoked once right away; committing parses the box text back into `kg` when editing
        // ends.
        val wkOwnField = {
            ListEditFocusSession.bindClickToEdit(
                weight,
                { canOperate && !submitting },
                { commitFromEditText() }
            )
        }
        wkOwnField()
        plus.setOnClickListener {
            if (canOperate && !submitting) {
                ListEditFocusSession.end(true)
                // Example: `kg` 72.4 becomes 72.5, then is clamped and shown.
                step(0.1)
            }
        }
        minus.setOnClickListener {
            if (canOperate && !submitting) {
                ListEditFocusSession.end(true)
                step(-0.1)
            }
        }
        // 键盘「完成」键结束编辑态。
        weight.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Consumes only the Done action; other IME actions fall through to default
                // handling.
                ListEditFocusSession.end(true)
                true
            } else false
        }
        submit.setOnClickListener {
            // 先无条件结束本槽编辑态，再处理提交。
            ListEditFocusSession.end(true)
            // `handleSubmit` repeats its own permission and state checks after focus is released.
            handleSubmit(msg, canOperate)
        }
        // Runs last so chips and submit reflect this bind's `canOperateNow` and `urineIndex`.
        refreshUrine()
    }

    /**
     * 解析体重基准值，仅作用于 binder 实例状态，按 [resolveSeq] 令牌判陈。
     * 有最近体重史时把原始值交给 [InteractiveCardWeight.resolveForDisplay]；否则传 null。
     * 写回时若编辑框持焦则跳过，避免撕毁输入；已提交 / 提交中不处理。
     */
    private fun resolveBaseline(msg: InteractiveCardMessageBean) {
        // Two quick binds take tokens 1 and 2; when the first callback arrives it sees
        // `resolveSeq` at 2 and drops its result.
        val seq = ++resolveSeq
        InteractiveCardWeight.resolveForDisplay(
            if (msg.hasLastWeight) msg.initialWeightKg else null
        ) { resolvedKg, _ ->
            itemView.post {
                if (seq != resolveSeq || msg.isSubmitted || submitting) return@post
                // 用户已在编辑态：当前输入优先，异步解析结果丢弃不改基准值。
                if (ListEditFocusSession.owns(weight)) return@post
                kg = resolvedKg
                setValueText(kg)
            }
        }
    }

    private fun handleSubmit(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        if (submitting) return
        if (msg.isSubmitted) return
        if (!canOperate) {
            ToastUtil.toastShortMessage("无操作权限")
            return
        }
        // `getOrNull` covers both -1 and an index past a shorter option list.
        val chosen = urineOptions.getOrNull(urineIndex)
        if (chosen == null) {
            ToastUtil.toastShortMessage("请选择尿酮等级")
            return
        }
        // 提交是离散动作、不弹编辑框：直接结束编辑态即可。
        ListEditFocusSession.end(true)
        // Setting `submitting` before the request makes repeated taps return at the first guard.
        setSubmittingUi(true)
        InteractiveCardWeight.submit(
            msg,
            kg,
            chosen.value,
            chosen.label,
            chosen.hint
        ) { ok, err ->
            itemView.post {
                if (ok) {
                    // On success the controls stay disabled, with `submitting` left true until
                    // `resetSubmitting` or a new binder state.
                    InteractiveCardSubmittedRebind.markAwaitingRebind(msg.id)
                    // 体重写入本地缓存，供下次展示初值。
                    LastWeightCache.writeKg(kg)
                } else {
                    setSubmittingUi(false)
                    // A null or blank error falls back to a generic failure toast.
                    val msgErr = err?.takeIf { it.isNotBlank() } ?: "提交失败"
                    ToastUtil.toastShortMessage(msgErr)
                }
            }
        }
    }

    /**
     * Text "72.46" is rounded to one decimal, giving 72.5, then clamped; empty, unparsable, zero
     * or negative text just redisplays the previous `kg`.
     */
    private fun commitFromEditText() {
        val raw = weight.text?.toString()?.trim().orEmpty()
        val v = raw.toDoubleOrNull()
        if (v != null && v > 0.0) {
            kg = InteractiveCardWeight.clamp(InteractiveCardNumber.roundOneDecimal(v))
            setValueText(kg)
        } else {
            setValueText(kg)
        }
    }

    private fun setValueText(valueKg: Double) {
        val text = InteractiveCardWeight.formatKg(valueKg)
        // Skipping `setText` when the text already matches avoids resetting the cursor and firing
        // text watchers.
        if (weight.text?.toString() != text) {
            weight.setText(text)
        }
    }

    private fun step(delta: Double) {
        kg = InteractiveCardWeight.clamp(kg + delta)
        setValueText(kg)
    }

    /**
     * Locks or unlocks every control together; `canOperateNow` becomes `!inFlight` regardless of
     * the bind's permission.
     */
    private fun setSubmittingUi(inFlight: Boolean) {
        submitting = inFlight
        if (inFlight) ListEditFocusSession.end(true)
        canOperateNow = !inFlight
        val edit = !inFlight
        plus.isEnabled = edit
        minus.isEnabled = edit
        // Submit also needs a chosen level; `refreshUrine` then reapplies the enabled state
        // through `applySubmitEnabled`.
        submit.isEnabled = edit && urineIndex >= 0
        submit.alpha = if (submit.isEnabled) 1f else 0.45f
        weight.isClickable = edit
        refreshUrine()
    }

    private fun refreshUrine() {
        for (i in urineOpts.indices) {
            val sel = i == urineIndex
            urineOpts[i].setBackgroundResource(
                if (sel) R.drawable.bg_interactive_card_chip_selected else R.drawable.bg_interactive_card_chip_normal
            )
            urineOpts[i].isEnabled = canOperateNow
            urineOpts[i].alpha = if (canOperateNow) 1f else 0.45f
        }
        // Shows the selected option's trimmed hint; no selection or a blank hint hides the
        // feedback row.
        val hint = urineOptions.getOrNull(urineIndex)?.hint?.trim().orEmpty()
        if (hint.isNotEmpty()) {
            feedback.visibility = View.VISIBLE
            feedback.text = hint
        } else {
            feedback.visibility = View.GONE
        }
        InteractiveCardUi.applySubmitEnabled(submit, submitReady())
    }

    private fun submitReady(): Boolean = canOperateNow && !submitting && urineIndex >= 0

    /**
     * Matches against the current `urineOptions`, so in `bind` it must run after the options are
     * parsed.
     */
    private fun indexForPissKey(key: String): Int {
        if (key.isEmpty()) return -1
        return urineOptions.indexOfFirst { it.value == key }.let { if (it < 0) -1 else it }
    }
}
