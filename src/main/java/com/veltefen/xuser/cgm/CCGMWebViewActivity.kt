package com.veltefen.xuser.cgm

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import com.common.core.application.view_bind.ViewBindingCache
import com.common.core.web.SimpleWebNavigationHost
import com.common.core.web.WebNavigationRegistry
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityWebviewCgmBinding
import com.daltenex.utils.LogUtil

/**
 * The CGM web pages: the sensor pages opened with a transmitter's serial number ("CODE", from the
 * serial number input or the Flutter route connect_dt_cgm) and the band authorization page
 * ("TITLE"). With a serial number the page gets it as its "code" parameter, and the header's
 * "配对" pairs that transmitter (CgmPairWithSnActivity); this screen then ends with RESULT_OK.
 */
class CCGMWebViewActivity : FragmentActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityWebviewCgmBinding::class.java, layoutInflater, null, false) as ActivityWebviewCgmBinding
    }
    private var code = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        CgmActivitySupport.attach(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        AppHeaderUi.setTitle(this, intent.getStringExtra("TITLE") ?: "动态血糖")
        // Callers pass the text "null" when the route had no code.
        code = intent.getStringExtra("CODE")?.takeIf { it.isNotEmpty() && it != "null" } ?: ""
        var url = intent.getStringExtra("URL").orEmpty()
        if (code.isNotEmpty()) {
            url += (if (url.contains('?')) "&" else "?") + "code=" + code
            AppHeaderUi.setRightBtnTxt(this, "配对")
            binding.includeHeader.rightTxtBtn.setOnClickListener {
                startActivity(Intent(this, CgmPairWithSnActivity::class.java).putExtra("code", code))
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.domStorageEnabled = true
        binding.webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val host = SimpleWebNavigationHost(this@CCGMWebViewActivity) { finish() }
                return WebNavigationRegistry.openNtwmLink(host, url)
            }
        }
        LogUtil.e("CGM网页--$url")
        binding.webview.loadUrl(url)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webview.canGoBack()) {
            binding.webview.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        binding.webview.destroy()
        super.onDestroy()
    }
}
