/*
 * Holds the overlay reference and delivers live preview text to it through the main-thread
 * handler.
 */
package com.lib.im.tui.voice

import android.os.Handler
import android.os.Looper

/** 录制中的实时预览文本，在主线程更新到 [NtVoiceRecordOverlay]。 */
object NtVoiceRecordLiveText {
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    var overlay: NtVoiceRecordOverlay? = null

    fun update(text: String) {
        // The overlay is read when the post runs, not when update is called.
        mainHandler.post {
            overlay?.updateLivePreviewText(text)
        }
    }

    fun clear() {
        // Posted after any queued updates, so those still reach the old overlay and later ones are
        // dropped.
        mainHandler.post {
            overlay = null
        }
    }
}
