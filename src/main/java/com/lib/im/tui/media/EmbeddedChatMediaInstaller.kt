/*
 * Keeps at most one recorder registered with VideoRecorder, owned by the embedded chat fragment
 * that last resumed; a pause removes it only while that same fragment still owns it.
 */
package com.lib.im.tui.media

import com.lib.im.tui.EmbeddedGroupChatFragment
import com.tencent.qcloud.tuikit.tuichat.component.album.VideoRecorder

object EmbeddedChatMediaInstaller {

    private var activeRecorder: EmbeddedChatMultimediaRecorder? = null

    @JvmStatic
    fun onEmbeddedChatResumed(fragment: EmbeddedGroupChatFragment) {
        if (activeRecorder?.callerIdentity() == System.identityHashCode(fragment)) {
            return
        }
        activeRecorder = EmbeddedChatMultimediaRecorder(fragment)
        VideoRecorder.registerAdvancedVideoRecorder(activeRecorder)
    }

    @JvmStatic
    fun onEmbeddedChatPaused(fragment: EmbeddedGroupChatFragment) {
        // A late pause from a fragment that has already been replaced leaves the newer
        // registration in place.
        if (activeRecorder?.callerIdentity() != System.identityHashCode(fragment)) {
            return
        }
        activeRecorder = null
        VideoRecorder.registerAdvancedVideoRecorder(null)
    }
}
