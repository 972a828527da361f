package com.lib.im

import com.lib.im.push.TimChatNotificationPolicy

/** 向推送侧上报应用前后台。 */
object TimPushPresenceReporter {
    @Volatile
    var inForeground: Boolean = true
        private set

    fun reportForeground() {
        inForeground = true
        TimChatNotificationPolicy.onVendorPushActive()
    }

    fun reportBackground(unreadCount: Int) {
        inForeground = false
        TimChatNotificationPolicy.onEnterBackground(unreadCount)
    }
}
