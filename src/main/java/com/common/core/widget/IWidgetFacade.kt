package com.common.core.widget

import android.app.Activity
import android.content.Context

/**
 * 桌面小组件能力入口（通过 SPI 由 :lib_widget 实现）。
 */
interface IWidgetFacade {
    /** 刷新所有桌面小组件 */
    fun refreshAllWidgets(context: Context)

    /** 启动锁屏/主通知前台服务 */
    fun startForegroundService(context: Context)

    /** 刷新锁屏/主通知 UI */
    fun refreshLockScreenNotification(context: Context)

    /** 请求将小组件添加到桌面 */
    fun requestPinWidget(activity: Activity)
}
