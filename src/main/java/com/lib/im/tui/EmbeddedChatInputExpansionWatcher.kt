/*
 * Measures how far an embedded chat input view has been lifted above its resting position and
 * reports that value through a callback. The value is the larger of two lifts: the input's lift
 * inside a coordinate root, and the IME bottom inset minus the navigation bar inset. attach
 * registers a layout listener on the root, an insets listener, and a layout listener on the
 * current input view, and each callback recomputes the value. Dispatches are deduplicated, and
 * detach removes every listener and reports 0. resetRestingBaseline forgets the learned position
 * so that the next layout pass learns it again.
 */
package com.lib.im.tui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Reports embedded chat input-area expansion (keyboard inset and input view lift).
 */
class EmbeddedChatInputExpansionWatcher(
    private val coordinateRoot: ViewGroup,
    private val inputViewProvider: () -> View?,
    private val onExpansionChanged: (Int) -> Unit,
) {
    private var attached = false
    private var inputLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var observedInputView: View? = null
    private var imeBottomInset = 0
    /**
     * -1 means no baseline has been learned yet. Otherwise this holds the largest input top seen
     * since the last reset.
     */
    private var restingInputTop = -1
    /**
     * -1 never equals a real pixel value, so the first dispatch after a reset always reaches the
     * callback, even when it is 0.
     */
    private var lastReportedExpansion = -1

    private val rootLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // The provider may return a different view after a layout pass, so the view listener is
        // re-resolved first.
        ensureInputViewListener()
        reportExpansion()
    }

    private val insetsListener =
        OnApplyWindowInsetsListener { _, insets ->
            imeBottomInset = resolveImeLiftPx(insets)
            reportExpansion()
            // Insets are passed on unconsumed, so child views still receive them.
            insets
        }

    fun attach() {
        if (attached) return
        attached = true
        coordinateRoot.viewTreeObserver.addOnGlobalLayoutListener(rootLayoutListener)
        ViewCompat.setOnApplyWindowInsetsListener(coordinateRoot, insetsListener)
        // Requesting insets delivers the current IME state now instead of waiting for the next
        // change.
        ViewCompat.requestApplyInsets(coordinateRoot)
        ensureInputViewListener()
        // Posting defers the first report until after the pending layout pass.
        coordinateRoot.post { reportExpansion() }
    }

    fun detach() {
        if (!attached) return
        attached = false
        removeInputViewListener()
        if (coordinateRoot.viewTreeObserver.isAlive) {
            coordinateRoot.viewTreeObserver.removeOnGlobalLayoutListener(rootLayoutListener)
        }
        ViewCompat.setOnApplyWindowInsetsListener(coordinateRoot, null)
        restingInputTop = -1
        lastReportedExpansion = -1
        imeBottomInset = 0
        // lastReportedExpansion was reset to -1 just above, so this final 0 always reaches the
        // callback.
        dispatchExpansion(0)
    }

    fun resetRestingBaseline() {
        restingInputTop = -1
        lastReportedExpansion = -1
        imeBottomInset = 0
        ViewCompat.requestApplyInsets(coordinateRoot)
        coordinateRoot.post {
            // detach may run before this posted block does, so the block checks again that the
            // watcher is still attached.
            if (!attached) return@post
            reportExpansion()
        }
    }

    private fun ensureInputViewListener() {
        val view = inputViewProvider() ?: return
        if (view === observedInputView) return
        removeInputViewListener()
        observedInputView = view
        inputLayoutListener =
            ViewTreeObserver.OnGlobalLayoutListener { reportExpansion() }.also { listener ->
                view.viewTreeObserver.addOnGlobalLayoutListener(listener)
            }
        // A newly observed view has its own position, so its baseline must be learned again.
        restingInputTop = -1
    }

    private fun removeInputViewListener() {
        val view = observedInputView
        val listener = inputLayoutListener
        if (
            view != null &&
            listener != null &&
            view.viewTreeObserver.isAlive
        ) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
        observedInputView = null
        inputLayoutListener = null
    }

    private fun resolveImeLiftPx(insets: WindowInsetsCompat): Int {
        if (!insets.isVisible(WindowInsetsCompat.Type.ime())) return 0
        // For example, an IME bottom of 900 and a navigation bar bottom of 120 give a lift of 780.
        // A hidden IME gives 0.
        return (insets.getInsets(WindowInsetsCompat.Type.ime()).bottom -
            insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            .coerceAtLeast(0)
    }

    private fun reportExpansion() {
        if (!attached) return

        if (isAlbumPickerOverlayShowing()) {
            // While the picker overlay is showing, no report is made, so the last dispatched value
            // stays in effect.
            return
        }

        val inputView = inputViewProvider() ?: return
        if (coordinateRoot.height <= 0) return

        val rootLoc = IntArray(2)
        val inputLoc = IntArray(2)
        coordinateRoot.getLocationInWindow(rootLoc)
        inputView.getLocationInWindow(inputLoc)

        // The position is taken relative to the root, so movement of the root itself in the window
        // cancels out.
        val inputTop = inputLoc[1] - rootLoc[1]
        if (restingInputTop < 0) {
            restingInputTop = inputTop
        }
        // The baseline follows the lowest top seen; for example, tops of 1500 and then 1200 give a
        // layout lift of 300.
        if (inputTop > restingInputTop) {
            restingInputTop = inputTop
        }

        val layoutLift = (restingInputTop - inputTop).coerceAtLeast(0)
        val expansion = maxOf(layoutLift, imeBottomInset)
        // Small drift is absorbed here; for example, a lift of 5 with no IME reports 0 and rebases
        // the resting top on the current position.
        if (expansion <= EXPANSION_THRESHOLD_PX && layoutLift <= EXPANSION_THRESHOLD_PX) {
            restingInputTop = inputTop
            dispatchExpansion(0)
            return
        }

        dispatchExpansion(expansion)
    }

    private fun isAlbumPickerOverlayShowing(): Boolean {
        val activity = coordinateRoot.context as? Activity ?: return false
        val decor = activity.findViewById<ViewGroup>(android.R.id.content) ?: return false
        for (i in 0 until decor.childCount) {
            val child = decor.getChildAt(i) ?: continue
            // Only direct children of the content view are checked, matched by a substring of
            // their class name.
            if (child.javaClass.name.contains("AlbumPickerView")) {
                return true
            }
        }
        return false
    }

    private fun dispatchExpansion(px: Int) {
        if (px == lastReportedExpansion) return
        lastReportedExpansion = px
        onExpansionChanged(px)
    }

    companion object {
        private const val EXPANSION_THRESHOLD_PX = 8
    }
}
