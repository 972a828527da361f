package com.lib.im.badge

import com.common.core.im.push.TimVendorPushChannels

/** TIM 离线推送所需的通知渠道。 */
object TimNotificationChannelHelper {
    @JvmStatic
    fun ensureTimNotificationChannels() {
        TimVendorPushChannels.ensureAll()
    }
}
