/*
 * Loads a fixed page built by H5Urls.ntapp in a platform WebView with JavaScript and DOM storage
 * enabled, caching off and file access off, and exposes a JavaScriptInterface to the page under
 * the name "android". Page script calls saveToAlbumWithUrl, which stores the URL in saveUrl and
 * requests storage-write permission through requestPms. Its result callback passes saveUrl to
 * saveNetImage, which saves the image through GalleryHelper and toasts success or failure.
 * onRequestPermissionsResult routes request code 1001 through the same saveNetImage path. WebView
 * timers follow onResume and onPause, loading stops in onStop, and onDestroy clears the WebView's
 * data before destroying it.
 */
package com.veltefen.xuser.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.common.core.application.view_bind.ViewBindingCache
import com.common.core.net.def.H5Urls
import com.common.core.permission.requestPms
import com.veltefen.xuser.common.GalleryHelper
import com.veltefen.xuser.databinding.ActivityWebviewTestBinding
import com.veltefen.xuser.utils.ToastUtils
import com.daltenex.utils.LogUtil

class WebViewTestActivity : FragmentActivity() {
    private val binding: ActivityWebviewTestBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityWebviewTestBinding::class.java, layoutInflater, null, false) as ActivityWebviewTestBinding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        initData()
        setListener()
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initData() {
        val webSettings = binding.webview.settings
        // Any exception while enabling JavaScript is only logged, so the rest of the setup still
        // runs.
        try {
            webSettings.javaScriptEnabled = true
        } catch (e: Exception) {
            Log.i("xxxx", e.toString())
        }
        webSettings.domStorageEnabled = true
        // LOAD_NO_CACHE fetches every resource from the network instead of the cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.loadWithOverviewMode = false
        webSettings.allowFileAccess = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.savePassword = false
        webSettings.useWideViewPort = true
        // Lets an HTTPS page load HTTP subresources.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        binding.webview.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    binding.progressBar.visibility = View.GONE
                } else {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.progressBar.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }
        }
        // Objects added this way only become visible to page script after the next page load, so
        // this registration has to come before loadUrl.
        binding.webview.addJavascriptInterface(JavaScriptInterface(), "android")
        binding.webview.loadUrl(H5Urls.ntapp("/dcnManage/interStageSum?id=1&token=YOUR_TOKEN"))
    }

    /**
     * The last URL the page asked to save. It is written on the JavaScript bridge thread and read
     * later by the permission callbacks.
     */
    var saveUrl: String? = null

    inner class JavaScriptInterface {
        @JavascriptInterface
        fun saveToAlbumWithUrl(url: String) {
            LogUtil.e("链接--$url")
            saveUrl = url
            // The onResult lambda reads saveUrl when it runs, so if the page calls again before
            // the permission result arrives, the newer URL is the one saved.
            requestPms(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                onResult = {
                    saveNetImage(
                        saveUrl
                    )
                }
            )
        }
    }

    /**
     * saveNetImage2Gallery returns a flag: false shows the failure toast and returns early, true
     * shows the success toast. A null url is passed through unchanged.
     */
    fun saveNetImage(url: String?) {
        LogUtil.e("链接--$url")
        val flag: Boolean =
            GalleryHelper().saveNetImage2Gallery(url)
        if (!flag) {
            ToastUtils.show(this, "保存失败")
            return
        }
        ToastUtils.show(this, "保存成功")
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        // With history, the back key goes back one page and is consumed; otherwise finish() is
        // called and the event still goes to super.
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
     * Stops any loading still in progress while the activity is not visible.
     */
    override fun onStop() {
        super.onStop()
        val WebView = binding.webview

        WebView.stopLoading() // 停止加载
        WebView.onPause() // 暂停WebView
    }

    /**
     * The WebView's history, cache, form data and SSL preferences are cleared before destroy()
     * releases it.
     */
    override fun onDestroy() {
        super.onDestroy()
        val WebView = binding.webview

        WebView.clearHistory() // 清空历史记录
        WebView.clearCache(true) // 清除缓存
        WebView.clearFormData() // 清除表单数据
        WebView.clearSslPreferences() // 清除SSL偏好设置
        WebStorage.getInstance().deleteAllData() // 删除WebStorage中的所有数据
        WebView.destroyDrawingCache() // 销毁绘图缓存
        WebView.removeAllViews() // 移除所有子视图
        WebView.destroy() // 销毁WebView
    }

    /**
     * Request code 1001 counts as granted only when the first result is PERMISSION_GRANTED, and an
     * empty result array counts as a failure. Any other code goes to super.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        when (requestCode) {
            1001 -> {

                if (grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    saveNetImage(saveUrl)
                } else {
                    ToastUtils.show(this, "申请权限失败")
                }
                return
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    private fun setListener() {
    }
}
