/*
 * Base for the platform WebView wrapper. initView stores the view, attaches the chrome client,
 * view client and download listener, then applies a BaseWebConfig whose cache mode depends on
 * connectivity. Subclasses reach the view only through getWebView().
 */
package com.lib.web.v3.impl.dft

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.common.core.L
import com.common.core.web.IWeb
import com.common.core.web.config.BaseWebConfig
import com.lib.web.v2.hasNet

/**
 * 原生webView的配置  默认
 */
abstract class DftBaseWeb : IWeb {
    /**
     * Built once per instance with a back-reference to it and reused by every initView call.
     */
    private val chromeClientImpl = DftWebChromeClientImpl(this)
    private val viewClientImpl = DftWebViewClientImpl(this)
    private val downloadImpl = DftWebDownloadImpl(this)
    override var web: View? = null
    fun getWebView(): WebView? {
        return web as? WebView
    }
    override fun initView(view: View) {
        web = view
        // 获取 UA
        val userAgent = getWebView()?.settings?.userAgentString
        L.d("lib_web", "userAgentString == $userAgent")
        getWebView()?.apply {
            webChromeClient = chromeClientImpl
            webViewClient = viewClientImpl
            setDownloadListener(downloadImpl)
        }
        val config = BaseWebConfig()
        getWebView()?.also {
            // When hasNet reports a connection, pages load with NO_CACHE. Otherwise
            // CACHE_ELSE_NETWORK lets cached copies be used before the network.
            config.cacheMode = if (it.context.hasNet()) {
                BaseWebConfig.CacheMode.NO_CACHE
            } else {
                BaseWebConfig.CacheMode.CACHE_ELSE_NETWORK
            }
            setConfig(it.context, config)
        }
    }

    fun setConfig(context: Context, config: BaseWebConfig) {
        getWebView()?.also {
            DftWebViewSetting.setConfig(context, it, config)
        }
    }

}
