package com.common.core.web

/**
 * WebView 内 URL 跳转处理器。
 *
 * [shouldOverrideUrlLoading] 返回 true 表示已处理。
 */
interface IAppWebNavigationHandler {
    fun shouldOverrideUrlLoading(host: AppWebNavigationHost, url: String?): Boolean
}
