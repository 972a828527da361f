package com.common.core.notification

/**
 * Android keys a channel's settings by its id, so changing a value creates a new channel.
 */
object NotificationChannels {
    /** TIM 离线推送通道 id。 */
    const val TIM_OFFLINE_PUSH: String = "tuikit"

    /** 小米离线推送通道 id。 */
    const val XIAOMI_OFFLINE_PUSH: String = "141481"

    /** TIM 未读汇总通道 id。 */
    const val TIM_SUMMARY: String = "channel_tim_badge_v2"
}
