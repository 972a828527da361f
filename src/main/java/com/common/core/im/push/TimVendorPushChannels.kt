/*
 * Creates local notification channels for IM offline pushes. ensureAll first ensures the shared
 * notification-center channels and then the TIM ones. The TIM step walks
 * TimVendorPushConfig.LOCAL_CHANNEL_SPECS and registers each spec through the NotificationRegistry
 * hub, with a fixed description.
 */
package com.common.core.im.push

import com.common.core.device.VendorPush
import com.common.core.notification.NotificationCenterRegistry
import com.common.core.notification.NotificationChannelSpec
import com.common.core.notification.NotificationRegistry

/**
 * 本地 IM 离线推送通道；仅小米系机型才创建 xiaomiOnly 的通道。
 */
object TimVendorPushChannels {

    @JvmStatic
    fun ensureAll() {
        NotificationCenterRegistry.ensureChannels()
        ensureTimOfflinePushChannels()
    }

    @JvmStatic
    fun ensureTimOfflinePushChannels() {
        // If the hub does not report ready, no channel is created at all.
        if (!NotificationRegistry.hub().ensureReady()) return
        val isXiaomi = VendorPush.isXiaomiFamily()
        for (spec in TimVendorPushConfig.LOCAL_CHANNEL_SPECS) {
            // Specs flagged xiaomiOnly are skipped unless VendorPush.isXiaomiFamily() is true.
            // With the current list, other devices get only the tuikit channel.
            if (spec.xiaomiOnly && !isXiaomi) continue
            NotificationRegistry.hub().ensureChannel(
                NotificationChannelSpec(
                    spec.id,
                    spec.displayName,
                    spec.importance,
                    "TIM 离线推送",
                    false,
                    true,
                    true,
                ),
            )
        }
    }
}
