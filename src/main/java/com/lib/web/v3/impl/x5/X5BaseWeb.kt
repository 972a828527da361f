/*
 * Binds an X5 WebView to the IWeb contract. initView stores the view and attaches the chrome, view
 * and download handlers, which are built once per instance. It then picks a cache mode from
 * hasNet() on the view's context and applies the config. If the stored View is not an X5 WebView,
 * getWebView returns null and every later step does nothing.
 */
package com.lib.web.v3.impl.x5

import android.content.Context
import android.view.View
import com.common.core.L
import com.common.core.web.IWeb
import com.common.core.web.config.BaseWebConfig
import com.lib.web.v2.hasNet
import com.lib.web.v2.x5.X5WebViewSetting
import com.tencent.smtt.sdk.WebView

abstract class X5BaseWeb : IWeb {

    override var web: View? = null

    fun getWebView(): WebView? {
        val view = web
        return if (view is WebView) {
            view
        } else {
            null
        }
    }

    /**
     * These handlers hold this instance and read web and listener from it on each callback, so
     * they follow whatever view initView stores.
     */
    private val chromeClientImpl = X5WebChromeClientImpl(this)
    private val viewClientImpl = X5WebViewClientImpl(this)
    private val downloadImpl = X5WebDownloadImpl(this)

    override fun initView(view: View) {
        web = view
        val userAgent = getWebView()?.settings?.userAgentString
        L.d("userAgentString == $userAgent")
        getWebView()?.webChromeClient = chromeClientImpl
        getWebView()?.webViewClient = viewClientImpl

        getWebView()?.let {
            // 下载监听
            it.setDownloadListener(downloadImpl)
        }

        val config = BaseWebConfig()
        getWebView()?.apply {
            val cxt = this.context
            // Only cacheMode is changed from the BaseWebConfig defaults: NO_CACHE when hasNet() is
            // true, CACHE_ELSE_NETWORK otherwise.
            if (cxt.hasNet()) {
                config.cacheMode = BaseWebConfig.CacheMode.NO_CACHE
            } else {
                config.cacheMode = BaseWebConfig.CacheMode.CACHE_ELSE_NETWORK
            }
            setConfig(cxt, config)
        }
    }


    fun setConfig(context: Context, config: BaseWebConfig) {
        getWebView()?.let { w ->
            X5WebViewSetting.setConfig(context, w, config)
        }
    }

}
