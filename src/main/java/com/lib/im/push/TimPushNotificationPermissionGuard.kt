/*
 * Turns off TIMPush's own notification-permission request and logs the result. Any exception is
 * logged as a warning and swallowed, so callers see no failure.
 */
package com.lib.im.push

import android.util.Log
import com.tencent.qcloud.tim.push.config.TIMPushConfig

/**
 * 关闭 TIMPush 自动申请通知权限。
 */
object TimPushNotificationPermissionGuard {

    private const val TAG = "TimPushNotifGuard"

    @JvmStatic
    fun disableAutoRequest() {
        try {
            TIMPushConfig.getInstance().enableRequestPostNotificationPermission(false)
            Log.i(TAG, "disable_auto_notification_permission_request")
        } catch (e: Exception) {
            Log.w(TAG, "disable_auto_notification_permission_request failed: ${e.message}")
        }
    }
}
