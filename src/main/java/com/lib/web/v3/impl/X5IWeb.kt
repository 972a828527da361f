/*
 * Forwards navigation, lifecycle and query calls to the X5 WebView returned by getWebView(),
 * returning false, 0, 0f or an empty list when no view is available. Unlike the platform wrapper,
 * pause and resume call only the view's own onPause and onResume, and onDestroy only calls
 * destroy.
 */
package com.lib.web.v3.impl

import com.common.core.web.bridge.listener.BridgerListener
import com.common.core.web.listener.IWebHelperListener
import com.lib.web.v3.impl.x5.X5BaseWeb
import com.tencent.smtt.sdk.WebView

/**
 *腾讯 X5 webView
 */
class X5IWeb : X5BaseWeb() {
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
            // This local web is the back-forward list, and inside this block it shadows the web
            // view property.
            val web = it.copyBackForwardList()
            web?.also { i ->
                for (j in 0 until i.size) {
                    // Entries are read from index 0 up to size - 1, so the list keeps the order of
                    // the copied history.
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
    }

    override fun onPause() {
        getWebView()?.onPause()
    }

    override fun onDestroy() {
        getWebView()?.also {
            it.destroy()
        }
    }

}
