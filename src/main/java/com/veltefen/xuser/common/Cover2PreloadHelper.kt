/*
 * Creates a WebView ahead of time for the second cover page. It places the view inside a hidden
 * container on the launching activity's decor view and starts loading the cover URL, so the home
 * screen can take over an already loading page. `startPreload` loads the locally stored URL at
 * once, then fetches fresh config and reloads on the UI thread only if the resulting URL differs.
 * `takeWebView` detaches the view and rebinds its context to the new host, and
 * `releaseIfNotConsumed` destroys a view nobody took. All state lives in object fields.
 * `isPreloading` blocks a second start until the view is taken or released.
 */
package com.veltefen.xuser.common

import android.app.Activity
import android.content.MutableContextWrapper
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.common.core.web.VeltefenWebViewport
import com.veltefen.xuser.IndexActivity
import com.veltefen.xuser.network.transport.ReadMenuTransports
import com.daltenex.utils.LogUtil
import com.daltenex.utils.StringUtils

/**
 * 第二封面 WebView 预加载：提前建页加载，进入首页后复用。
 */
object Cover2PreloadHelper {

    private const val LOG_TAG = "Cover2Preload"

    /**
     * This field is set when the view is created and cleared by `takeWebView` or
     * `destroyPreloadWebView`. It is non-null only while the preloaded view is still held here.
     */
    private var preloadWebView: WebView? = null
    /**
     * The base context starts as the application context and is switched to the consuming activity
     * in `takeWebView`. This field is cleared only on destroy.
     */
    private var contextWrapper: MutableContextWrapper? = null
    private var hiddenHost: FrameLayout? = null
    /**
     * Holds the URL after `CommonUtils.getAddedUrl`. It is compared against new URLs so the same
     * page is not loaded twice.
     */
    private var loadedUrl: String? = null

    /** 预加载页面是否已收到 onPageFinished（仅表示加载完成，不含 GPU 上屏）。 */
    private var pageFinished: Boolean = false

    private var isPreloading = false
    /**
     * The fetch callback uses this field to reach the UI thread. Take and release clear it, so a
     * callback that arrives late returns early.
     */
    private var hostActivity: Activity? = null

    /**
     * 获取 cover2 配置并预加载 WebView：本地已有配置时先加载，
     * 再异步拉取接口，成功后按最新配置加载。
     */
    @JvmStatic
    fun startPreload(activity: Activity) {
        if (isPreloading) return
        // A non-empty "milestone_countdown" preference skips the whole preload, leaving
        // `isPreloading` false.
        if (!StringUtils.isEmpty(PreferenceHelper.getString("milestone_countdown"))) {
            LogUtil.i(LOG_TAG, "skip preload: 用户已选不再提示")
            return
        }

        isPreloading = true
        hostActivity = activity
        LogUtil.i(LOG_TAG, "preload start")

        // The cached URL is loaded right away, before the fresh config arrives.
        if (IndexActivity.shouldShowCover2()) {
            ensureWebViewLoading(activity, PreferenceHelper.getString("cover_url2"))
        }

        ReadMenuTransports.fetchAppCover2ForPreload { success ->
            val act = hostActivity ?: return@fetchAppCover2ForPreload
            // The callback may arrive on another thread, so WebView work is posted to the UI
            // thread.
            act.runOnUiThread {
                // If the view was taken or released in the meantime, `isPreloading` is false and
                // the late result is dropped.
                if (!isPreloading) return@runOnUiThread
                if (success && IndexActivity.shouldShowCover2()) {
                    LogUtil.i(LOG_TAG, "preload api ok, load webView")
                    ensureWebViewLoading(act, PreferenceHelper.getString("cover_url2"))
                } else {
                    LogUtil.i(
                        LOG_TAG,
                        "preload api done, no cover2 to show success=$success"
                    )
                }
            }
        }
    }

    /**
     * 取走预加载的 WebView：从隐藏容器移除，并将 MutableContextWrapper 的 base context 换成 [host]。
     * 未预加载时返回 null。
     */
    @JvmStatic
    fun takeWebView(host: Activity): WebView? {
        // Returns null when nothing was preloaded or the view was already taken, so a second call
        // returns null.
        val webView = preloadWebView ?: return null

        (webView.parent as? ViewGroup)?.removeView(webView)
        (hiddenHost?.parent as? ViewGroup)?.removeView(hiddenHost)

        contextWrapper?.baseContext = host
        webView.setBackgroundColor(Color.TRANSPARENT)

        // These fields are reset so a later `startPreload` can build a fresh WebView.
        // `pageFinished` and `loadedUrl` are kept so `wasPageFinished` still answers until
        // `resetAfterIndexDestroy` runs.
        preloadWebView = null
        hiddenHost = null
        hostActivity = null
        isPreloading = false

        LogUtil.i(LOG_TAG, "takeWebView pageFinished=$pageFinished url=$loadedUrl")
        return webView
    }

    /** 预加载页面是否已加载完成。 */
    @JvmStatic
    fun wasPageFinished(): Boolean = pageFinished

    /** WebView 基础配置。 */
    @JvmStatic
    fun applyWebSettings(settings: WebSettings) {
        // A failure to enable JavaScript is ignored, and the remaining settings are still applied.
        try {
            settings.javaScriptEnabled = true
        } catch (_: Exception) {
        }
        settings.domStorageEnabled = true
        // `LOAD_NO_CACHE` makes each load fetch from the network. Mixed HTTP content is never
        // allowed on the page.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.allowFileAccess = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.savePassword = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }

    /** 清理未被取走的预加载资源。 */
    @JvmStatic
    fun releaseIfNotConsumed() {
        // Nothing was built, so only the flags are cleared, which lets `startPreload` run again.
        if (preloadWebView == null) {
            isPreloading = false
            hostActivity = null
            return
        }
        LogUtil.i(LOG_TAG, "release unconsumed preload webView")
        destroyPreloadWebView()
    }

    /** 首页销毁后重置本轮加载标记。 */
    @JvmStatic
    fun resetAfterIndexDestroy() {
        // Clearing `loadedUrl` means the same URL will be loaded again in the next preload round.
        pageFinished = false
        loadedUrl = null
    }

    private fun ensureWebViewLoading(activity: Activity, rawUrl: String) {
        // An empty raw URL, or an empty result after `getAddedUrl`, means no WebView is created at
        // all.
        if (StringUtils.isEmpty(rawUrl)) return
        val addedUrl = com.veltefen.xuser.common.CommonUtils.getAddedUrl(rawUrl)
        if (StringUtils.isEmpty(addedUrl)) return
        if (addedUrl == loadedUrl && preloadWebView != null) return

        // This is captured before `obtainWebView`, because that call sets `preloadWebView`.
        val isNewWebView = preloadWebView == null
        val webView = obtainWebView(activity)
        if (isNewWebView || addedUrl != loadedUrl) {
            // `pageFinished` is reset before `loadUrl` so it reflects only the new page.
            pageFinished = false
            loadedUrl = addedUrl
            LogUtil.i(LOG_TAG, "webView loadUrl $addedUrl")
            webView.loadUrl(addedUrl)
        }
    }

    private fun obtainWebView(activity: Activity): WebView {
        val existing = preloadWebView
        if (existing != null) return existing

        // The view is built on a wrapper around the application context. `takeWebView` later swaps
        // in the host activity as base.
        val wrapper = MutableContextWrapper(activity.applicationContext)
        contextWrapper = wrapper

        val webView = WebView(wrapper).also { wv ->
            wv.setBackgroundColor(Color.TRANSPARENT)
            wv.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            wv.isHorizontalScrollBarEnabled = false
            wv.isVerticalScrollBarEnabled = false
            applyWebSettings(wv.settings)
            VeltefenWebViewport.apply(wv)
            // This is the only client hook. It sets the flag that `wasPageFinished` reports.
            wv.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    pageFinished = true
                    LogUtil.i(LOG_TAG, "webView onPageFinished url=$url")
                }
            }
        }

        // The container is GONE, so the WebView sits in the window hierarchy and loads without
        // being shown.
        val container = FrameLayout(activity).apply {
            visibility = View.GONE
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            addView(
                webView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
        // Attaching the container to the activity's decor view gives the WebView a window while it
        // preloads.
        activity.window.decorView.let { decor ->
            (decor as ViewGroup).addView(container)
        }

        hiddenHost = container
        preloadWebView = webView
        hostActivity = activity
        return webView
    }

    /**
     * Unlike `takeWebView`, this resets every field, including `pageFinished`, `loadedUrl` and
     * `contextWrapper`.
     */
    private fun destroyPreloadWebView() {
        preloadWebView?.apply {
            stopLoading()
            (parent as? ViewGroup)?.removeView(this)
            destroy()
        }
        hiddenHost?.let { (it.parent as? ViewGroup)?.removeView(it) }
        preloadWebView = null
        hiddenHost = null
        contextWrapper = null
        hostActivity = null
        loadedUrl = null
        pageFinished = false
        isPreloading = false
    }
}
