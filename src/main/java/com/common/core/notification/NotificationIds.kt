package com.common.core.notification

/**
 * Showing again with this id replaces the existing summary instead of stacking another.
 */
object NotificationIds {
    /**
     * TIM 未读汇总通知 id。
     */
    const val TIM_UNREAD_SUMMARY: Int = 5523789
}
