/*
 * Turns off the TIMPush SDK's automatic POST_NOTIFICATIONS permission prompt through its singleton
 * config and logs the outcome. Any Exception is caught and logged as a warning, so none escapes to
 * the caller.
 */
package com.lib.push.timpush

import android.util.Log
import com.tencent.qcloud.tim.push.config.TIMPushConfig

/**
 * 关闭腾讯云 TIMPush 自动发起的 POST_NOTIFICATIONS 权限请求
 * （[TIMPushConfig.enableRequestPostNotificationPermission]）。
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
