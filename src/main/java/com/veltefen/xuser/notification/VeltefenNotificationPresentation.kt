/*
 * Supplies the notification icon and the two PendingIntents for the summary notification: a tap
 * opens MainTabActivity, and a dismissal sends a broadcast to TimUnreadSummaryDismissReceiver.
 */
package com.veltefen.xuser.notification

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.common.core.application.appContext
import com.common.core.notification.INotificationPresentation
import com.veltefen.xuser.MainTabActivity
import com.veltefen.xuser.R

object VeltefenNotificationPresentation : INotificationPresentation {

    override fun smallIconResId(): Int = R.drawable.logo64

    /** 通知栏主体点击进入 [MainTabActivity]，不直接打开某个会话聊天页。 */
    override fun createSummaryContentIntent(): PendingIntent {
        val app = appContext
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainTabActivity instead of stacking a new
        // one. NEW_TASK is needed because the launch comes from the application context.
        val intent = Intent(app, MainTabActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // From S onward only FLAG_IMMUTABLE is set, without UPDATE_CURRENT. Request code 0 makes
        // every call target the same PendingIntent.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        return PendingIntent.getActivity(app, 0, intent, flags)
    }

    override fun createSummaryDeleteIntent(notificationId: Int): PendingIntent {
        val app = appContext
        val intent = Intent(app, TimUnreadSummaryDismissReceiver::class.java).apply {
            action = "com.veltefen.xuser.ACTION_TIM_UNREAD_SUMMARY_DISMISSED"
        }
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Using notificationId as the request code keeps delete intents for different ids apart,
        // while UPDATE_CURRENT refreshes an existing one with the same id.
        return PendingIntent.getBroadcast(app, notificationId, intent, flags)
    }
}
