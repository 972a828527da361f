package com.veltefen.xuser.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebStorage
import androidx.fragment.app.FragmentActivity
import com.common.core.application.view_bind.ViewBindingCache
import com.veltefen.xuser.common.WebViewOpenTrace
import com.veltefen.xuser.common.X5PageWebKit
import com.veltefen.xuser.databinding.ActivityWebViewBinding
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.daltenex.utils.LogUtil

class WebViewNewActivity : FragmentActivity() {
    /**
     * Inflated on first access with no parent; onCreate reaches it first through setContentView,
     * and LazyThreadSafetyMode.NONE means it must only be read from the main thread.
     */
    private val binding: ActivityWebViewBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityWebViewBinding::class.java, layoutInflater, null, false) as ActivityWebViewBinding
    }
    /**
     * Null when the launching intent has no URL extra.
     */
    private var mLoadUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        initData()
        setListener()
    }

    @SuppressLint("JavascriptInterface")
    private fun initData() {
        mLoadUrl = intent.getStringExtra("com.nu.extra.url")

        // Shared settings go on first, so the zoom and network-image settings below override
        // whatever applySettings set for them.
        X5PageWebKit.applySettings(binding.webview)
        val webSettings = binding.webview.settings
        webSettings.setSupportZoom(true)
        webSettings.setBlockNetworkImage(false)

        LogUtil.d("加载路径", mLoadUrl)
        WebViewOpenTrace.recordOpen("WebViewNewActivity", mLoadUrl)

        binding.webview.loadUrl(mLoadUrl.orEmpty())

        binding.webview.webChromeClient = object : WebChromeClient() {

            // Values below 100 show the bar at that value, e.g. 40 draws it 40 percent full, while
            // 100 hides it.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    binding.pbProgress.visibility = View.GONE
                } else {
                    binding.pbProgress.visibility = View.VISIBLE
                    binding.pbProgress.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }
        }
        binding.webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String,
            ): Boolean {
                if (url.startsWith("ntwm://")) {
                    handleCustomScheme(url)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (request.url.toString().startsWith("ntwm://")) {
                    // 拦截自定义协议 URL，不让 WebView 加载

                    LogUtil.e("链接--" + request.url)
                    handleCustomScheme(request.url.toString())
                    return true
                }
                // Returning false lets the WebView load any other URL itself.
                return false
            }
        }
    }
    private fun handleCustomScheme(url: String) {

        LogUtil.e("拦截路径-", url)
    }


    /**
     * When there is history, the back key goes back one page and is consumed; with no history,
     * finish() is called and the event still reaches super.
     */
    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.webview.canGoBack()) { // 如果WebView可以回退
                binding.webview.goBack() // 回退到上一个页面
                return true // 事件被处理
            } else {
                finish() // 如果WebView不能回退，关闭Activity
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        binding.webview.onResume()
        binding.webview.resumeTimers()
        super.onResume()
    }

    override fun onPause() {
        binding.webview.onPause()
        binding.webview.pauseTimers() // 暂停JavaScript
        super.onPause()
    }


    /**
     * super.onDestroy runs first, then the WebView is stopped, cleared and destroyed. WebStorage
     * here comes from android.webkit, so deleteAllData acts on the platform WebView's storage.
     */
    override fun onDestroy() {
        super.onDestroy()
        val WebView = binding.webview

        WebView.stopLoading() // 停止加载
        WebView.onPause() // 暂停WebView

        WebView.clearHistory() // 清空历史记录
        WebView.clearCache(true) // 清除缓存
        WebView.clearFormData() // 清除表单数据
        WebView.clearSslPreferences() // 清除SSL偏好设置
        WebStorage.getInstance().deleteAllData() // 删除WebStorage中的所有数据
        WebView.destroyDrawingCache() // 销毁绘图缓存
        WebView.removeAllViews() // 移除所有子视图
        WebView.destroy() // 销毁WebView
    }

    private fun setListener() {
    }
}
