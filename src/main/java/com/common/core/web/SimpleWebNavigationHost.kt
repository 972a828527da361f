/*
 * Minimal host that loads URLs into an optional WebView and hands close requests to a callback.
 * Without a WebView, loads do nothing, and the default callback also does nothing.
 */
package com.common.core.web

import android.app.Activity
import android.webkit.WebView

class SimpleWebNavigationHost @JvmOverloads constructor(
    override val activity: Activity,
    override val webView: WebView? = null,
    private val onClose: (gotoHome: Boolean) -> Unit = {},
) : AppWebNavigationHost {
    override fun loadUrlInWebView(url: String) {
        webView?.loadUrl(url)
    }

    override fun closeContainer(gotoHome: Boolean) {
        onClose(gotoHome)
    }
}
