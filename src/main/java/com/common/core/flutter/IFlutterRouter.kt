package com.common.core.flutter

import android.app.Activity

/**
 * Flutter 页面路由与事件通道，由 Flutter 模块经 [FlutterRegistry.setRouter] 提供。
 */
interface IFlutterRouter {
    fun openPage(pageName: String, args: Map<String, Any>?)

    fun sendEventToFlutter(key: String, args: Map<String, Any>?)

    /** 监听 Flutter 发来的 [key] 事件，返回的 [IListenerRemover] 用于取消监听。 */
    fun addEventListener(key: String, listener: IFlutterEventListener): IListenerRemover

    fun currentActivity(): Activity?
}
