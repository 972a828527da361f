package com.lib.im.interactivecard

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.common.core.util.ListEditFocusSession
import com.lib.im.R
import com.tencent.qcloud.tuicore.util.ToastUtil

/** 输入卡（type 4）待填写面板：标题、提示、文本框与提交。 */
class InteractiveCardInputBinder(private val itemView: View) {

    private val panel: View = itemView.findViewById(R.id.nt_interactive_card_input_pending)
    private val title: TextView = itemView.findViewById(R.id.nt_input_card_title)
    private val hint: TextView = itemView.findViewById(R.id.nt_input_card_hint)
    private val edit: EditText = itemView.findViewById(R.id.nt_input_card_edit)
    private val submit: Button = itemView.findViewById(R.id.nt_input_card_submit)

    private var canOperateNow = false
    private val watcher = InteractiveCardUi.simpleWatcher { refreshSubmit() }

    fun panel(): View = panel

    fun hide() {
        panel.visibility = View.GONE
    }

    fun ownsFocus(): Boolean = ListEditFocusSession.owns(edit)

    fun bind(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        canOperateNow = canOperate
        panel.visibility = View.VISIBLE
        title.text = msg.titleText.ifEmpty { "记录备注" }
        InteractiveCardUi.bindPromptRow(hint, msg.promptText)
        edit.hint = msg.placeholderText.ifEmpty { "请输入" }
        edit.isEnabled = canOperate
        edit.removeTextChangedListener(watcher)
        edit.addTextChangedListener(watcher)
        submit.text = msg.submitButtonText.ifEmpty { "提交记录" }
        refreshSubmit()
        submit.setOnClickListener {
            if (!canOperateNow || edit.text.isNullOrBlank()) return@setOnClickListener
            ToastUtil.toastShortMessage("输入卡提交待接入")
        }
    }

    private fun refreshSubmit() {
        InteractiveCardUi.applySubmitEnabled(submit, canOperateNow && !edit.text.isNullOrBlank())
    }
}
