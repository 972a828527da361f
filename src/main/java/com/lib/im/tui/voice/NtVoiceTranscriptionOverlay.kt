/*
 * Shows a full-screen dimmed popup over an anchor view where the user reviews a voice
 * transcription, edits it, and then cancels, sends the audio, or sends the text. Construction
 * builds the views in code and then either shows the initial text or starts file recognition
 * through the registry's coordinator. Results arrive from those callbacks or from updateResult,
 * and each one switches between the editable card and a failure banner. show() attaches the popup,
 * starts inset and IME-animation tracking, and on the next frame measures the anchor to fix base
 * positions for the card and button row. After that, every keyboard height change goes through
 * updateKeyboardHeight and updatePanelOffset, which slide the whole panel up and narrow the
 * card-to-button gap; every dismissal resets that state so the next show re-measures.
 */
package com.lib.im.tui.voice

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import com.common.core.im.ImRegistry
import com.lib.im.R
import com.tencent.qcloud.tuikit.tuichat.component.voiceinput.IVoiceInputTranscriptionOverlay
import com.tencent.qcloud.tuikit.tuichat.component.voiceinput.VoiceInputTranscriptionOverlayParams
import kotlin.math.roundToInt

/**
 * params supplies the anchor, the audio path and duration, the optional initial text, and the
 * callbacks fired on cancel, send and dismiss.
 */
class NtVoiceTranscriptionOverlay(private val params: VoiceInputTranscriptionOverlayParams) :
    IVoiceInputTranscriptionOverlay {

    private val anchorView: View = params.anchorView

    private val context: Context = anchorView.context

    /**
     * Screen density, used only by dp() to turn dp values into pixels.
     */
    private val density = context.resources.displayMetrics.density

    private val rootView = FrameLayout(context)

    /**
     * All panel children live here, so a single translationY on this host moves the card, banner,
     * buttons and labels above the keyboard together.
     */
    private val panelHost = FrameLayout(context)

    private val cardView = FrameLayout(context)

    private val editText = EditText(context)

    private val failBanner = FrameLayout(context)

    private val failIcon = ImageView(context)

    private val failText = TextView(context)

    private val cancelButton = ImageView(context)

    private val sendVoiceButton = ImageView(context)

    private val sendTextButton = ImageView(context)

    private val cancelLabel = TextView(context)

    private val sendVoiceLabel = TextView(context)

    private val sendTextLabel = TextView(context)

    /**
     * True when there is no initial text. While it is true, updateResult ignores blank results, so
     * an empty result cannot turn into a failure while file recognition is still running.
     */
    private var isLoading = params.initialText.isNullOrBlank()

    private var hasFailed = false

    /**
     * The popup is focusable and uses INPUT_METHOD_NEEDED so the EditText can bring up the
     * keyboard, and clipping is off so it can cover the whole window. The dismiss listener also
     * runs for outside touches, so cleanup and onDismissed happen however the popup closes.
     */
    private val popupWindow = PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true).apply {
        isClippingEnabled = false
        isTouchable = true
        isFocusable = true
        isOutsideTouchable = true
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        setOnDismissListener {
            cleanupKeyboardTracking()
            params.onDismissed()
        }
    }

    /**
     * Last IME bottom inset in pixels, or 0 when the keyboard is hidden. updateKeyboardHeight
     * compares against it to skip repeated values.
     */
    private var keyboardHeightPx = 0

    /**
     * While this is true, the plain inset listener ignores insets and onProgress drives the layout
     * frame by frame.
     */
    private var imeAnimationInProgress = false

    private var offsetAnimator: ValueAnimator? = null

    /**
     * Base card and button tops, computed once per show with the keyboard closed. Layout helpers
     * return early while these are null.
     */
    private var baseCardY: Int? = null

    private var baseBtnY: Int? = null

    /**
     * Keyboard progress that is currently drawn. It lags the target while offsetAnimator runs and
     * is the starting point of the next animation.
     */
    private var displayedProgress = 0f

    /**
     * Views must be built before applyText or showFailed touch them.
     */
    init {
        buildLayout()
        bindActions()
        if (isLoading) startFileTranscription() else applyText(params.initialText.orEmpty())
    }

    /**
     * Does nothing if the popup is already showing or the anchor has no window. The post waits
     * until rootView is attached, so its size and screen location can be read.
     */
    override fun show() {
        if (popupWindow.isShowing || !anchorView.isAttachedToWindow) return
        popupWindow.showAtLocation(anchorView, android.view.Gravity.NO_GRAVITY, 0, 0)
        installKeyboardTracking()
        rootView.post {
            ViewCompat.requestApplyInsets(rootView)
            layoutPanel()
        }
    }

    /**
     * Cleanup runs before the popup closes so inset callbacks stop first; the dismiss listener
     * then repeats the same resets, which is harmless.
     */
    override fun dismiss() {
        if (!popupWindow.isShowing) return
        editText.clearFocus()
        cleanupKeyboardTracking()
        popupWindow.dismiss()
    }

    /**
     * A blank result after loading means failure. For example, with initial text "hi", a later
     * null result shows the failure banner.
     */
    override fun updateResult(resultText: String?) {
        if (isLoading && resultText.isNullOrBlank()) return
        if (resultText.isNullOrBlank()) {
            showFailed()
        } else {
            applyText(resultText)
        }
    }

    /**
     * A missing coordinator fails at once. Otherwise the code waits for readiness and then
     * recognizes the file, posting each outcome onto rootView's queue before touching views. The
     * last callback re-runs this whole method.
     */
    private fun startFileTranscription() {
        val coordinator = ImRegistry.voiceAsrCoordinator()
        if (coordinator == null) {
            showFailed()
            return
        }
        coordinator.ensureReady(
            {
                coordinator.recognizeAudioFile(
                    params.audioPath,
                    { text ->
                        rootView.post {
                            if (text.isBlank()) showFailed() else applyText(text)
                        }
                    },
                    { _, _ ->
                        rootView.post { showFailed() }
                    },
                    { startFileTranscription() },
                )
            },
            { rootView.post { showFailed() } },
        )
    }

    /**
     * The cursor goes to the end of the text. The send-text button is enabled only for non-blank
     * text and is dimmed to 0.45 alpha otherwise.
     */
    private fun applyText(text: String) {
        isLoading = false
        hasFailed = false
        cardView.visibility = View.VISIBLE
        failBanner.visibility = View.GONE
        editText.setText(text)
        editText.setSelection(text.length)
        editText.isEnabled = true
        sendTextButton.isEnabled = text.isNotBlank()
        sendTextButton.alpha = if (text.isNotBlank()) 1f else 0.45f
    }

    /**
     * Hides the card and shows the banner in its place. If base positions are not known yet, the
     * banner layout is deferred to a later post.
     */
    private fun showFailed() {
        isLoading = false
        hasFailed = true
        editText.setText("")
        editText.isEnabled = false
        cardView.visibility = View.GONE
        sendTextButton.isEnabled = false
        sendTextButton.alpha = 0.45f
        failBanner.visibility = View.VISIBLE
        if (baseBtnY != null) layoutFailBanner() else rootView.post { layoutFailBanner() }
    }

    /**
     * Children of panelHost are placed only by left and top margins, which layoutPanel fills in
     * later. The add order below also sets the drawing order.
     */
    private fun buildLayout() {
        rootView.setBackgroundColor(0x99000000.toInt())
        cardView.background = roundedDrawable(0xFFF2FCFD.toInt(), dp(16f))
        editText.background = null
        editText.gravity = Gravity.TOP or Gravity.START
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        editText.textSize = 18f
        editText.setTextColor(0xFF222222.toInt())
        editText.setPadding(dp(10f).roundToInt(), dp(12f).roundToInt(), dp(10f).roundToInt(), dp(12f).roundToInt())
        editText.isSingleLine = false
        // Six lines at most, inside a card of fixed 210dp height.
        editText.maxLines = 6
        cardView.addView(editText, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        failBanner.background = roundedDrawable(0xFFFF6D57.toInt(), dp(16f))
        failBanner.visibility = View.GONE
        failIcon.setImageResource(R.drawable.nt_asr_nil)
        failIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        failBanner.addView(
            failIcon,
            FrameLayout.LayoutParams(dp(32f).roundToInt(), dp(32f).roundToInt()).apply {
                marginStart = dp(16f).roundToInt()
                topMargin = dp(15f).roundToInt()
            },
        )
        failText.text = context.getString(R.string.nt_voice_transcribe_empty)
        failText.setTextColor(0xFFFFFFFF.toInt())
        failText.textSize = 20f
        failText.gravity = Gravity.CENTER_VERTICAL
        failBanner.addView(
            failText,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                // The 56dp start margin leaves room for the 16dp icon margin, the 32dp icon and an
                // 8dp gap.
                marginStart = dp(56f).roundToInt()
            },
        )

        styleCircleIconButton(cancelButton, R.drawable.nt_asr_cancel)
        styleCircleIconButton(sendVoiceButton, R.drawable.nt_asr_voice)
        styleCircleIconButton(sendTextButton, R.drawable.nt_asr_send)
        styleCaption(cancelLabel, context.getString(R.string.nt_voice_transcribe_cancel))
        styleCaption(sendVoiceLabel, context.getString(R.string.nt_voice_transcribe_send_voice))
        styleCaption(sendTextLabel, context.getString(R.string.nt_voice_transcribe_send_text))

        rootView.addView(panelHost, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        panelHost.addView(cardView)
        panelHost.addView(failBanner)
        panelHost.addView(cancelButton)
        panelHost.addView(sendVoiceButton)
        panelHost.addView(sendTextButton)
        panelHost.addView(cancelLabel)
        panelHost.addView(sendVoiceLabel)
        panelHost.addView(sendTextLabel)
    }

    /**
     * Each button closes the popup before calling back. The audio duration is forced to at least
     * 1, so 0 or a negative value is sent as 1. Text is trimmed, and a blank result does nothing
     * and leaves the popup open.
     */
    private fun bindActions() {
        cancelButton.setOnClickListener {
            dismiss()
            params.onCancel()
        }
        sendVoiceButton.setOnClickListener {
            dismiss()
            params.onSendAudio(params.audioPath, params.audioDurationSecond.coerceAtLeast(1))
        }
        sendTextButton.setOnClickListener {
            val text = editText.text?.toString().orEmpty().trim()
            if (text.isBlank()) return@setOnClickListener
            dismiss()
            params.onSendText(text)
        }
    }

    /**
     * Insets come from two sources: the listener handles settled insets outside IME animations,
     * and the animation callback follows each frame. onEnd re-reads the root insets so the final
     * height is applied once the animation stops.
     */
    private fun installKeyboardTracking() {
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
            if (!imeAnimationInProgress) {
                val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                updateKeyboardHeight(imeHeight)
            }
            insets
        }
        ViewCompat.setWindowInsetsAnimationCallback(
            rootView,
            object : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
                override fun onPrepare(animation: WindowInsetsAnimationCompat) {
                    if (animation.typeMask and WindowInsetsCompat.Type.ime() != 0) {
                        imeAnimationInProgress = true
                    }
                }

                override fun onProgress(
                    insets: WindowInsetsCompat,
                    runningAnimations: List<WindowInsetsAnimationCompat>,
                ): WindowInsetsCompat {
                    updateKeyboardHeight(insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
                    return insets
                }

                override fun onEnd(animation: WindowInsetsAnimationCompat) {
                    if (animation.typeMask and WindowInsetsCompat.Type.ime() == 0) return
                    imeAnimationInProgress = false
                    val rootInsets = ViewCompat.getRootWindowInsets(rootView) ?: return
                    updateKeyboardHeight(rootInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
                }
            },
        )
    }

    /**
     * Removes both callbacks and resets all tracking state. With the base positions null again,
     * the next layoutPanel measures the anchor afresh.
     */
    private fun cleanupKeyboardTracking() {
        ViewCompat.setOnApplyWindowInsetsListener(rootView, null)
        ViewCompat.setWindowInsetsAnimationCallback(rootView, null)
        keyboardHeightPx = 0
        imeAnimationInProgress = false
        offsetAnimator?.cancel()
        offsetAnimator = null
        baseCardY = null
        baseBtnY = null
        displayedProgress = 0f
        panelHost.translationY = 0f
    }

    /**
     * Negative heights are clamped to 0. An unchanged height returns early so a running animator
     * is not restarted.
     */
    private fun updateKeyboardHeight(height: Int) {
        val h = height.coerceAtLeast(0)
        if (keyboardHeightPx == h) return
        keyboardHeightPx = h
        updatePanelOffset()
    }

    /** Keyboard open progress: imeH / max(rootH × 0.36, 200dp), clamped to 0..1. */
    private fun keyboardProgress(heightPx: Int = keyboardHeightPx): Float {
        if (heightPx <= 0) return 0f
        val rootH = rootView.height.takeIf { it > 0 } ?: context.resources.displayMetrics.heightPixels
        val denom = (rootH * 0.36f).coerceAtLeast(dp(200f))
        return (heightPx / denom).coerceIn(0f, 1f)
    }

    /** Card bottom to circle top: keyboard closed ≈ 100dp, open ≈ 14dp. */
    private fun cardGapPx(progress: Float): Int {
        val gapClosed = dp(100f)
        val gapOpen = dp(14f)
        return (gapClosed + (gapOpen - gapClosed) * progress).roundToInt()
    }

    /** Lays out the card and the fail banner for the given keyboard progress. */
    private fun applyCardLayoutForProgress(progress: Float) {
        val btnY = baseBtnY ?: return
        val rootW = rootView.width.takeIf { it > 0 } ?: context.resources.displayMetrics.widthPixels
        val cardW = rootW - dp(48f).roundToInt()
        val cardH = dp(210f).roundToInt()
        val cardX = (rootW - cardW) / 2
        val gap = cardGapPx(progress)
        val cardY = (btnY - gap - cardH).coerceAtLeast(dp(36f).roundToInt())
        updateViewFrame(cardView, cardW, cardH, cardX, cardY)
        editText.layoutParams = FrameLayout.LayoutParams(cardW, cardH)
        val failW = rootW - dp(56f).roundToInt()
        val failH = dp(62f).roundToInt()
        val failY = cardY + (cardH - failH) / 2
        updateViewFrame(failBanner, failW, failH, dp(28f).roundToInt(), failY)
    }

    /**
     * Repeats the card geometry at displayedProgress so the banner appears exactly where the card
     * is drawn now.
     */
    private fun layoutFailBanner() {
        val btnY = baseBtnY ?: return
        val rootW = rootView.width.takeIf { it > 0 } ?: context.resources.displayMetrics.widthPixels
        val cardW = rootW - dp(48f).roundToInt()
        val cardH = dp(210f).roundToInt()
        val cardX = (rootW - cardW) / 2
        val cardY = (btnY - cardGapPx(displayedProgress) - cardH).coerceAtLeast(dp(36f).roundToInt())
        val failW = rootW - dp(56f).roundToInt()
        val failH = dp(62f).roundToInt()
        val failY = cardY + (cardH - failH) / 2
        updateViewFrame(failBanner, failW, failH, dp(28f).roundToInt(), failY)
        updateViewFrame(cardView, cardW, cardH, cardX, cardY)
    }

    /**
     * With the keyboard open, the button row should sit 12dp plus a 102dp toolbar above the
     * keyboard. The result is only ever zero or negative (upward). Example at density 3 with rootH
     * 2000, kh 800 and btnY 1400: desiredTop = 2000−800−36−306 = 858, so the shift is −542.
     */
    private fun computeTargetTranslation(): Float {
        val btnY = baseBtnY ?: return 0f
        val rootH = rootView.height.takeIf { it > 0 } ?: context.resources.displayMetrics.heightPixels
        val toolbarH = dp(102f).roundToInt()
        val kh = keyboardHeightPx
        val desiredTop = if (kh > 0) {
            rootH - kh - dp(12f).roundToInt() - toolbarH
        } else {
            btnY
        }
        val need = (btnY - desiredTop).coerceAtLeast(0)
        return -need.toFloat()
    }

    /** Moves the panel above the keyboard; animates unless an IME animation is driving it. */
    private fun updatePanelOffset() {
        val targetProgress = keyboardProgress()
        val targetOffset = computeTargetTranslation()
        if (imeAnimationInProgress) {
            offsetAnimator?.cancel()
            displayedProgress = targetProgress
            applyCardLayoutForProgress(targetProgress)
            panelHost.translationY = targetOffset
            return
        }

        val fromProgress = displayedProgress
        val fromOffset = panelHost.translationY
        val settled = kotlin.math.abs(fromProgress - targetProgress) < 0.01f &&
            kotlin.math.abs(fromOffset - targetOffset) < 1f
        if (settled) {
            displayedProgress = targetProgress
            applyCardLayoutForProgress(targetProgress)
            panelHost.translationY = targetOffset
            return
        }

        offsetAnimator?.cancel()
        offsetAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 280L
            interpolator = DecelerateInterpolator()
            addUpdateListener { anim ->
                val frac = anim.animatedValue as Float
                displayedProgress = fromProgress + (targetProgress - fromProgress) * frac
                applyCardLayoutForProgress(displayedProgress)
                panelHost.translationY = fromOffset + (targetOffset - fromOffset) * frac
            }
            start()
        }
    }

    /**
     * Falls back to display metrics when root is unmeasured, and re-posts if the size is still
     * zero. Example: rootW 1080 and density 3 give circle 192, totalGap 504 and gap 126.
     */
    private fun layoutPanel() {
        val rootW = rootView.width.takeIf { it > 0 } ?: context.resources.displayMetrics.widthPixels
        val rootH = rootView.height.takeIf { it > 0 } ?: context.resources.displayMetrics.heightPixels
        if (rootW <= 0 || rootH <= 0) {
            rootView.post { layoutPanel() }
            return
        }
        val cardW = rootW - dp(48f).roundToInt()
        val cardH = dp(210f).roundToInt()
        val circle = dp(64f).roundToInt()
        val totalGap = rootW - circle * 3
        val gap = (totalGap / 4f).roundToInt().coerceAtLeast(dp(8f).roundToInt())
        val toolbarH = dp(102f).roundToInt()

        val cardY: Int
        val btnY: Int
        // Base positions are measured once per show; later calls reuse them, so a moved anchor is
        // not picked up until the next show.
        if (baseCardY != null && baseBtnY != null) {
            cardY = baseCardY!!
            btnY = baseBtnY!!
        } else {
            val inputTopY = resolveInputTopY()
            // The button row sits 18dp plus the toolbar height above the anchor top, and the card
            // sits 100dp above that, which matches cardGapPx(0).
            btnY = inputTopY - dp(18f).roundToInt() - toolbarH
            val cardGap = dp(100f).roundToInt()
            cardY = (btnY - cardGap - cardH).coerceAtLeast(dp(36f).roundToInt())
            baseCardY = cardY
            baseBtnY = btnY
        }

        // Places everything for a closed keyboard, then lets updatePanelOffset move toward the
        // current keyboard state.
        applyPanelLayout(rootW, cardW, cardH, cardY, btnY, circle, gap)
        displayedProgress = 0f
        applyCardLayoutForProgress(0f)
        updatePanelOffset()
    }

    private fun applyPanelLayout(
        rootW: Int,
        cardW: Int,
        cardH: Int,
        cardY: Int,
        btnY: Int,
        circle: Int,
        gap: Int,
    ) {
        val cardX = (rootW - cardW) / 2
        cardView.layoutParams = frame(cardW, cardH, cardX, cardY)
        editText.layoutParams = FrameLayout.LayoutParams(cardW, cardH)

        val failW = rootW - dp(56f).roundToInt()
        val failH = dp(62f).roundToInt()
        val failY = cardY + (cardH - failH) / 2
        failBanner.layoutParams = frame(failW, failH, dp(28f).roundToInt(), failY)

        val c1x = gap
        // The three circles are separated by equal gaps, with one gap before the first circle.
        val c2x = gap + circle + gap
        val c3x = gap + circle + gap + circle + gap
        cancelButton.layoutParams = frame(circle, circle, c1x, btnY)
        sendVoiceButton.layoutParams = frame(circle, circle, c2x, btnY)
        sendTextButton.layoutParams = frame(circle, circle, c3x, btnY)

        val labelY = btnY + circle + dp(8f).roundToInt()
        // Each label is wider than its circle and shifted left by half the extra width, so it
        // stays centered under the circle: +20dp wide and −10dp, or +40dp and −20dp for the middle
        // label.
        cancelLabel.layoutParams = frame(circle + dp(20f).roundToInt(), dp(22f).roundToInt(), c1x - dp(10f).roundToInt(), labelY)
        sendVoiceLabel.layoutParams = frame(circle + dp(40f).roundToInt(), dp(22f).roundToInt(), c2x - dp(20f).roundToInt(), labelY)
        sendTextLabel.layoutParams = frame(circle + dp(20f).roundToInt(), dp(22f).roundToInt(), c3x - dp(10f).roundToInt(), labelY)

        rootView.requestLayout()
    }

    /**
     * Use anchor/input top in overlay coordinates as the keyboard reference line.
     */
    private fun resolveInputTopY(): Int {
        val anchorLoc = IntArray(2)
        val rootLoc = IntArray(2)
        anchorView.getLocationOnScreen(anchorLoc)
        rootView.getLocationOnScreen(rootLoc)
        return (anchorLoc[1] - rootLoc[1]).coerceAtLeast(0)
    }

    private fun frame(width: Int, height: Int, leftMargin: Int, topMargin: Int): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(width, height).apply {
            this.leftMargin = leftMargin
            this.topMargin = topMargin
        }
    }

    /**
     * Reuses the view's existing FrameLayout params when present. Assigning them back through
     * layoutParams makes the view lay out again.
     */
    private fun updateViewFrame(view: View, width: Int, height: Int, leftMargin: Int, topMargin: Int) {
        val lp = (view.layoutParams as? FrameLayout.LayoutParams) ?: FrameLayout.LayoutParams(width, height)
        lp.width = width
        lp.height = height
        lp.leftMargin = leftMargin
        lp.topMargin = topMargin
        view.layoutParams = lp
    }

    private fun styleCircleIconButton(view: ImageView, iconRes: Int) {
        view.setImageResource(iconRes)
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        view.background = null
    }

    private fun styleCaption(view: TextView, text: String) {
        view.text = text
        view.gravity = Gravity.CENTER
        view.setTextColor(0xFFFFFFFF.toInt())
        view.textSize = 16f
    }

    private fun roundedDrawable(color: Int, radius: Float): GradientDrawable =
        GradientDrawable().apply {
            setColor(color)
            cornerRadius = radius
        }

    /**
     * Returns pixels as a Float; callers round it where they need an integer.
     */
    private fun dp(value: Float): Float = value * density
}
