/*
 * Configures an X5 WebView before it loads and, after a load, injects a DOM probe script that
 * measures the viewport and app-root heights and summarises the body text.
 * applyViewportCompatAfterLoad runs the probe at once and again after 1.5 s and 3 s through a
 * main-looper Handler. Each run's return value is logged through WebViewOpenTrace, and the script
 * also reports through window.android.h5Trace when that bridge exists. The detail string carries
 * the textLen=, text= and dpr= fields that WebViewKernelGate.looksLikeBlankSpaContent parses.
 */
package com.veltefen.xuser.common

import android.os.Handler
import android.os.Looper
import com.common.core.application.getAppContext
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

/** X5 WebView 通用设置与页面视口探测。 */
object X5PageWebKit {

    /**
     * Delayed probes posted here run on the main thread and keep the WebView referenced until they
     * fire.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 在 t0/t800/t2000 采集页面尺寸与正文摘要，并经 h5Trace 回传。 */
    private val X5_DOM_PROBE_JS: String = """
        (function(){
          function clip(s, n) {
            s = String(s || '').replace(/\s+/g, ' ').trim();
            return s.length > n ? s.substring(0, n) + '…' : s;
          }
          function dump(tag) {
            try {
              var html = document.documentElement;
              var body = document.body;
              var app = document.querySelector('#app')
                || document.querySelector('#root')
                || document.querySelector('#__nuxt')
                || document.querySelector('[data-v-app]');
              var maxChild = 0;
              var childN = 0;
              if (app) {
                childN = app.children ? app.children.length : 0;
                for (var i = 0; i < childN; i++) {
                  var ch = app.children[i];
                  var h = (ch && (ch.clientHeight || ch.offsetHeight)) || 0;
                  if (h > maxChild) maxChild = h;
                }
              }
              var raw = ((body && (body.innerText || body.textContent)) || '').replace(/\s+/g, ' ').trim();
              var detail = (tag || 't0')
                + ' innerH=' + (window.innerHeight||0)
                + ' clientH=' + ((html && html.clientHeight) || 0)
                + ' scrollH=' + ((html && html.scrollHeight) || 0)
                + ' bodyH=' + ((body && body.scrollHeight) || 0)
                + ' appH=' + ((app && (app.clientHeight || app.offsetHeight)) || 0)
                + ' appChild=' + childN
                + ' maxChildH=' + maxChild
                + ' textLen=' + raw.length
                + ' text=' + clip(raw, 80)
                + ' dpr=' + (window.devicePixelRatio||1);
              if (window.android && window.android.h5Trace) {
                window.android.h5Trace('x5viewport', detail);
              }
              return detail;
            } catch (e) {
              return 'err:' + (e && e.message);
            }
          }
          var r0 = dump('t0');
          try {
            if (!window.__ntwmX5DomProbeTimers) {
              window.__ntwmX5DomProbeTimers = true;
              setTimeout(function(){ dump('t800'); }, 800);
              setTimeout(function(){ dump('t2000'); }, 2000);
            }
          } catch (e1) {}
          return r0;
        })();
    """.trimIndent()

    @JvmStatic
    fun applySettings(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            setSaveFormData(true)
            // Every resource is fetched from the network rather than from the cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            useWideViewPort = true
            loadWithOverviewMode = false
            textZoom = 100
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            setDisplayZoomControls(false)
        }
        // An initial scale of 0 leaves the starting scale to the WebView default.
        webView.setInitialScale(0)
        webView.settings.apply {
            setSupportZoom(true)
            builtInZoomControls = true
            allowFileAccess = false
            setSavePassword(false)
            setSupportMultipleWindows(false)
            // 兼容模式：HTTPS 页面中允许图片等被动混合内容，阻止 HTTP 脚本等主动内容
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // If the version name cannot be read, the suffix is just "AppShell", so the user agent
            // still carries the marker.
            val version = runCatching {
                getAppContext().packageManager.getPackageInfo(getAppContext().packageName, 0).versionName
            }.getOrNull() ?: ""
            userAgentString = "$userAgentString AppShell$version"
        }
        WebViewOpenTrace.recordEvent(
            "X5PageWebKit", "viewport",
            "usingX5=${usingX5(webView)} " +
                "wide=${webView.settings.useWideViewPort} overview=${webView.settings.loadWithOverviewMode} " +
                "textZoom=${webView.settings.textZoom} initialScale=0 " +
                "zoom=${webView.settings.supportZoom()} fileAccess=${webView.settings.allowFileAccess} multiWin=${webView.settings.supportMultipleWindows()}" +
                "（对齐 AppWebViewKit）",
        )
    }

    @JvmStatic
    fun applyViewportCompatAfterLoad(webView: WebView?, host: String) {
        webView ?: return
        injectDomProbe(webView, host)
        mainHandler.postDelayed({ injectDomProbe(webView, host) }, 1500L)
        mainHandler.postDelayed({ injectDomProbe(webView, host) }, 3000L)
    }

    private fun injectDomProbe(webView: WebView, host: String) {
        val cb = ValueCallback<String> { r ->
            WebViewOpenTrace.recordEvent(host, "x5viewport", "injectResult=${r ?: "null"}")
        }
        try {
            // The callback receives only the t0 dump the script returns, or an "err:" string; the
            // timer dumps reach the app only through h5Trace.
            webView.evaluateJavascript(X5_DOM_PROBE_JS, cb)
        } catch (e: Exception) {
            // A failed injection is logged rather than thrown, so the later delayed probes are
            // still scheduled and run.
            WebViewOpenTrace.recordError(host, "x5viewport.inject", e.message ?: "unknown")
        }
    }

    @JvmStatic
    fun usingX5(webView: WebView?): Boolean = webView?.getX5WebViewExtension() != null
}
