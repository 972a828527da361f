package com.lib.web.v3.impl.dft

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.common.core.L
import com.common.core.web.IWeb
import com.common.core.web.bridge.listener.BridgerListener
import com.common.core.web.listener.IWebHelperListener
import com.lib.web.core.WebTools
import com.lib.web.v2.BridgeUtilNew
import com.lib.web.v2.UrlParse
import com.lib.web.v2.getDownFilePath
import com.lib.web.v2.readFileMimeType
import com.lib.web.v3.impl.WebTool

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

internal class DftWebViewClientImpl(private val iWeb: IWeb): WebViewClient() {
    /**
     * Read from iWeb on every access, so a listener replaced on iWeb takes effect at the next
     * callback without rebuilding this client.
     */
    private val listener: IWebHelperListener?
        get() = iWeb.listener

    private val bridgerListener: BridgerListener?
        get() = iWeb.bridgerListener

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Ignores callbacks from any WebView other than iWeb.web, which may happen when this
        // client is attached elsewhere or the web instance has been replaced.
        if (iWeb.web != view) return
        listener?.onPageStarted(iWeb, url, favicon)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        if (iWeb.web != view) return
        listener?.onTitleChanged(iWeb, view.title ?: "")
        listener?.onPageFinished(iWeb, url)
        // The bridge script is injected again on every finished page, because each navigation
        // discards the previous page's JavaScript state; sendStartupMessages runs in the result
        // callback, so queued messages are sent only after the bridge script has been evaluated.
        view.evaluateJavascript("javascript:${BridgeUtilNew.assetFile2Str(view.context, "WebViewJavascriptBridge.js")}"
        ) {
            L.i("X5WebView", "webViewLoadLocalJs result = ok")
            val bridgerListener = bridgerListener
            bridgerListener?.sendStartupMessages()
        }
    }

    override fun onReceivedSslError(view: WebView, sslErrorHandler: SslErrorHandler, error: SslError) {
        super.onReceivedSslError(view, sslErrorHandler, error)
        // 证书错误时拒绝加载
        sslErrorHandler.cancel()
    }

    override fun onReceivedError(webView: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Only main-frame errors fail the page; super forwards them to the overload below, which
        // reports them.
        super.onReceivedError(webView, request, error)
    }

    override fun onReceivedError(webView: WebView?, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(webView, errorCode, description, failingUrl)
        if (iWeb.web != webView) return
        // errorCode here is one of the WebViewClient ERROR_* constants, which are negative, so the
        // listener can tell them from the HTTP statuses reported below.
        listener?.onPageError(iWeb, errorCode, failingUrl)
    }

    override fun onReceivedHttpError(webView: WebView, request: WebResourceRequest, response: WebResourceResponse) {
        super.onReceivedHttpError(webView, request, response)
        if (iWeb.web != webView) return
        // Fires for any request that gets an HTTP error, including subresources; a 404 on an image
        // also reaches onPageError with statusCode 404 and the image URL.
        listener?.onPageError(iWeb, response.statusCode, request.url.toString())
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Both overloads share handleUrl; returning true keeps the WebView from loading the URL
        // itself.
        return handleUrl(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return handleUrl(view, request.url.toString())
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        // URLs judged to be API requests skip interception entirely; returning null lets the
        // WebView fetch them normally.
        if (WebTool.instance.isDefinitelyApiRequest(url)) return null
        val webResourceResponse = interceptDownload(view, url)
        return webResourceResponse ?: super.shouldInterceptRequest(view, request)
    }

    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        val webResourceResponse = interceptDownload(view, url)
        return webResourceResponse ?: super.shouldInterceptRequest(view, url)
    }



    /**
     * Returns true when the URL has been consumed here and false when the WebView should load it
     * itself.
     */
    private fun handleUrl(view: WebView, urlRaw: String): Boolean {
        var url = urlRaw
        // Returning true cancels the original navigation, and loadUrl reissues it with a Referer
        // taken from the listener's server URL; with no listener the Referer value is null.
        if (url.contains("wx.tenpay.com")) {
            val extraHeaders = HashMap<String, String?>()
            extraHeaders["Referer"] = listener?.getServerURL()
            view.loadUrl(url, extraHeaders)
            return true
        }
        try {
            // These two schemes keep their percent-encoding so their query parameters survive
            // intent parsing; for other URLs "%3A" becomes ":" before the prefix checks, and a
            // malformed escape leaves the raw URL in place.
            if (!url.startsWith("alipays://platformapi") && !url.startsWith("weixin://")) {
                url = URLDecoder.decode(url, "UTF-8")
            }
        } catch (ignored: UnsupportedEncodingException) {
        } catch (ignored: IllegalArgumentException) {
        }
        when {
            url.startsWith("yy://return/") -> {
                bridgerListener?.handlerReturnData(url)
            }
            url.startsWith("yy://") -> {
                bridgerListener?.flushMessageQueue()
            }
            url.startsWith("http") || url.startsWith("https") -> {
                // Without a listener the WebView loads the page itself.
                return listener?.interrupt(url) ?: false
            }
            else -> {
                if (handleCommonLink(view.context, url)) return true
                //处理intent协议
                if (url.startsWith("intent://")) return handleIntentUrl(view.context, url)
                when {
                    //处理微信支付
                    url.startsWith("weixin://wap/pay?") -> handleWeixinPay(view.context, url, view)
                    //处理阿里支付
                    url.startsWith("alipays://platformapi") -> handleAlipay(view.context, url)

                    url.startsWith("esign://app/start") -> {
                        //e签宝开头
                        try {
                            // The parsed URL is opened only when some activity resolves it;
                            // otherwise nothing is launched, yet handleUrl still returns true and
                            // the navigation is dropped.
                            val realUrl = UrlParse.parseV1(url)
                            L.d("realUrl-->$realUrl")
                            val uri = Uri.parse(realUrl)
                            val broserActivity = Intent(Intent.ACTION_VIEW, uri)
                            broserActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            if (broserActivity.resolveActivity(view.context.packageManager) != null) {
                                //处理与交互
                                view.context.startActivity(broserActivity)
                            }
                        } catch (e: Exception) {
                            L.d("parse--exp:" + e.message)
                        }
                    }
                    url.startsWith("weixin://dl/business/") -> {
                        //微信 weixin://dl/business/ 链接。例如：weixin://dl/business/?ticket=xxxxxxxxxxxxx
                        try {
                            val realUrl = UrlParse.parseV1(url)
                            L.d("realUrl-->$realUrl")
                            val uri = Uri.parse(realUrl)
                            val broserActivity = Intent(Intent.ACTION_VIEW, uri)
                            broserActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            if (broserActivity.resolveActivity(view.context.packageManager) != null) {
                                //处理与交互
                                view.context.startActivity(broserActivity)
                            } else {
                                // When no app resolves the link, it is handed to
                                // WebTools.openWebpage instead.
                                WebTools.openWebpage(view.context, realUrl)
                            }
                        } catch (e: Exception) {
                            L.d("parse--exp:" + e.message)
                        }
                    }
                    else -> return false
                }
            }
        }
        return true
    }

    private fun interceptDownload(view: WebView, url: String): WebResourceResponse? {
        var webResourceResponse: WebResourceResponse? = null
        try {
            //下载相关
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                // Only above API 25; a non-null file path plus a listener-supplied stream becomes
                // a response whose MIME type is read from the file, and any exception leaves the
                // result null so the request falls through to the default.
                val downFilePath = getDownFilePath(view.context, url)
                if (downFilePath != null) {
                    val stream = listener?.onResponse(url, downFilePath)
                    if (stream != null) {
                        val mimeType: String = readFileMimeType(downFilePath.absolutePath, downFilePath.name)
                        webResourceResponse = WebResourceResponse(mimeType, "UTF-8", stream)
                    }
                }
            }
        } catch (ignored: java.lang.Exception) {
        }
        return webResourceResponse
    }

    /**
     * 处理用于打电话发短信等特殊的链接
     */
    private fun handleCommonLink(context: Context, url: String?): Boolean {
        // Any tel:, sms:, mailto: or geo:0,0?q= URL counts as handled even when no app can open
        // it, since ActivityNotFoundException is swallowed, so such links never load inside the
        // WebView.
        var result = true
        if (url!!.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=")) {
            try {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse(url)
                context.startActivity(intent)
            } catch (ignored: ActivityNotFoundException) {
            }
        } else {
            result = false
        }
        return result
    }

    private fun handleIntentUrl(context: Context, intentUrl: String?): Boolean {
        if (TextUtils.isEmpty(intentUrl) || !intentUrl!!.startsWith("intent://")) {
            return false
        }
        try {
            val pm = context.packageManager
            // Component and selector are cleared and the BROWSABLE category added, so only
            // activities that accept browsable intents can be started from the parsed URL.
            val intent = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME)
            // 只允许调起可从浏览器打开的页面，不允许指定组件
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            val info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            if (info != null) {
                context.startActivity(intent)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when parsing fails or nothing resolves; handleUrl then passes this false back
        // and the WebView tries to load the URL.
        return false
    }

    private fun handleWeixinPay(context: Context, url: String, view: WebView) {
        // When the app is missing, a toast is shown and the WebView goes back, leaving the page
        // that issued the payment link.
        if (WebTools.isWeixinAvilible(context)) {
            val intent = Intent.parseUri(url, 0)
            intent.action = Intent.ACTION_VIEW
            intent.component = null
            intent.selector = null
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent) // 调起微信
        } else {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show()
            view.goBack()
        }
    }

    private fun handleAlipay(context: Context, url: String) {
        try {
            val intent = Intent.parseUri(url, 0)
            intent.action = Intent.ACTION_VIEW
            intent.component = null
            intent.selector = null
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent) // 调起支付宝
        } catch (e: Exception) {
            // Any failure to start the intent, such as no app resolving it, falls back to opening
            // the same URL through WebTools.openWebpage.
            WebTools.openWebpage(context, url)
        }
    }
}
