/*
 * Shows a full-screen, semi-transparent popup over the chat while a voice message is recorded, and
 * updates it as the recording controller reports progress. show() resets the views, places them
 * relative to the anchor view's top edge and fades the popup in. update() is then called
 * repeatedly with the record state, duration and power level, and switches between three looks:
 * the default recording card, a cancel-highlighted split view, or a transcribe-highlighted split
 * view with a preview card. Live transcription text is buffered by updateLivePreviewText so it can
 * appear when the transcribe state is entered later. releaseActionFor turns the release point and
 * the start point saved by setTouchStart into overlay-local coordinates and lets
 * NtVoiceRecordGesturePolicy choose the action; dismiss() fades out and closes the popup.
 */
package com.lib.im.tui.voice

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.isVisible
import com.lib.im.R
import com.tencent.qcloud.tuikit.tuichat.component.voiceinput.IVoiceInputRecordOverlay
import com.tencent.qcloud.tuikit.tuichat.component.voiceinput.VoiceInputController
import com.tencent.qcloud.tuikit.tuichat.component.voiceinput.VoiceInputReleaseAction
import java.util.Locale
import kotlin.math.roundToInt

/**
 * 分裂样式：默认录音卡片 + 胶囊；上滑显示转文字卡片；底部取消区上滑提示「取消发送」。
 */
class NtVoiceRecordOverlay(private val anchorView: View) : IVoiceInputRecordOverlay {
    private val context: Context = anchorView.context
    /**
     * Used by dp() to turn dp into pixels; for example, 16dp at density 3.0 is 48px.
     */
    private val density = context.resources.displayMetrics.density
    private val rootView = FrameLayout(context)
    /**
     * Holds the latest live transcription even while the preview card is hidden, so applySplitUi
     * can show it once transcribe is selected; show() replaces it so text from an earlier
     * recording is not carried over.
     */
    private var previewTextBuffer = StringBuilder()
    /**
     * Raw screen coordinates where the press began; releaseActionFor shifts them into overlay
     * space together with the release point.
     */
    private var touchStartRawX = 0f
    private var touchStartRawY = 0f
    /**
     * Set by dismiss() so preview text that arrives during the fade-out is ignored; show() clears
     * it again.
     */
    private var isDismissed = false

    private val popupCard = FrameLayout(context)
    private val timeLabel = TextView(context)
    private val waveView = NtVoiceRecordWaveView(context)
    private val tipLabel = TextView(context)

    private val previewCard = FrameLayout(context)
    private val previewTextView = TextView(context)

    private val splitLeftPill = TextView(context)
    private val splitRightPill = TextView(context)
    private val splitTopHint = TextView(context)

    /**
     * Touch and focus are off so the ongoing press keeps going to the views underneath, which is
     * what lets the gesture be tracked while the overlay is up.
     */
    private val popupWindow = PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false).apply {
        isClippingEnabled = false
        isTouchable = false
        isFocusable = false
        isOutsideTouchable = false
    }

    init {
        buildLayout()
    }

    override fun setTouchStart(rawX: Float, rawY: Float) {
        touchStartRawX = rawX
        touchStartRawY = rawY
    }

    override fun show() {
        // Prevents a second show, and showAtLocation needs the anchor to be attached to a window.
        if (popupWindow.isShowing || !anchorView.isAttachedToWindow) return
        isDismissed = false
        previewTextBuffer = StringBuilder()
        NtVoiceRecordLiveText.overlay = this
        resetOverlayUi()
        layoutOverlayFrames()
        // Starts fully transparent and fades in over 150ms.
        rootView.alpha = 0f
        rootView.visibility = View.VISIBLE
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)
        rootView.animate().alpha(1f).setDuration(150).start()
    }

    override fun dismiss() {
        if (!popupWindow.isShowing) return
        isDismissed = true
        NtVoiceRecordLiveText.clear()
        // Cancels a fade-in that may still be running before starting the 120ms fade-out.
        rootView.animate().cancel()
        rootView.animate().alpha(0f).setDuration(120).withEndAction {
            // Checked again because the popup may already be closed when the animation ends.
            if (popupWindow.isShowing) popupWindow.dismiss()
        }.start()
    }

    override fun update(
        state: VoiceInputController.RecordUiState,
        durationMs: Int,
        powerLevel: Int,
        maxDurationMs: Int
    ) {
        // Updates before show or after the popup closes are dropped; during the fade-out the popup
        // still counts as showing, so updates still apply.
        if (!popupWindow.isShowing) return
        timeLabel.text = formatDuration(durationMs)
        waveView.setPowerLevel(powerLevel)
        // Every state other than the two split states returns to the default card, and this
        // happens on every tick, so the preview text view is cleared again each time.
        when (state) {
            VoiceInputController.RecordUiState.READY_TO_CANCEL -> {
                applySplitUi(transcribeSelected = false)
            }
            VoiceInputController.RecordUiState.READY_TO_TRANSCRIBE -> {
                applySplitUi(transcribeSelected = true)
            }
            else -> {
                resetOverlayUi()
            }
        }
    }

    override fun updateLivePreviewText(text: String) {
        if (isDismissed) return
        previewTextBuffer = StringBuilder(text)
        // The text view is written only while the preview card is visible; otherwise the buffer is
        // copied in when the transcribe state begins.
        if (previewCard.isVisible) {
            previewTextView.text = text
        }
    }

    override fun releaseActionFor(rawX: Float, rawY: Float): VoiceInputReleaseAction {
        // When no overlay is showing, release falls back to sending the audio.
        if (!popupWindow.isShowing) return VoiceInputReleaseAction.SEND_AUDIO
        val loc = IntArray(2)
        // Subtracts the overlay's on-screen origin; for example, raw (540, 1800) with the root at
        // (0, 72) becomes (540, 1728).
        rootView.getLocationOnScreen(loc)
        return NtVoiceRecordGesturePolicy.decideReleaseAction(
            rawX - loc[0],
            rawY - loc[1],
            touchStartRawX - loc[0],
            touchStartRawY - loc[1],
            rootView.width,
            density
        )
    }

    private fun buildLayout() {
        rootView.setBackgroundColor(0x99000000.toInt())

        styleCard(popupCard, Color.WHITE, dp(16f))
        styleText(timeLabel, 16f, 0xFF333333.toInt(), Typeface.NORMAL)
        timeLabel.gravity = Gravity.CENTER
        styleText(tipLabel, 16f, 0xFF333333.toInt(), Typeface.NORMAL)
        tipLabel.gravity = Gravity.CENTER
        tipLabel.text = context.getString(R.string.nt_voice_record_tip_default)
        popupCard.addView(timeLabel)
        popupCard.addView(waveView)
        popupCard.addView(tipLabel)

        styleCard(previewCard, 0xFFF2FCFD.toInt(), dp(16f))
        previewCard.visibility = View.GONE
        styleText(previewTextView, 18f, 0xFF222222.toInt(), Typeface.NORMAL)
        previewTextView.setPadding(dp(10f).roundToInt(), dp(12f).roundToInt(), dp(10f).roundToInt(), dp(12f).roundToInt())
        previewCard.addView(previewTextView)

        stylePill(splitLeftPill, context.getString(R.string.nt_voice_record_split_cancel))
        stylePill(splitRightPill, context.getString(R.string.nt_voice_record_split_transcribe))
        styleText(splitTopHint, 14f, Color.WHITE, Typeface.NORMAL)
        splitTopHint.gravity = Gravity.CENTER
        splitTopHint.visibility = View.GONE

        // Views added later are drawn on top, so the hint lies above the pills and the cards.
        rootView.addView(popupCard)
        rootView.addView(previewCard)
        rootView.addView(splitLeftPill)
        rootView.addView(splitRightPill)
        rootView.addView(splitTopHint)
    }

    private fun layoutOverlayFrames() {
        val chatH = resolveChatAreaHeight()
        // rootView has width 0 before the popup's first layout pass, so the anchor's root view
        // width is used instead.
        val screenW = rootView.width.takeIf { it > 0 } ?: anchorView.rootView.width
        // When sizes are not known yet, layout is retried on a later frame through post.
        if (screenW <= 0 || chatH <= 0) {
            rootView.post { layoutOverlayFrames() }
            return
        }

        // The 255x146dp card is centred in the chat area above the anchor; at density 3 with a
        // screen width of 1080, recordW is 765 and leftMargin is 157.
        val recordW = dp(255f).roundToInt()
        val recordH = dp(146f).roundToInt()
        popupCard.layoutParams = frameParams(
            recordW,
            recordH,
            leftMargin = (screenW - recordW) / 2,
            topMargin = (chatH - recordH) / 2
        )
        timeLabel.layoutParams = frameParams(
            recordW,
            dp(30f).roundToInt(),
            leftMargin = 0,
            topMargin = dp(12f).roundToInt()
        )
        val waveW = dp(170f).roundToInt()
        val waveH = dp(40f).roundToInt()
        waveView.layoutParams = frameParams(
            waveW,
            waveH,
            leftMargin = (recordW - waveW) / 2,
            topMargin = dp(41f).roundToInt()
        )
        tipLabel.layoutParams = frameParams(
            recordW,
            dp(40f).roundToInt(),
            leftMargin = 0,
            topMargin = dp(98f).roundToInt()
        )

        // The preview card keeps 24dp side margins, and its top sits at 28% of the chat area
        // height.
        val previewW = screenW - dp(48f).roundToInt()
        val previewH = dp(210f).roundToInt()
        previewCard.layoutParams = frameParams(
            previewW,
            previewH,
            (screenW - previewW) / 2,
            (chatH * 0.28f).roundToInt()
        )
        previewTextView.layoutParams = frameParams(previewW, previewH, 0, 0)

        val pillH = dp(48f).roundToInt()
        val pillGap = dp(12f).roundToInt()
        // Two equal pills share the width minus 12dp outer margins and a 12dp gap; at density 3
        // and 1080px, pillW is (1080-72-36)/2 = 486, the left pill starts at 36 and the right pill
        // at 558, ending at 1044.
        val pillW = ((screenW - dp(24f).roundToInt() - pillGap) / 2f).roundToInt()
        // Pill tops sit 100dp above the anchor's top, so their bottoms are 52dp above it.
        val pillTop = chatH - dp(100f).roundToInt()
        splitLeftPill.layoutParams = frameParams(pillW, pillH, dp(12f).roundToInt(), pillTop)
        splitRightPill.layoutParams = frameParams(
            pillW,
            pillH,
            dp(12f).roundToInt() + pillW + pillGap,
            pillTop
        )
        val hintW = dp(120f).roundToInt()
        val hintH = dp(24f).roundToInt()
        // Starts above the left pill; positionTopHintAbove later centres it over whichever pill is
        // selected.
        splitTopHint.layoutParams = frameParams(
            hintW,
            hintH,
            dp(12f).roundToInt(),
            pillTop - hintH - dp(8f).roundToInt()
        )
        rootView.requestLayout()
    }

    private fun frameParams(
        width: Int,
        height: Int,
        leftMargin: Int,
        topMargin: Int
    ): FrameLayout.LayoutParams = FrameLayout.LayoutParams(width, height).apply {
        this.leftMargin = leftMargin
        this.topMargin = topMargin
    }

    /**
     * The chat area height is the vertical distance from the root view's top to the anchor's top.
     * It is clamped to 0 so that a negative distance triggers the retry in layoutOverlayFrames
     * instead of producing negative frames.
     */
    private fun resolveChatAreaHeight(): Int {
        val anchorLoc = IntArray(2)
        val rootLoc = IntArray(2)
        anchorView.getLocationOnScreen(anchorLoc)
        anchorView.rootView.getLocationOnScreen(rootLoc)
        val h = anchorLoc[1] - rootLoc[1]
        return h.coerceAtLeast(0)
    }

    /**
     * Restores the default recording look; it runs on show and on every update outside the two
     * split states.
     */
    private fun resetOverlayUi() {
        timeLabel.isVisible = true
        waveView.isVisible = true
        popupCard.isVisible = true
        previewCard.isVisible = false
        splitTopHint.isVisible = false
        splitLeftPill.isVisible = true
        splitRightPill.isVisible = true
        splitLeftPill.background = pillDrawable(0xBFBFBFBF.toInt())
        splitRightPill.background = pillDrawable(0xBFBFBFBF.toInt())
        tipLabel.text = context.getString(R.string.nt_voice_record_tip_default)
        tipLabel.setTextColor(0xFF333333.toInt())
        // Clears only the view; previewTextBuffer keeps its text for a later switch to transcribe.
        previewTextView.text = ""
    }

    /**
     * 选择转文字时显示预览卡片并高亮右侧胶囊；否则显示录音卡片并高亮左侧取消胶囊。
     */
    private fun applySplitUi(transcribeSelected: Boolean) {
        timeLabel.isVisible = false
        splitTopHint.isVisible = true
        splitLeftPill.isVisible = true
        splitRightPill.isVisible = true
        if (transcribeSelected) {
            splitTopHint.text = context.getString(R.string.nt_voice_record_top_transcribe)
            splitTopHint.setTextColor(Color.WHITE)
            splitLeftPill.background = pillDrawable(0xBFBFBFBF.toInt())
            splitRightPill.background = pillDrawable(0xFF21D4E4.toInt())
            waveView.isVisible = false
            popupCard.isVisible = false
            previewCard.isVisible = true
            tipLabel.text = context.getString(R.string.nt_voice_record_release_transcribe)
            tipLabel.setTextColor(0xFF21ADB9.toInt())
            // With an empty buffer the text view keeps its current content, which is empty after
            // resetOverlayUi.
            if (previewTextBuffer.isNotEmpty()) {
                previewTextView.text = previewTextBuffer
            }
            positionTopHintAbove(splitRightPill)
        } else {
            splitTopHint.text = context.getString(R.string.nt_voice_record_top_cancel)
            splitTopHint.setTextColor(Color.WHITE)
            splitLeftPill.background = pillDrawable(0xFFFF6D57.toInt())
            splitRightPill.background = pillDrawable(0xBFBFBFBF.toInt())
            waveView.isVisible = true
            popupCard.isVisible = true
            previewCard.isVisible = false
            tipLabel.text = context.getString(R.string.nt_voice_record_release_cancel)
            tipLabel.setTextColor(0xFFFF6D57.toInt())
            positionTopHintAbove(splitLeftPill)
        }
    }

    private fun positionTopHintAbove(target: View) {
        // If the pill has no FrameLayout params yet, the hint stays where layoutOverlayFrames put
        // it.
        val lp = target.layoutParams as? FrameLayout.LayoutParams ?: return
        val hintW = dp(120f).roundToInt()
        val hintH = dp(24f).roundToInt()
        // Continuing the density 3 example, the right pill gives centerX 558 + 243 = 801, and the
        // 360px hint is placed at left 621, 24px above the pill's top.
        val centerX = lp.leftMargin + lp.width / 2
        splitTopHint.layoutParams = frameParams(
            hintW,
            hintH,
            centerX - hintW / 2,
            lp.topMargin - hintH - dp(8f).roundToInt()
        )
        rootView.requestLayout()
    }

    private fun styleCard(view: FrameLayout, bgColor: Int, radiusPx: Float) {
        view.background = roundedDrawable(bgColor, radiusPx)
    }

    private fun stylePill(view: TextView, textValue: String) {
        view.apply {
            text = textValue
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            background = pillDrawable(0xBFBFBFBF.toInt())
        }
    }

    private fun styleText(view: TextView, textSizeSp: Float, color: Int, style: Int) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
        view.setTextColor(color)
        view.typeface = Typeface.create(Typeface.DEFAULT, style)
    }

    /**
     * A 24dp radius is half of the 48dp pill height, which gives fully rounded ends.
     */
    private fun pillDrawable(color: Int): GradientDrawable = GradientDrawable().apply {
        setColor(color)
        cornerRadius = dp(24f)
    }

    private fun roundedDrawable(color: Int, radiusPx: Float): GradientDrawable = GradientDrawable().apply {
        setColor(color)
        cornerRadius = radiusPx
    }

    private fun formatDuration(durationMs: Int): String {
        // Integer division truncates to whole seconds, so 65999ms shows "01:05"; negative values
        // show "00:00".
        val seconds = (durationMs / 1000).coerceAtLeast(0)
        val m = seconds / 60
        val s = seconds % 60
        return String.format(Locale.getDefault(), "%02d:%02d", m, s)
    }

    private fun dp(value: Float): Float = value * density
}
