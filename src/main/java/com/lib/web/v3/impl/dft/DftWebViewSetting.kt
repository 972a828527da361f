/*
 * Applies a BaseWebConfig to a WebView's settings, the shared cookie manager and view flags in a
 * single call. Most switches are copied from config fields; others are fixed here: scrollbars and
 * overscroll off, cross-origin access from file URLs off, cookies including third-party ones
 * accepted, and a hardware layer. The cache and mixed-content enums are mapped onto WebSettings
 * constants, and VeltefenWebViewport.apply runs after everything else.
 */
package com.lib.web.v3.impl.dft

import android.content.Context
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

import com.common.core.web.VeltefenWebViewport
import com.common.core.web.config.BaseWebConfig

import java.io.File

internal object DftWebViewSetting {
    fun setConfig(context: Context, webView: WebView, config: BaseWebConfig) {
        // Below API 33 the filesDir/web directory is created if missing; nothing in this method
        // points the settings at it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val appCachePath = File(context.filesDir, "web")
            if (!appCachePath.exists()) appCachePath.mkdirs()
        }
        // 禁用越界滚动效果
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        //开启JavaScript支持。
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = config.javaScriptEnabled
        webSettings.useWideViewPort = config.useWideViewPort
        webSettings.loadWithOverviewMode = config.loadWithOverviewMode
        //缩放设置
        webSettings.setSupportZoom(config.supportZoom)
        webSettings.builtInZoomControls = config.builtInZoomControls
        webSettings.displayZoomControls = config.displayZoomControls

        //设置可以访问文件
        webSettings.allowFileAccess = config.allowFileAccess

        //===允许JS自动打开窗口====
        webSettings.javaScriptCanOpenWindowsAutomatically = config.javaScriptCanOpenWindowsAutomatically

        //====设置支持自动加载图片==
        webSettings.loadsImagesAutomatically = config.loadsImagesAutomatically
        webSettings.defaultTextEncodingName = config.defaultTextEncodingName
        webSettings.allowContentAccess = config.allowContentAccess
        webSettings.blockNetworkImage = config.blockNetworkImage
        webSettings.blockNetworkLoads = config.blockNetworkLoads
        webSettings.databaseEnabled = config.databaseEnabled

        //设置无滚动条
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false

        //==Cookie设置==
        val cookieManager = CookieManager.getInstance()
        // The cookie manager is process-wide, so accepting cookies here affects every WebView,
        // while third-party acceptance is set only for this one; flush persists the current cookie
        // state.
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        cookieManager.flush()

        //=====优化=========================start
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        //=====优化=========================end

        // 启用或禁用DOM存储API（localStorage）。
        webSettings.domStorageEnabled = config.domStorageEnabled
        // 启用或禁用地理位置API。
        webSettings.setGeolocationEnabled(config.geolocationEnabled)
        // 指示用户手势对方法是否需要启动媒体是必需的。
        webSettings.setMediaPlaybackRequiresUserGesture(config.mediaPlaybackRequiresUserGesture)
        /// 确定是否需要请求WebView的焦点。
        webSettings.setNeedInitialFocus(config.needInitialFocus)
        // 是否启用该应用的安全浏览功能。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setSafeBrowsingEnabled exists only from API 26, hence the version guard.
            webSettings.setSafeBrowsingEnabled(config.safeBrowsingEnabled)
        }
        // 指示WebView是否支持多个窗口。
        // 设置为true时，应该启用以下选项WebSettings getJavaScriptEnabled
        // 设置为true时，应该实施WebChromeClient onCreateWindow
        // 默认值为false。
        webSettings.setSupportMultipleWindows(config.supportMultipleWindows)

        //  文本的缩放百分比
        webSettings.textZoom = config.textZoom
        // CACHE_ONLY is applied only when the WebView already has history; on a fresh WebView
        // copyBackForwardList().size is 0, so the raw value -1 is set instead of cache-only mode.
        webSettings.cacheMode = when (config.cacheMode) {
            BaseWebConfig.CacheMode.DEFAULT -> WebSettings.LOAD_DEFAULT
            BaseWebConfig.CacheMode.CACHE_ELSE_NETWORK -> WebSettings.LOAD_CACHE_ELSE_NETWORK
            BaseWebConfig.CacheMode.NO_CACHE -> WebSettings.LOAD_NO_CACHE
            BaseWebConfig.CacheMode.CACHE_ONLY -> if (webView.copyBackForwardList().size != 0) WebSettings.LOAD_CACHE_ONLY else -1
        }
        // The when covers every MixedContentMode value and has no else branch, so adding an enum
        // value makes this fail to compile until it is mapped.
        webSettings.mixedContentMode = when (config.mixedContentMode) {
            BaseWebConfig.MixedContentMode.ALWAYS_ALLOW -> WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            BaseWebConfig.MixedContentMode.COMPATIBILITY_MODE -> WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            BaseWebConfig.MixedContentMode.NEVER_ALLOW -> WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        // Runs after all settings above, so anything it changes on the WebView takes precedence
        // over them.
        VeltefenWebViewport.apply(webView)
    }
}
