/*
 * Sets up a container WebView and connects it to navigation and the bridge. wire applies the
 * settings and installs a plain WebChromeClient plus a client from createClient. It then attaches
 * the view to AppWebBridge so that notifyForwardShare can reach it. The client sends every URL to
 * WebNavigationRegistry and authorizes the bridge again after each page load.
 */
package com.common.core.web

import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.common.core.application.appContext

/**
 * JSSDK 容器内 WebView 初始化（viewport、设置、Client、Bridge 绑定）。
 */
object AppWebViewKit {

    @JvmStatic
    fun applyVeltefenSettings(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            saveFormData = true
            // The cache is skipped, so every load goes to the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
            VeltefenWebViewport.apply(webView)
            setSupportZoom(true)
            builtInZoomControls = true
            allowFileAccess = false
            savePassword = false
            setSupportMultipleWindows(false)
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            // Appends a space, Veltefen and the app's versionName. If the package lookup throws or
            // versionName is null, only " Veltefen" is added.
            userAgentString = userAgentString + " Veltefen" +
                runCatching {
                    appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName
                }.getOrNull().orEmpty()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun createClient(
        host: AppWebNavigationHost,
        onPageFinishedExtra: ((WebView, String?) -> Unit)? = null,
    ): WebViewClient = object : WebViewClient() {
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // A null URL returns false, which leaves the load to the WebView.
            val target = url ?: return false
            return WebNavigationRegistry.shouldOverrideUrlLoading(host, target)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Routed the same way as the deprecated overload, so both API paths behave the same.
            val target = request?.url?.toString() ?: return false
            return WebNavigationRegistry.shouldOverrideUrlLoading(host, target)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            // Sent on every finished page, because page JavaScript state does not carry over
            // across navigations.
            AppWebBridge.authorize(view)
            onPageFinishedExtra?.invoke(view, url)
        }
    }

    @JvmStatic
    fun wire(
        webView: WebView,
        host: AppWebNavigationHost,
        onPageFinishedExtra: ((WebView, String?) -> Unit)? = null,
    ) {
        applyVeltefenSettings(webView)
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = createClient(host, onPageFinishedExtra)
        AppWebBridge.attach(webView)
    }
}
