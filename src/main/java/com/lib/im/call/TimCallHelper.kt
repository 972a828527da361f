/*
 * Starts a one-to-one audio call through TUICore's calling service.
 */
package com.lib.im.call

import android.content.Context
import com.tencent.qcloud.tuicore.TUICore

object TimCallHelper {

    @JvmStatic
    fun startAudioCall(context: Context, targetUserId: String) {
        // Blank IDs are dropped without calling, and the ID is trimmed before it is sent.
        if (targetUserId.trim().isEmpty()) {
            return
        }
        TUICore.callService(
            "TUICallingService",
            "call",
            hashMapOf<String, Any>(
                "userIDs" to arrayOf(targetUserId.trim()),
                "type" to "audio"
            )
        )
    }
}
