/*
 * Routes payment URLs caught from an in-app web page into WeChat or Alipay flows, with one
 * PaySession per activity. attach registers the session's receiver for the WeChat auth broadcast.
 * tryHandle matches a URL to a flow and reports whether it consumed it, and detach unregisters and
 * drops the session. Each flow stores the current URL and the latest server JSON on the session,
 * fetches or posts order parameters with the stored token, and passes the reply to the WeChat
 * helper or the Alipay SDK. Alipay SDK calls run on background threads and report back through a
 * main-looper handler, which can start another server request.
 */
package com.veltefen.xuser.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.PayTask
import com.common.core.util.AppAuthUrl
import com.common.core.web.AppWebNavigationHost
import com.veltefen.xuser.activity.WebViewActivity
import com.veltefen.xuser.common.ui.WeChatServiceHelper
import com.veltefen.xuser.discovery.activity.PayResult
import com.veltefen.xuser.network.transport.CgmJsonHelper
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.CmbPayUi
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks
import com.veltefen.xuser.utils.JsonUtil
import com.veltefen.xuser.utils.ToastUtils
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Scanner
import java.util.WeakHashMap
import org.json.JSONException
import org.json.JSONObject

/** H5 商品支付（微信/支付宝）。 */
object WebGoodsPayCoordinator {

    /**
     * Message codes for the handler; the SDK threads tag their results with these to show which
     * SDK call finished.
     */
    private const val SDK_PAY_FLAG = 1
    private const val SDK_AUTH_FLAG = 3

    /**
     * Weakly keyed by activity, so an activity that is never detached does not stay pinned by the
     * map key; detach is still needed to unregister the receiver.
     */
    private val sessions = WeakHashMap<FragmentActivity, PaySession>()

    @JvmStatic
    fun attach(activity: FragmentActivity) {
        // Creates the session on first use; calling attach again is harmless because
        // ensureReceiver returns early once a receiver exists.
        session(activity).ensureReceiver()
    }

    @JvmStatic
    fun detach(activity: FragmentActivity) {
        // Removing before release means a later attach or tryHandle builds a fresh session with a
        // new receiver.
        sessions.remove(activity)?.release()
    }

    @JvmStatic
    fun tryHandle(host: AppWebNavigationHost, url: String): Boolean {
        // Only FragmentActivity hosts get a session; for any other host the URL is reported as not
        // handled, so the caller's normal navigation proceeds.
        val fa = host.activity as? FragmentActivity ?: return false
        return session(fa).tryHandle(url)
    }

    /**
     * Performs a blocking HTTP GET and parses the whole body as one JSON object; it returns null
     * for a null or empty URL and for any network or parse error.
     */
    @JvmStatic
    fun getHtmlJsonByUrl(urlTemp: String?): JSONObject? {
        if (urlTemp.isNullOrEmpty()) return null
        return try {
            val uc = URL(urlTemp).openConnection() as HttpURLConnection
            InputStreamReader(uc.inputStream, Charsets.UTF_8).use { reader ->
                Scanner(reader).use { scanner ->
                    val sb = StringBuilder()
                    // nextLine drops line breaks, so the pieces are joined with no separator; this
                    // is harmless for JSON, where newlines are only whitespace.
                    while (scanner.hasNext()) sb.append(scanner.nextLine())
                    JSONObject(sb.toString())
                }
            }
        } catch (_: Exception) {
            // Callers treat null as failure: wxPay and aliPay show a toast when responseObj is
            // null.
            null
        }
    }

    private fun session(activity: FragmentActivity): PaySession =
        sessions.getOrPut(activity) { PaySession(activity) }

    /**
     * Holds the per-activity payment state; currentUrl and responseObj are overwritten by each new
     * flow and read later by the async callbacks, so two overlapping payments on one activity
     * share them.
     */
    private class PaySession(private val activity: FragmentActivity) {

        private var receiver: BroadcastReceiver? = null
        private var wxPayPending = false
        private var currentUrl = ""
        private var responseObj: JSONObject? = null
        /**
         * 1 means the flow began from an alipay_goods page URL, and 2 means it began from an
         * alipay/auth order URL; handleSdkAuthFlag branches on this after a successful auth.
         */
        private var aliPayStyle = 1

        /**
         * Bound to the main looper, so SDK results posted from worker threads are handled on the
         * UI thread, where toasts and new activities can be started.
         */
        private val handler: Handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    SDK_PAY_FLAG -> { }
                    // Only auth results are acted on; a finished payV2 arrives here as
                    // SDK_PAY_FLAG and goes to the empty branch.
                    SDK_AUTH_FLAG -> {
                        @Suppress("UNCHECKED_CAST")
                        val result: Map<String, String> = msg.obj as? Map<String, String> ?: return
                        handleSdkAuthFlag(result)
                    }
                    else -> { }
                }
            }
        }

        fun ensureReceiver() {
            if (receiver != null) return
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    when (intent?.action) {
                        "wx_auth" -> {
                            // A missing errCode falls back to -3, a non-zero value, so the
                            // broadcast is treated as a failed auth and only the pending flag is
                            // cleared.
                            val errCode = intent!!.getIntExtra("errCode", -3)
                            when (errCode) {
                                0 -> {
                                    // A missing code becomes an empty string rather than null, so
                                    // the flow continues and sends an empty auth code.
                                    val code = intent.getStringExtra("code") ?: ""
                                    onWxAuthSuccess(code)
                                }
                                else -> clearWxPayPending()
                            }
                        }
                    }
                }
            }
            CommonUtils.registerReceiverCompat(
                activity,
                receiver!!,
                IntentFilter("wx_auth"),
            )
        }

        /**
         * Unregistering is wrapped in runCatching because unregisterReceiver throws if the
         * receiver is not registered; pending handler messages are dropped so SDK results arriving
         * later do nothing.
         */
        fun release() {
            receiver?.let { r ->
                runCatching { activity.unregisterReceiver(r) }
            }
            receiver = null
            handler.removeCallbacksAndMessages(null)
        }

        fun tryHandle(url: String): Boolean {
            // Re-registers the receiver if release already ran, so a session reused after release
            // still hears the WeChat auth broadcast.
            ensureReceiver()
            when {
                // Branches are tested in order and the first match wins, so a URL containing both
                // wxpay_goods and wechat/auth takes this branch when the host check passes.
                url.contains("wxpay_goods") && AppAuthUrl.isVeltefenHostedUrl(url) -> {
                    wxPayPending = true
                    currentUrl = url
                    // Only starts WeChat auth here; the payment continues when the receiver
                    // delivers the code to onWxAuthSuccess.
                    WeChatServiceHelper.sendAuth(activity)
                }
                url.contains("wechat/auth") -> {
                    wxPayPending = true
                    currentUrl = url
                    // The order number is the text after the last slash, e.g.
                    // ".../wechat/auth/A123" gives "A123"; a trailing slash gives an empty order
                    // number.
                    val orderNo = url.substring(url.lastIndexOf("/") + 1)
                    val payJson = JsonUtil.toJsonObject(
                        hashMapOf(
                            "appver" to "10.3.10",
                            "token" to PreferenceHelper.getString("com.veltefen.xuser.token"),
                            "orderNo" to orderNo,
                            "wxpay_version" to "v1",
                            "authCode" to "",
                        )
                    )
                    // Passes the original URL to the callback, unlike the post-auth request in
                    // onWxAuthSuccess, which passes null.
                    CgmJsonTransport.weixinPay(payJson, createWeixinPayCallback(url))
                }
                url.contains("alipay_goods") && AppAuthUrl.isVeltefenHostedUrl(url) -> {
                    aliPayStyle = 1
                    currentUrl = url
                    // Fetches the order JSON synchronously from the page URL with the app
                    // parameters added, then tries to pay with that result straight away.
                    responseObj = getHtmlJsonByUrl(buildAlipayGoodsUrl(url))
                    aliPay()
                }
                url.contains("alipay/auth") -> {
                    aliPayStyle = 2
                    currentUrl = url
                    val orderNo = currentUrl.substring(currentUrl.lastIndexOf("/") + 1)
                    val authOrderArgs = hashMapOf<String, String?>(
                        "appver" to "10.3.10",
                        "token" to PreferenceHelper.getString("com.veltefen.xuser.token"),
                        "orderNo" to orderNo,
                        "alipay_version" to "v1",
                        "authCode" to "",
                    )
                    // The reply is handled by handleAliPayAuthResponse through
                    // createAliPayCallback.
                    CgmJsonTransport.aliPay(JsonUtil.toJsonObject(authOrderArgs), createAliPayCallback())
                }
                else -> return false
            }
            return true
        }

        /**
         * Runs when the WeChat auth broadcast reports success; the currentUrl set by tryHandle
         * decides whether the code is posted through the transport or appended to a GET on the
         * page URL.
         */
        private fun onWxAuthSuccess(authCode: String) {
            if (currentUrl.contains("pay/cmb/wechat/auth")) {
                val orderNo = currentUrl.substring(currentUrl.lastIndexOf("/") + 1)
                val payJson = JsonUtil.toJsonObject(
                    hashMapOf(
                        "appver" to "10.3.10",
                        "token" to PreferenceHelper.getString("com.veltefen.xuser.token"),
                        "orderNo" to orderNo,
                        "wxpay_version" to "v1",
                        "authCode" to authCode,
                    )
                )
                CgmJsonTransport.weixinPay(payJson, createWeixinPayCallback(null))
            } else {
                // Appends the parameters with "?", so this assumes currentUrl has no query string
                // of its own, unlike buildAlipayGoodsUrl.
                responseObj = getHtmlJsonByUrl(
                    "$currentUrl?appver=10.3.10&token=${PreferenceHelper.getString("com.veltefen.xuser.token")}" +
                        "&wxpay_version=v1&auth_code=$authCode"
                )
                clearWxPayPending()
                wxPay()
            }
        }

        private fun wxPay() {
            val o = responseObj ?: run {
                ToastUtils.showLong(activity, "微信支付失败")
                return
            }
            try {
                val code = o.getInt("code")
                // A positive code is a server-side error and stops the flow; if code is missing,
                // the exception is only logged and the method still tries to read obj.
                if (code > 0) {
                    ToastUtils.showLong(activity, "微信支付参数异常：${o.getString("errmsg")}")
                    return
                }
            } catch (e: JSONException) {
                Log.e("WebGoodsPay", "wxPay code", e)
            }
            try {
                val obj = o.getJSONObject("obj")
                WeChatServiceHelper.payWithObj(activity, obj)
            } catch (_: Exception) {
                ToastUtils.showLong(activity, "微信支付失败")
            }
        }

        /**
         * On code 0 it pays with the signed order string; on 10001 the server asks for Alipay
         * authorization first, and a successful result comes back through handleSdkAuthFlag, which
         * fetches the order again and re-enters this method.
         */
        private fun aliPay() {
            val o = responseObj ?: run {
                ToastUtils.showLong(activity, "支付宝支付失败")
                return
            }
            try {
                when (val code = o.getInt("code")) {
                    0 -> {
                        val obj = o.getJSONObject("obj")
                        // The sign is URL-encoded and wrapped in double quotes before it is
                        // appended to sign_str, unlike buildAlipayAuthInfo, which appends it raw.
                        val info = obj.getString("sign_str") + "&sign=\"" +
                            URLEncoder.encode(obj.getString("sign"), "UTF-8") + "\""
                        // payV2 and authV2 block until the Alipay UI returns, so they run on a new
                        // thread and post their result to the main-looper handler.
                        Thread {
                            val alipay = PayTask(activity)
                            val result = alipay.payV2(info, true)
                            val msg = Message.obtain().apply {
                                what = SDK_PAY_FLAG
                                this.obj = result
                            }
                            handler.sendMessage(msg)
                        }.start()
                    }
                    10001 -> {
                        val obj = o.getJSONObject("obj")
                        val auth = buildAlipayAuthInfo(obj)
                        Thread {
                            val authTask = AuthTask(activity)
                            val result = authTask.authV2(auth, true)
                            val msg = Message.obtain().apply {
                                what = SDK_AUTH_FLAG
                                this.obj = result
                            }
                            handler.sendMessage(msg)
                        }.start()
                    }
                    else -> {
                        // Falls back to the msg field when errmsg is blank or absent.
                        val errmsg = o.optString("errmsg").ifBlank { o.optString("msg") }
                        ToastUtils.showLong(activity, "支付宝支付异常：$errmsg")
                    }
                }
            } catch (e: Exception) {
                Log.e("WebGoodsPay", "aliPay", e)
            }
        }

        /**
         * Status 9000 means the SDK call succeeded; the result_code inside the memo then decides
         * the next step. For example, memo "success=true&result_code=200&auth_code=X1" gives
         * result_code "200".
         */
        private fun handleSdkAuthFlag(result: Map<String, String>) {
            val authResult = PayResult(result)
            val memo = authResult.result
            val resultStatus = authResult.resultStatus
            if (TextUtils.equals(resultStatus, "9000")) {
                var result_code = ""
                for (content in memo.split("&")) {
                    if (content.contains("result_code=")) {
                        // Takes the text after the last '=', so a value that itself contains '='
                        // keeps only its final part.
                        result_code = content.substring(content.lastIndexOf("=") + 1)
                        break
                    }
                }
                if (TextUtils.equals(result_code, "200")) {
                    var result_alipay = ""
                    var auth_code = ""
                    if (aliPayStyle == 1) {
                        // For page-started flows the whole SDK result string is appended as extra
                        // query parameters to the goods URL, and the refetched JSON is paid
                        // through aliPay.
                        result_alipay = authResult.result?.trim().orEmpty()
                        if (result_alipay.isEmpty()) {
                            ToastUtils.show(activity, "支付宝授权失败")
                            return
                        }
                        responseObj = getHtmlJsonByUrl(
                            "${buildAlipayGoodsUrl(currentUrl)}&$result_alipay"
                        )
                        aliPay()
                    } else {
                        // For order-started flows, result_code and auth_code are parsed from the
                        // memo again, with the last occurrence winning, and posted to the server
                        // with the order number.
                        for (content in memo.split("&")) {
                            if (content.contains("result_code=")) {
                                result_code = content.substring(content.lastIndexOf("=") + 1)
                            }
                            if (content.contains("auth_code=")) {
                                auth_code = content.substring(content.lastIndexOf("=") + 1)
                            }
                        }
                        val orderNo = currentUrl.substring(currentUrl.lastIndexOf("/") + 1)
                        val authJson = JsonUtil.toJsonObject(
                            hashMapOf(
                                "appver" to "10.3.10",
                                "token" to PreferenceHelper.getString("com.veltefen.xuser.token"),
                                "orderNo" to orderNo,
                                "resultCode" to result_code,
                                "authCode" to auth_code,
                            )
                        )
                        CgmJsonTransport.aliPay(authJson, createAliPayCallback())
                    }
                } else if (TextUtils.equals(result_code, "202")) {
                    ToastUtils.show(activity, "系统异常，请稍后再试或联系支付宝技术支持")
                } else if (TextUtils.equals(result_code, "1005")) {
                    ToastUtils.show(activity, "账户已冻结，如有疑问，请联系支付宝技术支持")
                }
            } else if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtils.show(activity, "授权未成功，请授权之后再重新支付")
            } else {
                // Unrecognized statuses show the raw memo to the user.
                ToastUtils.show(activity, memo)
            }
        }

        private fun handleAliPayAuthResponse(aliPayObj: com.alibaba.fastjson.JSONObject) {
            // The fastjson reply is converted to an org.json object; nothing is stored if the
            // owner is gone, and the stored reply is not acted on if the view is gone.
            if (!LifecycleJsonCallbacks.isOwnerAlive(activity)) return
            val json = try {
                CgmJsonHelper.fullRootToOrgJson(aliPayObj)
            } catch (e: JSONException) {
                Log.e("WebGoodsPay", "handleAliPayAuthResponse", e)
                return
            }
            responseObj = json
            if (!LifecycleJsonCallbacks.isViewAlive(activity)) return
            val o = responseObj ?: run {
                ToastUtils.showLong(activity, "支付宝支付失败")
                return
            }
            try {
                when (val code = o.getInt("code")) {
                    0 -> {
                        val obj = o.getJSONObject("obj")
                        // Code 0 on this path opens the returned payUrl in the app's web view
                        // rather than calling the Alipay pay SDK.
                        val payUrl = obj.getString("payUrl")
                        val intent = Intent(activity, WebViewActivity::class.java)
                        intent.putExtra("TITLE", "")
                        intent.putExtra("com.nu.extra.url", payUrl)
                        activity.startActivity(intent)
                    }
                    10001 -> {
                        val obj = o.getJSONObject("obj")
                        // Unlike aliPay, the auth string here is sign_str alone, with no sign
                        // fields appended.
                        val auth = obj.getString("sign_str")
                        Thread {
                            val authTask = AuthTask(activity)
                            val result = authTask.authV2(auth, true)
                            val msg = Message.obtain().apply {
                                what = SDK_AUTH_FLAG
                                this.obj = result
                            }
                            handler.sendMessage(msg)
                        }.start()
                    }
                    else -> {
                        ToastUtils.showLong(activity, "支付宝支付异常：${o.getString("msg")}")
                    }
                }
            } catch (_: Exception) { }
        }

        private fun createAliPayCallback(): LegacyJsonFullCallback =
            object : LegacyJsonFullCallback {
                override fun onResponse(response: com.alibaba.fastjson.JSONObject) {
                    handleAliPayAuthResponse(response)
                }

                // Failures and toasts from the Alipay request are ignored, so a failed request
                // leaves the page with no feedback.
                override fun onFail(error: Throwable) {
                    // no-op for goods flow
                }

                override fun onToast(msg: String) { }
            }

        private fun createWeixinPayCallback(authOrderUrl: String?): LegacyJsonFullCallback {
            // Wraps the shared WeChat pay callback; the lambdas passed to it keep responseObj and
            // currentUrl on this session up to date.
            val delegate = CmbPayUi.weixinPayCallback(
                activity,
                authOrderUrl,
                { json ->
                    responseObj = json
                    try {
                        val code = json.getInt("code")
                        // Clears the pending flag for every code except 10001, the value that the
                        // Alipay handlers here also treat as needing authorization first.
                        if (code == 0 || code != 10001) {
                            clearWxPayPending()
                        }
                    } catch (e: JSONException) {
                        // A reply with no readable code also ends the pending state.
                        clearWxPayPending()
                        Log.e("WebGoodsPay", "weixinPayCallback", e)
                    }
                },
                { url -> currentUrl = url },
            )
            return object : LegacyJsonFullCallback {
                override fun onResponse(response: com.alibaba.fastjson.JSONObject) {
                    delegate.onResponse(response)
                }

                override fun onFail(error: Throwable) {
                    // Clears the pending flag before delegating, so it is reset even if the
                    // delegate throws.
                    clearWxPayPending()
                    delegate.onFail(error)
                }

                override fun onToast(msg: String) {
                    delegate.onToast(msg)
                }

                override fun onFinish() {
                    delegate.onFinish()
                }
            }
        }

        fun clearWxPayPending() {
            wxPayPending = false
        }

        private fun buildAlipayGoodsUrl(goodsUrl: String): String {
            val params = "appver=10.3.10" +
                "&token=${PreferenceHelper.getString("com.veltefen.xuser.token")}&alipay_version=v1"
            // Joins with "&" when the URL already has a query and "?" otherwise; e.g. "h/p?id=1"
            // gives "h/p?id=1&appver=...".
            return if (goodsUrl.contains("?")) "$goodsUrl&$params" else "$goodsUrl?$params"
        }

        /**
         * A missing sign becomes empty and a missing sign_type defaults to RSA; the values are
         * appended without encoding.
         */
        private fun buildAlipayAuthInfo(payObj: JSONObject): String =
            payObj.getString("sign_str") + "&sign=" + payObj.optString("sign", "") +
                "&sign_type=" + payObj.optString("sign_type", "RSA")
    }
}
