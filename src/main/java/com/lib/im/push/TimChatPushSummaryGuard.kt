/*
 * Opens a 15-second window after a vendor chat push arrives while the process is dead. Suppression
 * holds only while no logged-in IM session exists.
 */
package com.lib.im.push

/**
 * 进程未存活时收到厂商聊天推送后，短时间内抑制摘要发布。
 */
object TimChatPushSummaryGuard {

    private const val VENDOR_WAKEUP_SUPPRESS_MS = 15000L

    @Volatile
    private var suppressSummaryUntilMs = 0L

    fun onVendorChatPushWhileProcessDead() {
        // Each call restarts the window from now rather than adding to it.
        suppressSummaryUntilMs = System.currentTimeMillis() + VENDOR_WAKEUP_SUPPRESS_MS
    }

    fun shouldSuppressSummaryPublish(): Boolean {
        if (TimChatNotificationPolicy.isProcessAliveImSession()) return false
        return System.currentTimeMillis() < suppressSummaryUntilMs
    }
}
