package com.common.core.flutter

/**
 * Flutter 请求打开原生页面时调用；返回 false 表示不认识 [pageName]，交回调用方处理。
 */
interface INativeRouteHandler {
    fun handleNativeRoute(pageName: String, args: Map<String, Any?>, requestCode: Int): Boolean
}
