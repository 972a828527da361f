package com.common.core.im.facade

import android.app.Application

/** SDK 域：初始化 TIM SDK 与 TUIKit 扩展、协议前接入推送。 */
interface IImSdkFacade {
    /** 初始化 SDK 与扩展（不登录）。 */
    fun initSdk(application: Application)

    /** 已同意协议时提前接入 TIM 推送（不 initSdk、不登录）。 */
    fun wireTimPushEarlyIfNeeded()
}
