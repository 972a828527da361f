/*
 * Gives navigation handlers the hosting Activity and WebView. currentUrl and sceneDelegate have
 * defaults, so implementers only supply loading and closing.
 */
package com.common.core.web

import android.app.Activity
import android.webkit.WebView

/**
 * 承载 WebView 的宿主，供导航处理器回调。
 */
interface AppWebNavigationHost {
    val activity: Activity
    val webView: WebView?

    /** 场景扩展；未绑定时为 null。 */
    val sceneDelegate: AppWebSceneDelegate?
        get() = null

    val currentUrl: String?
        get() = webView?.url

    fun loadUrlInWebView(url: String)

    fun closeContainer(gotoHome: Boolean)
}
