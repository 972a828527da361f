/*
 * Forwards navigation, lifecycle and query calls to the WebView that getWebView() finds in the
 * inherited web field. Each lookup is null-safe, so before initView or after onDestroy actions do
 * nothing and queries return false, 0, 0f or an empty list.
 */
package com.lib.web.v3.impl

import android.webkit.WebView
import com.common.core.web.bridge.listener.BridgerListener
import com.common.core.web.listener.IWebHelperListener
import com.lib.web.v3.impl.dft.DftBaseWeb

/**
 * Android 原生webView
 */
class DftIWeb : DftBaseWeb() {
    override var listener: IWebHelperListener? = null
    override var bridgerListener: BridgerListener? = null

    override fun loadUrl(url: String) {
        getWebView()?.loadUrl(url)
    }

    override fun openDebug(debug: Boolean) {
        WebView.setWebContentsDebuggingEnabled(debug)
    }

    override val canGoBack: Boolean
        get() = getWebView()?.canGoBack() ?: false

    override val canGoForward: Boolean
        get() = getWebView()?.canGoForward() ?: false

    override fun getContentHeight(): Int {
        return getWebView()?.contentHeight ?: 0
    }

    override fun getScale(): Float {
        return getWebView()?.scale ?: 0f
    }

    override fun getHistoryList(): ArrayList<String> {
        val list = ArrayList<String>()
        getWebView()?.also {
            it.copyBackForwardList()?.also { i ->
                for (j in 0 until i.size) {
                    list.add(i.getItemAtIndex(j).url)
                }
            }
        }
        return list
    }

    override fun goBack() {
        getWebView()?.goBack()
    }

    override fun goForward() {
        getWebView()?.goForward()
    }

    override fun goBackOrForward(steps: Int) {
        getWebView()?.goBackOrForward(steps)
    }

    override fun reload() {
        getWebView()?.reload()
    }


    override fun onResume() {
        getWebView()?.onResume()
        // Pausing and resuming timers are process-wide, so these calls also affect other WebViews
        // in the app.
        getWebView()?.resumeTimers()
    }

    override fun onPause() {
        getWebView()?.onPause()
        getWebView()?.pauseTimers()
    }

    override fun onDestroy() {
        getWebView()?.also {
            it.stopLoading()
            it.removeAllViews()
            it.destroy()
        }
        // Clearing the field makes every later call on this object a no-op instead of touching the
        // destroyed view.
        web = null
    }


}
