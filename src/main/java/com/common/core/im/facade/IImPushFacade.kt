package com.common.core.im.facade

/** 推送域：前后台上报、通知权限就绪后重试、离线推送点击。 */
interface IImPushFacade {
    /** 应用回到前台。 */
    fun reportPushAppForeground()

    /** 应用进入后台，[unreadCount] 为当前总未读。 */
    fun reportPushAppBackground(unreadCount: Int)

    /** 通知权限就绪后重试推送注册。 */
    fun retryTimPushAfterNotificationReady()

    /** 主界面就绪：处理暂存的离线推送点击。 */
    fun onMainUiReadyForOfflinePush()

    /** 处理暂存的离线推送点击。 */
    fun flushPendingOfflinePushClickIfNeeded()

    /** 离线来电通知点击；[accept] 表示直接接听。 */
    fun onOfflineIncomingCallClick(accept: Boolean)
}
