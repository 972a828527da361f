/*
 * Drives an overlay that shows either a loading panel or a failure panel, and restores the
 * layout's own texts when hidden. bind looks up the child views under the overlay root and returns
 * null when there is no root. The default texts are captured once at construction, so show calls
 * with null arguments and hide both fall back to them. The refresh button forwards clicks to the
 * retry callback bound last, and does nothing until one is bound.
 */
package com.veltefen.xuser.common.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.veltefen.xuser.R

class TabListLoadStateOverlay private constructor(
        private val overlayRoot: View,
        private val loadingPanel: View,
        private val failurePanel: View,
        private val loadingMessage: TextView,
        private val failureTitle: TextView,
        private val failureHint: TextView,
        refreshButton: TextView
) {
    /**
     * Read at construction, before any show call changes the texts, so these hold the layout's
     * original strings.
     */
    private val defaultLoadingMessage: CharSequence = loadingMessage.text
    private val defaultFailureTitle: CharSequence = failureTitle.text
    private val defaultFailureHint: CharSequence = failureHint.text
    private var onRetry: (() -> Unit)? = null

    init {
        // The listener reads onRetry at click time, so rebinding replaces the action without
        // touching the button.
        refreshButton.setOnClickListener { onRetry?.invoke() }
    }

    fun bindRetry(onRetry: () -> Unit) {
        this.onRetry = onRetry
    }

    /**
     * Wraps the Runnable in a lambda; either overload replaces whatever callback was bound before.
     */
    fun bindRetry(onRetry: Runnable) {
        this.onRetry = { onRetry.run() }
    }

    @JvmOverloads
    fun showLoading(message: String? = null) {
        // A null message restores the default instead of keeping a message from an earlier call.
        loadingMessage.text = message ?: defaultLoadingMessage
        overlayRoot.visibility = View.VISIBLE
        loadingPanel.visibility = View.VISIBLE
        failurePanel.visibility = View.GONE
    }

    @JvmOverloads
    fun showFailure(title: String? = null, hint: String? = null) {
        failureTitle.text = title ?: defaultFailureTitle
        failureHint.text = hint ?: defaultFailureHint
        overlayRoot.visibility = View.VISIBLE
        loadingPanel.visibility = View.GONE
        failurePanel.visibility = View.VISIBLE
    }

    /**
     * Resets the texts as well as visibility, so the panels never keep a custom message after
     * being hidden.
     */
    fun hide() {
        overlayRoot.visibility = View.GONE
        loadingPanel.visibility = View.GONE
        failurePanel.visibility = View.GONE
        loadingMessage.text = defaultLoadingMessage
        failureTitle.text = defaultFailureTitle
        failureHint.text = defaultFailureHint
    }

    @JvmOverloads
    fun showLoadingIfEmpty(isEmpty: Boolean, message: String? = null) {
        if (isEmpty) {
            showLoading(message)
        } else {
            hide()
        }
    }

    fun showConnectingIfEmpty(isEmpty: Boolean) {
        // Passes a fixed message to showLoadingIfEmpty.
        showLoadingIfEmpty(isEmpty, "TIM \u8fde\u63a5\u4e2d...")
    }

    @JvmOverloads
    fun showFailureIfEmpty(isEmpty: Boolean, title: String? = null, hint: String? = null) {
        if (isEmpty) {
            showFailure(title, hint)
        } else {
            hide()
        }
    }

    companion object {
        @JvmStatic
        fun bind(overlayRoot: View?): TabListLoadStateOverlay? {
            // Each id must resolve under overlayRoot, since the constructor takes non-null views.
            if (overlayRoot == null) {
                return null
            }
            return TabListLoadStateOverlay(
                    overlayRoot = overlayRoot,
                    loadingPanel = overlayRoot.findViewById<LinearLayout>(R.id.tab_list_load_loading),
                    failurePanel = overlayRoot.findViewById<LinearLayout>(R.id.tab_list_load_failure),
                    loadingMessage = overlayRoot.findViewById(R.id.tab_list_load_loading_message),
                    failureTitle = overlayRoot.findViewById(R.id.tab_list_load_failure_title),
                    failureHint = overlayRoot.findViewById(R.id.tab_list_load_failure_hint),
                    refreshButton = overlayRoot.findViewById(R.id.btn_tab_list_refresh)
            )
        }
    }
}
