package com.common.core.im.facade

/** 桌面角标同步。 */
interface IImLauncherBadgeFacade {
    /**
     * 在已知总未读时同步桌面角标。
     */
    fun sync(totalUnread: Int)

    /**
     * 收到推送时同步桌面角标。
     */
    fun syncFromPush()

    /**
     * 应用进入前台。
     */
    fun onAppForeground()

    /**
     * 应用进入后台。
     */
    fun onAppBackground(totalUnread: Int)

    /**
     * 需要时安装角标观察。
     */
    fun installObservationIfNeeded()

    /**
     * 清除角标观察。
     */
    fun clearObservation()

    /**
     * 应用回到前台时重新发布角标，完成后回调 [onComplete]。
     */
    fun republishOnAppForeground(onComplete: () -> Unit)
}
