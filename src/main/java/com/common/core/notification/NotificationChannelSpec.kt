package com.common.core.notification

/** 通知渠道配置。 */
data class NotificationChannelSpec(
    val id: String,
    val displayName: String,
    val importance: Int,
    val description: String? = null,
    /** 是否显示角标。 */
    val showBadge: Boolean = true,
    /** 是否启用声音。 */
    val enableSound: Boolean = true,
    /** 是否启用振动。 */
    val enableVibration: Boolean = true,
)
