/*
 * Holds a weak reference to the one attached WebView and pushes calls into the page's
 * window.AppBridge object. Every script checks that the bridge and its method exist, so a page
 * without them ignores the call. notifyForwardShare sends authorize with KEY again before
 * forwardShare.
 */
package com.common.core.web

import android.webkit.WebView

import java.lang.ref.WeakReference

/** 调用页面 JS `window.AppBridge`：授权与转发分享通知；只持有当前 WebView 的弱引用。 */
object AppWebBridge {
    const val KEY = "veltefen_bridge_app_2026"

    @Volatile
    private var active: WeakReference<WebView>? = null

    @JvmStatic
    fun attach(webView: WebView?) {
        active = webView?.let { WeakReference(it) }
    }

    @JvmStatic
    fun detach(webView: WebView?) {
        val w = active?.get()
        // A stale detach from a replaced WebView is ignored while the newer view is still alive.
        if (webView != null && w != null && w !== webView) return
        active = null
    }

    @JvmStatic
    fun authorize(webView: WebView?) {
        if (webView == null) return
        eval(webView, "window.AppBridge&&window.AppBridge.authorize&&window.AppBridge.authorize('$KEY')")
    }

    @JvmStatic
    fun notifyForwardShare() {
        val w = active?.get() ?: return
        authorize(w)
        eval(w, "window.AppBridge&&window.AppBridge.forwardShare&&window.AppBridge.forwardShare()")
    }

    private fun eval(webView: WebView, jsBody: String) {
        val js = "javascript:$jsBody"
        // Posted to the view's thread. The result callback is null.
        webView.post { webView.evaluateJavascript(js, null) }
    }
}
