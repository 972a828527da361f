package com.lib.web.v3.impl.x5

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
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
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * x5内核的 WebViewClient 实现，处理页面加载与跨协议跳转。
 *
 * 持有所属的 [iWeb]，方法体内通过 listener / bridgerListener 委托回调。
 */
class X5WebViewClientImpl(
    private val iWeb: IWeb
) : WebViewClient() {

    /**
     * Read through iWeb on every access, so a listener swapped on iWeb later is seen here; it may
     * be null, so every use is a safe call.
     */
    private val listener: IWebHelperListener?
        get() = iWeb.listener

    private val bridgerListener: BridgerListener?
        get() = iWeb.bridgerListener

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Identity check: callbacks from any WebView other than iWeb.web are ignored.
        if (iWeb.web === view) {
            listener?.onPageStarted(iWeb, url, favicon)
        }
    }

    override fun onPageCommitVisible(view: WebView, url: String) {
        super.onPageCommitVisible(view, url)
        if (iWeb.web === view) {
            listener?.onPageCommitVisible(iWeb, url)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        if (iWeb.web === view) {
            // A null title is reported as an empty string, and always before onPageFinished.
            listener?.onTitleChanged(iWeb, view.title ?: "")
            listener?.onPageFinished(iWeb, url)

            // The asset bridge script is evaluated on every finished page. Startup messages are
            // sent only in the evaluation callback, so they follow the script load.
            view.evaluateJavascript("javascript:" + BridgeUtilNew.assetFile2Str(view.context, "WebViewJavascriptBridge.js")) {
                L.i("X5WebView", "webViewLoadLocalJs result = ok")
                bridgerListener?.sendStartupMessages()
            }
        }
    }

    override fun onReceivedSslError(view: WebView, sslErrorHandler: SslErrorHandler, error: SslError) {
        // Every SSL error cancels the load and the listener is not told, so a page with a
        // certificate error stays blank.
        sslErrorHandler.cancel()
    }

    override fun onReceivedError(webView: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Only main-frame failures reach onPageError; failing sub-resources such as images are
        // ignored.
        if (iWeb.web === webView && request.isForMainFrame) {
            listener?.onPageError(iWeb, error.errorCode, request.url.toString())
        }
    }

    /**
     * Older overload: reports every error with no main-frame filter.
     */
    override fun onReceivedError(webView: WebView?, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(webView, errorCode, description, failingUrl)
        if (iWeb.web === webView) {
            listener?.onPageError(iWeb, errorCode, failingUrl)
        }
    }

    /**
     * The HTTP status code is passed as the error code for any request, sub-resources included,
     * unlike the main-frame filter above.
     */
    override fun onReceivedHttpError(webView: WebView, request: WebResourceRequest, response: WebResourceResponse) {
        super.onReceivedHttpError(webView, request, response)

        if (iWeb.web === webView) {
            listener?.onPageError(iWeb, response.statusCode, request.url.toString())
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleUrl(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return handleUrl(view, request.url.toString())
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        // Requests WebTool marks as API calls return null before any download check, so the
        // WebView fetches them itself.
        if (WebTool.instance.isDefinitelyApiRequest(url)) {
            return null
        }
        return interceptDownload(view, url) ?: super.shouldInterceptRequest(view, request)
    }

    /**
     * Older overload: there is no API-request check here, so every URL goes to interceptDownload.
     */
    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        return interceptDownload(view, url) ?: super.shouldInterceptRequest(view, url)
    }

    /**
     * Returns true when the URL was consumed here, and false to let the WebView load it.
     */
    private fun handleUrl(view: WebView, urlTemp: String): Boolean {
        var url = urlTemp

        // Reloads with a Referer taken from listener's serverURL. Returning true stops the WebView
        // from handling the original navigation as well.
        if (url.contains("wx.tenpay.com")) {
            val extraHeaders = HashMap<String, String?>()
            extraHeaders["Referer"] = listener?.getServerURL()
            view.loadUrl(url, extraHeaders)
            return true
        }
        try {
            // 支付宝、微信链接不做解码
            if (!url.startsWith("alipays://platformapi") && !url.startsWith("weixin://")) {
                // Percent-decoding, e.g. "a%20b" becomes "a b". A malformed escape throws
                // IllegalArgumentException, and the URL is then used undecoded.
                url = URLDecoder.decode(url, "UTF-8")
            }
        } catch (ignore: UnsupportedEncodingException) {
        } catch (ignore: IllegalArgumentException) {
        }
        if (url.startsWith("yy://return/")) {
            bridgerListener?.handlerReturnData(url)
            return true
        } else if (url.startsWith("yy://")) {
            bridgerListener?.flushMessageQueue()
            return true
        } else if (url.startsWith("http") || url.startsWith("https")) {
            // A null listener yields false, so the WebView loads the link itself.
            return listener?.interrupt(url) ?: false
        }

        val context = view.context

        if (handleCommonLink(context, url))
            return true

        if (url.startsWith("intent://")) {
            // A false result here (no matching app or a parse error) lets the WebView try the URL.
            return handleIntentUrl(context, url)
        }

        if (url.startsWith("weixin://wap/pay?")) {
            handleWeixinPay(context, url, view)
        } else if (url.startsWith("alipays://platformapi")) {
            handleAlipay(context, url)
        } else if (url.startsWith("esign://app/start")) {
            try {
                val realUrl = UrlParse.parseV1(url)
                L.d("realUrl-->$realUrl")
                val intentAction = Uri.parse(realUrl)
                val intent = Intent(Intent.ACTION_VIEW, intentAction)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // If no activity resolves, nothing starts, yet the URL still counts as consumed
                // through the final return true.
                if (intent.resolveActivity(view.context.packageManager) != null) {
                    view.context.startActivity(intent)
                }
            } catch (e: Exception) {
                L.d("parse--exp:" + e.message)
            }
        } else if (url.startsWith("weixin://dl/business/")) {
            try {
                val realUrl = UrlParse.parseV1(url)
                L.d("realUrl-->$realUrl")
                val intentAction = Uri.parse(realUrl)
                val intent = Intent(Intent.ACTION_VIEW, intentAction)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (intent.resolveActivity(view.context.packageManager) != null) {
                    view.context.startActivity(intent)
                } else {
                    // When no app can handle the deep link, realUrl is passed to
                    // WebTools.openWebpage.
                    WebTools.openWebpage(view.context, realUrl)
                }
            } catch (e: Exception) {
                L.d("parse--exp:" + e.message)
            }
        } else {
            // Unknown schemes go to the listener, which decides whether they are intercepted.
            return listener?.interrupt(url) ?: false
        }
        // Reached after the weixin, alipay and esign branches, whatever they started.
        return true
    }

    private fun interceptDownload(webView: WebView, url: String): WebResourceResponse? {
        try {
            // 资源处理部分
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                val file = getDownFilePath(webView.context, url)
                if (file != null) {
                    // The listener supplies the stream for the file mapped from this URL; null
                    // means nothing is served and default loading goes on.
                    val itemInput = listener?.onResponse(url, file)
                    if (itemInput != null) {
                        val filePath = file.absolutePath
                        val fileName = file.name // 获取文件名
                        val mineType = readFileMimeType(filePath, fileName)
                        // The MIME type comes from the file's path and name; the encoding is fixed
                        // to UTF-8.
                        return WebResourceResponse(mineType, "UTF-8", itemInput)
                    }
                }
            }
        } catch (e: Exception) {
            // 交由默认处理
        }
        // Any exception above also ends here, so default loading proceeds.
        return null
    }

    /**
     * 处理 tel/sms/mailto/geo 等常见跨协议跳转。
     * 命中时拉起系统应用并返回 true。
     */
    private fun handleCommonLink(context: Context, url: String): Boolean {
        // Geo links match only with the exact "geo:0,0?q=" prefix.
        if (!(url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:") || url.startsWith("geo:0,0?q="))
        ) {
            return false
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // If no app handles the link, the exception is swallowed and true is still returned,
            // so the WebView never loads the scheme.
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
        }
        return true
    }

    /**
     * 处理 Android 平台 WAP 跳转（Intent scheme），将 url 内容转化为 intent；
     * 返回 true 表示已启动对应应用。
     */
    private fun handleIntentUrl(context: Context, intentUrl: String): Boolean {
        try {
            if (!TextUtils.isEmpty(intentUrl) && intentUrl.startsWith("intent://")) {
                val packageManager = context.packageManager
                // The URI is parsed and restricted, then resolved with MATCH_DEFAULT_ONLY. It is
                // started only if an activity matches.
                val intent = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME)
                restrictToBrowsable(intent)
                val resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                if (resolveInfo != null) {
                    context.startActivity(intent)
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun handleWeixinPay(context: Context, url: String, webView: WebView) {
        if (WebTools.isWeixinAvilible(context)) {
            // A fresh NEW_TASK flag set after restrictToBrowsable replaces all flags the URI
            // carried.
            val intent = Intent.parseUri(url, 0)
            restrictToBrowsable(intent)
            intent.action = Intent.ACTION_VIEW
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show()
            // With WeChat absent, a toast is shown and the WebView steps back.
            webView.goBack()
        }
    }

    private fun handleAlipay(context: Context, url: String) {
        try {
            // Any failure while parsing or starting falls back to opening the original url through
            // WebTools.openWebpage.
            val intent = Intent.parseUri(url, 0)
            restrictToBrowsable(intent)
            intent.action = Intent.ACTION_VIEW
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            WebTools.openWebpage(context, url)
        }
    }

    /**
     * Limits a page-supplied intent to activities declared BROWSABLE. Explicit component and
     * selector are cleared so the intent is matched by its data, and URI-permission grant flags
     * are removed.
     */
    private fun restrictToBrowsable(intent: Intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        // Example: flags READ_URI_PERMISSION | NEW_TASK become NEW_TASK only, as every grant flag
        // is masked out.
        intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
    }
}
