/*
 * Drives the pending blood-pressure panel inside a chat item view and hands valid input to
 * InteractiveCardBp.submit. bind refreshes texts, filters and listeners for a message, and the
 * text watcher and click-to-edit hooks call refreshSubmit, which enables the button only for a
 * valid pair. boundMsgId, submitting and canOperateNow are shared by bind, the submit handler and
 * the async callback. A view reused for another message therefore drops the old submit lock and
 * ignores stale failures.
 */
package com.lib.im.interactivecard

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.common.core.util.ListEditFocusSession
import com.lib.im.R
import com.tencent.qcloud.tuicore.util.ToastUtil

/** 血压待填面板 UI 与交互 */
internal class InteractiveCardBpBinder(private val itemView: View) {

    private val panel: View = itemView.findViewById(R.id.nt_interactive_card_bp_pending)
    private val title: TextView = itemView.findViewById(R.id.nt_bp_card_title)
    private val hint: TextView = itemView.findViewById(R.id.nt_bp_card_hint)
    private val sys: EditText = itemView.findViewById(R.id.nt_bp_sys_value)
    private val dia: EditText = itemView.findViewById(R.id.nt_bp_dia_value)
    private val submit: Button = itemView.findViewById(R.id.nt_bp_card_submit)

    /**
     * Id of the message last bound; it tells a rebind of the same message apart from a recycled
     * view now showing another.
     */
    private var boundMsgId: String? = null
    /**
     * Submit lock; after a successful submit it stays true until another message is bound or
     * resetSubmitting is called.
     */
    private var submitting = false
    private var canOperateNow = false
    private val watcher = InteractiveCardUi.simpleWatcher { refreshSubmit() }

    fun panel(): View = panel

    fun ownsFocus(): Boolean =
        ListEditFocusSession.owns(sys) || ListEditFocusSession.owns(dia)

    fun hide() {
        panel.visibility = View.GONE
    }

    /** 复位提交锁 */
    fun resetSubmitting() {
        submitting = false
    }

    fun bind(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        canOperateNow = canOperate
        panel.visibility = View.VISIBLE

        val sameMsg = boundMsgId == msg.id
        if (!sameMsg) {
            boundMsgId = msg.id
            submitting = false
        }

        val titleText = msg.titleText.ifEmpty { "血压登记" }
        title.text = titleText

        InteractiveCardUi.bindPromptRow(hint, msg.promptText)

        submit.text = msg.submitButtonText.ifEmpty { "提交记录" }

        InteractiveCardNumber.applyBpSysFilter(sys)
        InteractiveCardNumber.applyBpDiaFilter(dia)
        sys.hint = "60–250"
        dia.hint = "20–120"

        val enabled = canOperate && !submitting
        sys.isEnabled = enabled
        dia.isEnabled = enabled

        // The watcher is detached so the setText calls below do not fire refreshSubmit, and
        // removing it before re-adding keeps rebinds from stacking duplicate listeners.
        sys.removeTextChangedListener(watcher)
        dia.removeTextChangedListener(watcher)
        // Texts are cleared only when a different message is bound, and a field the user is
        // currently editing keeps its text across rebinds.
        if (!sameMsg && !ListEditFocusSession.owns(sys)) sys.setText("")
        if (!sameMsg && !ListEditFocusSession.owns(dia)) dia.setText("")
        sys.addTextChangedListener(watcher)
        dia.addTextChangedListener(watcher)

        // The lambda returns the enabled value computed in this bind, not later changes made by
        // setSubmittingUi.
        ListEditFocusSession.bindClickToEdit(sys, { enabled }) { refreshSubmit() }
        ListEditFocusSession.bindClickToEdit(dia, { enabled }) { refreshSubmit() }

        // The click handler captures the msg and canOperate of this bind.
        submit.setOnClickListener { handleSubmit(msg, canOperate) }
        refreshSubmit()
    }

    private fun handleSubmit(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        if (submitting || msg.isSubmitted) return
        if (!canOperate) {
            ToastUtil.toastShortMessage("无操作权限")
            return
        }
        val systolic = parseSys() ?: run {
            ToastUtil.toastShortMessage(sysHint())
            return
        }
        val diastolic = parseDia() ?: run {
            ToastUtil.toastShortMessage(diaHint())
            return
        }
        if (systolic <= diastolic) {
            ToastUtil.toastShortMessage("收缩压应大于舒张压")
            return
        }
        ListEditFocusSession.end(true)
        setSubmittingUi(true)
        // Posting to itemView moves the UI updates onto the view's UI thread.
        InteractiveCardBp.submit(msg, systolic, diastolic) { ok, errMsg ->
            itemView.post {
                if (ok) {
                    // On success the fields stay locked; nothing here restores the panel.
                    InteractiveCardSubmittedRebind.markAwaitingRebind(msg.id)
                } else if (boundMsgId == msg.id) {
                    setSubmittingUi(false)
                    val toast = errMsg?.takeIf { it.isNotBlank() } ?: "提交失败"
                    ToastUtil.toastShortMessage(toast)
                }
            }
        }
    }

    private fun setSubmittingUi(inFlight: Boolean) {
        submitting = inFlight
        if (inFlight) {
            ListEditFocusSession.end(true)
        }
        // Fields re-enable only when nothing is in flight and the last bind allowed operation.
        val enabled = !inFlight && canOperateNow
        sys.isEnabled = enabled
        dia.isEnabled = enabled
        refreshSubmit()
    }

    private fun refreshSubmit() {
        val ready = !submitting && submitReady()
        InteractiveCardUi.applySubmitEnabled(submit, ready)
    }

    /**
     * Example: 120 and 80 is ready; 80 and 80 is not; an empty or out-of-range field such as 55
     * parses to null.
     */
    private fun submitReady(): Boolean {
        if (!canOperateNow) return false
        val systolic = parseSys() ?: return false
        val diastolic = parseDia() ?: return false
        return systolic > diastolic
    }

    private fun parseSys(): Int? {
        val text = sys.text?.toString()?.trim().orEmpty()
        val value = text.toIntOrNull() ?: return null
        // Non-numeric text and values outside 60..250 both become null, e.g. " 300 " trims to 300
        // and is rejected.
        return value.takeIf { it in 60..250 }
    }

    private fun parseDia(): Int? {
        val text = dia.text?.toString()?.trim().orEmpty()
        val value = text.toIntOrNull() ?: return null
        return value.takeIf { it in 20..120 }
    }

    private fun diaHint(): String = "舒张压请输入20–120"

    private fun sysHint(): String = "收缩压请输入60–250"
}
