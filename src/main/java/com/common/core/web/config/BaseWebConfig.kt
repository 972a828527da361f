package com.common.core.web.config

/**
 * WebView 设置项；默认值即容器页面的常规配置，由各内核的 WebViewSetting 应用到 WebSettings。
 */
class BaseWebConfig {

    enum class CacheMode { DEFAULT, CACHE_ELSE_NETWORK, NO_CACHE, CACHE_ONLY }

    enum class MixedContentMode { ALWAYS_ALLOW, COMPATIBILITY_MODE, NEVER_ALLOW }

    var javaScriptEnabled: Boolean = true
    var javaScriptCanOpenWindowsAutomatically: Boolean = true
    var useWideViewPort: Boolean = true
    var loadWithOverviewMode: Boolean = true
    var supportZoom: Boolean = false
    var builtInZoomControls: Boolean = false
    var displayZoomControls: Boolean = false
    var allowFileAccess: Boolean = true
    var allowContentAccess: Boolean = true
    var loadsImagesAutomatically: Boolean = true
    var blockNetworkImage: Boolean = false
    var blockNetworkLoads: Boolean = false
    var defaultTextEncodingName: String = "utf-8"
    var databaseEnabled: Boolean = true
    var domStorageEnabled: Boolean = true
    var geolocationEnabled: Boolean = true
    var mediaPlaybackRequiresUserGesture: Boolean = true
    var needInitialFocus: Boolean = true
    var safeBrowsingEnabled: Boolean = true
    var supportMultipleWindows: Boolean = false
    var textZoom: Int = 100
    var cacheMode: CacheMode = CacheMode.DEFAULT
    var mixedContentMode: MixedContentMode = MixedContentMode.COMPATIBILITY_MODE
}
