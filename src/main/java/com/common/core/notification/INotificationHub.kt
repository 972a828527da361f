package com.common.core.notification

/**
 * 通知基础能力契约：渠道 / 显示 / 取消。
 */
interface INotificationHub {

    /** 实现是否就绪。 */
    fun ensureReady(): Boolean

    /** 创建/更新通知渠道。 */
    fun ensureChannel(spec: NotificationChannelSpec)

    /** 展示一条通知。 */
    fun show(spec: NotificationShowSpec)

    /** 取消指定 id 的通知。 */
    fun cancel(notificationId: Int)

    /** 取消所有通知。 */
    fun cancelAll()
}
