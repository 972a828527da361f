package com.common.core.web

import android.webkit.WebView

/**
 * App web pages lay out to the WebView's width: the page's viewport meta tag is honoured and a page
 * without one is zoomed out to fit.
 */
object VeltefenWebViewport {

    @JvmStatic
    fun apply(webView: WebView) {
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
    }
}
