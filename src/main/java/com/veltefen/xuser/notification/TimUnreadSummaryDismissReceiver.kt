/*
 * Handles the summary-notification delete broadcast by telling NotificationCenterRegistry that the
 * user dismissed it, ignoring the intent's contents and passing fixed arguments.
 */
package com.veltefen.xuser.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.common.core.notification.NotificationCenterRegistry

class TimUnreadSummaryDismissReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        NotificationCenterRegistry.onUserDismissedSummary(
            5523789,
            0,
        )
    }
}
