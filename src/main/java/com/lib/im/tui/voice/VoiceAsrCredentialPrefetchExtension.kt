/*
 * Warms up the ASR coordinator when the chat top-area extension is raised. It registers once under
 * that extension ID. When raised, it calls ensureReady only if the coordinator is available and
 * not yet ready.
 */
package com.lib.im.tui.voice

import android.view.View

import com.common.core.im.ImRegistry
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.interfaces.ITUIExtension

/** 进入会话时预取 ASR 凭证。 */
internal object VoiceAsrCredentialPrefetchExtension : ITUIExtension {

    private const val TOP_AREA_EXTENSION = "TUIChatTopAreaExtension"

    @Volatile
    private var registered = false

    @JvmStatic
    fun register() {
        // Makes any register call after the first do nothing.
        if (registered) return
        registered = true
        TUICore.registerExtension(TOP_AREA_EXTENSION, this)
    }

    override fun onRaiseExtension(
        extensionID: String,
        parentView: View?,
        param: Map<String, Any>?,
    ): Boolean {
        val coordinator = ImRegistry.voiceAsrCoordinator() ?: return false
        // Skips a missing or unavailable coordinator, and one that is already ready, so
        // preparation is not repeated on each raise.
        if (!coordinator.isAvailable() || coordinator.isAsrReady()) return false
        // The result is ignored here; startRecord calls ensureReady again and handles failure
        // itself.
        coordinator.ensureReady(onReady = { }, onFailed = { })
        // Returns false on every path, so this extension never adds a view to the top area.
        return false
    }
}
