package com.common.core.notification

/**
 * 未读汇总通知的一组：各来源的未读数合计后以 [notificationId] 显示在 [channel] 上。
 */
data class SummaryGroupSpec(
    val groupId: String,
    val notificationId: Int,
    val channel: NotificationChannelSpec,
    val title: String,
)
