package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

import android.app.AlertDialog
import android.view.View
import android.widget.EditText

/**
 * Default transcription panel: an editable text with cancel, send-voice and send-text choices.
 */
class VoiceInputTranscriptionOverlay(
    private val anchorView: View,
    private val audioPath: String,
    private val audioDurationSecond: Int,
    initialText: String?,
    private val onCancel: () -> Unit,
    private val onSendAudio: (String, Int) -> Unit,
    private val onSendText: (String) -> Unit,
    private val onDismissed: () -> Unit
) {
    private val editText = EditText(anchorView.context).apply { setText(initialText.orEmpty()) }

    private val dialog: AlertDialog = AlertDialog.Builder(anchorView.context)
        .setView(editText)
        .setNegativeButton("取消") { _, _ -> onCancel() }
        .setNeutralButton("发送原语音") { _, _ -> onSendAudio(audioPath, audioDurationSecond) }
        .setPositiveButton("发送文字") { _, _ -> onSendText(editText.text.toString()) }
        .create()
        .apply { setOnDismissListener { onDismissed() } }

    fun show() {
        if (!dialog.isShowing) dialog.show()
    }

    fun dismiss() {
        if (dialog.isShowing) dialog.dismiss()
    }

    fun updateResult(resultText: String) {
        editText.setText(resultText)
        editText.setSelection(resultText.length)
    }
}
