/*
 * Applies a BaseWebConfig to an X5 WebView in one pass. Most settings are copied straight from the
 * config, a few are fixed whatever the config says, and the config's cache and mixed-content enums
 * are mapped onto integer constants. It also turns on cookies for the view and flushes the cookie
 * store. Several properties are written twice, so the hard-coded assignments at the end win over
 * config values set earlier. The cache mode chosen depends on the view's history at call time.
 */
package com.lib.web.v2.x5

import android.content.Context
import android.os.Build
import android.view.View
import com.common.core.web.config.BaseWebConfig
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebBackForwardList
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import java.io.File

internal object X5WebViewSetting {
    fun setConfig(context: Context, webView: WebView, config: BaseWebConfig) {
        //只有低版本才设置web缓存
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            //设置webview的缓存
            val appCacheDir = File(context.filesDir, "web")
            // The folder filesDir/web is only created below API 33. The boolean result of mkdirs
            // is not checked, so a failure to create it goes unnoticed.
            if (!appCacheDir.exists()) {
                appCacheDir.mkdirs()
            }
        }

        // Turns off the overscroll effect at the view edges.
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        val settings: WebSettings = webView.settings
        settings.javaScriptEnabled = config.javaScriptEnabled
        settings.useWideViewPort = config.useWideViewPort
        settings.loadWithOverviewMode = config.loadWithOverviewMode
        settings.setSupportZoom(config.supportZoom)
        settings.builtInZoomControls = config.builtInZoomControls
        settings.displayZoomControls = config.displayZoomControls
        settings.allowFileAccess = config.allowFileAccess
        settings.javaScriptCanOpenWindowsAutomatically =
            config.javaScriptCanOpenWindowsAutomatically
        settings.loadsImagesAutomatically = config.loadsImagesAutomatically
        settings.defaultTextEncodingName = config.defaultTextEncodingName
        settings.allowContentAccess = config.allowContentAccess
        settings.blockNetworkImage = config.blockNetworkImage
        settings.setBlockNetworkLoads(config.blockNetworkLoads)
        settings.databaseEnabled = config.databaseEnabled
        //禁止滚动条
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        // Cookie acceptance is set on the CookieManager singleton, but third-party acceptance is
        // set for this WebView only. flush writes the current cookies to persistent storage.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        cookieManager.flush()

        //禁止通过file url加载的Javascript读取其他的本地文件
        settings.setAllowFileAccessFromFileURLs(false)
        //禁止通过file url加载的Javascript访问其他的源，包括http，https等源
        settings.setAllowUniversalAccessFromFileURLs(false)
        //使用普通布局算法
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)
        //使用硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        settings.domStorageEnabled = config.domStorageEnabled
        settings.setGeolocationEnabled(config.geolocationEnabled)
        settings.mediaPlaybackRequiresUserGesture = config.mediaPlaybackRequiresUserGesture
        settings.setNeedInitialFocus(config.needInitialFocus)
        // safeBrowsingEnabled is only written on API 26 and above. On older devices the config
        // flag has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.safeBrowsingEnabled = config.safeBrowsingEnabled
        }
        settings.setSupportMultipleWindows(config.supportMultipleWindows)
        //字体大小
        settings.textZoom = config.textZoom
        //加载缓存
        settings.cacheMode = when (config.cacheMode) {
            // The when is used as an expression over the CacheMode enum, so it must cover every
            // value. A new enum value will not compile until it is mapped here.
            BaseWebConfig.CacheMode.DEFAULT ->
                WebSettings.LOAD_DEFAULT
            BaseWebConfig.CacheMode.CACHE_ELSE_NETWORK ->
                WebSettings.LOAD_CACHE_ELSE_NETWORK
            BaseWebConfig.CacheMode.NO_CACHE ->
                WebSettings.LOAD_NO_CACHE
            BaseWebConfig.CacheMode.CACHE_ONLY -> {
                //返回webview的后退列表
                val webBackForwardList: WebBackForwardList = webView.copyBackForwardList()
                // CACHE_ONLY is honoured only when the view already has history. A fresh view with
                // an empty back/forward list gets LOAD_DEFAULT instead, so its first page can
                // still load normally.
                if (webBackForwardList.size != 0) {
                    //LOAD_CACHE_ONLY：不使用网络，只读取本地缓存数据
                    WebSettings.LOAD_CACHE_ONLY
                } else {
                    WebSettings.LOAD_DEFAULT
                }
            }
        }
        /**
         * 开启https与http的混合模式加载的设置
         * MIXED_CONTENT_ALWAYS_ALLOW: 允许https加载http的资源（不安全但是兼容性强、方便）
         * MIXED_CONTENT_NEVER_ALLOW: 不允许https加载http的资源（相对安全，但有兼容问题）
         * MIXED_CONTENT_COMPATIBILITY_MODE: 大多数情况，允许https加载http的资源，但是某些不兼容的内容可能会阻塞
         */
        settings.mixedContentMode = when (config.mixedContentMode) {
            // These constants come from the platform android.webkit.WebSettings class, not the X5
            // one, and are assigned as plain ints.
            BaseWebConfig.MixedContentMode.COMPATIBILITY_MODE ->
                android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            BaseWebConfig.MixedContentMode.NEVER_ALLOW ->
                android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
            BaseWebConfig.MixedContentMode.ALWAYS_ALLOW -> {
                android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
        }
        // These lines run last and override the config: useWideViewPort is forced true,
        // loadWithOverviewMode false, textZoom 100 and displayZoomControls false, whatever
        // BaseWebConfig supplied above.
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = false
        //设置字体放大为100%,不要跟随系统
        webView.settings.textZoom = 100
        webView.settings.displayZoomControls = false
        // An initial scale of 0 leaves the starting zoom to the WebView's default.
        webView.setInitialScale(0)
    }
}
