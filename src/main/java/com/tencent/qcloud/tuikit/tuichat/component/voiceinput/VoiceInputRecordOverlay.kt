package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

/**
 * Default recording panel: a small window above the input showing the time and what a release does.
 * Sliding up cancels; sliding up on the right half transcribes.
 */
class VoiceInputRecordOverlay(private val anchorView: View) : IVoiceInputRecordOverlay {

    private val label = TextView(anchorView.context).apply {
        setTextColor(Color.WHITE)
        setBackgroundColor(0xCC000000.toInt())
        gravity = Gravity.CENTER
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    private val popupWindow = PopupWindow(label, View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

    private var touchStartRawY = 0f

    override fun setTouchStart(rawX: Float, rawY: Float) {
        touchStartRawY = rawY
    }

    override fun show() {
        if (popupWindow.isShowing || !anchorView.isAttachedToWindow) return
        popupWindow.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0)
    }

    override fun dismiss() {
        if (popupWindow.isShowing) popupWindow.dismiss()
    }

    override fun update(state: VoiceInputController.RecordUiState, durationMs: Int, powerLevel: Int, maxDurationMs: Int) {
        val seconds = durationMs / 1000
        val hint = when (state) {
            VoiceInputController.RecordUiState.READY_TO_CANCEL -> "松开取消"
            VoiceInputController.RecordUiState.READY_TO_TRANSCRIBE -> "松开转文字"
            VoiceInputController.RecordUiState.RECORDING -> "松开发送，上滑取消"
        }
        label.text = String.format("%d:%02d  %s", seconds / 60, seconds % 60, hint)
    }

    override fun updateLivePreviewText(text: String) {
    }

    override fun releaseActionFor(rawX: Float, rawY: Float): VoiceInputReleaseAction {
        val threshold = 80 * anchorView.resources.displayMetrics.density
        if (touchStartRawY - rawY < threshold) return VoiceInputReleaseAction.SEND_AUDIO
        val rootWidth = anchorView.rootView.width
        return if (rootWidth > 0 && rawX >= rootWidth / 2f) VoiceInputReleaseAction.TRANSCRIBE else VoiceInputReleaseAction.CANCEL
    }
}
