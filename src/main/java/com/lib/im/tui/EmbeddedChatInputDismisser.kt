/*
 * Closes the input panels of an embedded group chat and hides the host activity's soft keyboard.
 * The target is either the fragment found by tag under a host fragment or the fragment that
 * ActiveChatHolder reports as active. Both paths resolve an EmbeddedGroupChatFragment and end in
 * one dismiss overload, which skips fragments that are not added and logs the reason. The
 * incoming-call trigger runs the active-fragment path when the local participant's call status
 * becomes Waiting.
 */
package com.lib.im.tui

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.common.core.L
import com.common.core.application.LifeActCallBack
import com.common.core.util.ListEditFocusSession
import io.trtc.tuikit.atomicxcore.api.call.CallParticipantStatus
import io.trtc.tuikit.atomicxcore.api.call.CallStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Closes embedded IM chat input panels and the host window soft keyboard.
 */
object EmbeddedChatInputDismisser {

    private const val TAG = "EmbeddedChatInputDismiss"

    /**
     * Set before the collector launches, so repeat calls return early and only one collector is
     * started.
     */
    @Volatile
    private var globalTriggersInstalled = false

    /**
     * SupervisorJob keeps one failed child from cancelling the scope. Main.immediate runs the
     * collector inline when it is already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Observes the own call participant status and dismisses the active embedded input on an incoming call.
     */
    fun installGlobalDismissTriggers() {
        if (globalTriggersInstalled) return
        globalTriggersInstalled = true

        scope.launch {
            CallStore.shared.observerState.selfInfo
                .map { it.status }
                .distinctUntilChanged()
                .collect { status ->
                    when (status) {
                        CallParticipantStatus.Waiting -> {
                            dismissActiveEmbedded("incoming_call")
                        }
                        else -> Unit
                    }
                }
        }
    }

    /**
     * Dismiss embedded chat input under [hostFragment] found by [childTag].
     */
    fun dismiss(hostFragment: Fragment, childTag: String, reason: String) {
        val embedded = findEmbedded(hostFragment, childTag) ?: return
        dismiss(embedded, reason)
    }

    /**
     * Dismiss whichever embedded chat is currently active (resolved via [ActiveChatHolder]).
     */
    fun dismissActiveEmbedded(reason: String) {
        val fragment = ActiveChatHolder.activeFragment() as? EmbeddedGroupChatFragment ?: return
        dismiss(fragment, reason)
    }

    fun dismiss(fragment: EmbeddedGroupChatFragment, reason: String) {
        // A fragment that is not added is skipped entirely, so neither dismissInputPanels nor the
        // log line runs.
        if (!fragment.isAdded) return
        fragment.dismissInputPanels()
        L.i(LifeActCallBack.IM_LOG_TAG, "$TAG dismiss reason=$reason")
    }

    /**
     * Hide the activity soft keyboard by clearing IME focus and window input.
     */
    fun dismissHostWindowSoftInput(context: Context?) {
        val activity = context as? Activity ?: return
        // The focus session ends before any view focus is cleared or the keyboard is hidden.
        ListEditFocusSession.end(true)
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
            as? InputMethodManager ?: return
        // With no focused view, only the decor-token hide below runs; otherwise the keyboard is
        // hidden through both window tokens.
        activity.currentFocus?.apply {
            clearFocus()
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
        imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

    private fun findEmbedded(hostFragment: Fragment, childTag: String): EmbeddedGroupChatFragment? {
        return hostFragment.childFragmentManager.findFragmentByTag(childTag) as? EmbeddedGroupChatFragment
    }
}
