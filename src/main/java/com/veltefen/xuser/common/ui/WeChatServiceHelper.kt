/*
 * Wraps the WeChat open SDK for this module. One registered IWXAPI instance is created lazily and
 * shared by every other method. The auth, mini-program and payment builders each fill in a request
 * and pass it to sendReq, which checks that the WeChat client is installed and shows a toast on
 * failure. handleIntent passes incoming intents to the same instance, so responses reach the
 * caller's IWXAPIEventHandler.
 */
package com.veltefen.xuser.common.ui

import android.content.Context
import android.content.Intent
import com.veltefen.xuser.utils.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONException
import org.json.JSONObject

/** User-module WeChat registration, auth, mini-program pay and customer service helpers. */
object WeChatServiceHelper {

    /**
     * Volatile so that the unlocked read in wxApi sees an instance another thread has already
     * published.
     */
    @Volatile
    private var api: IWXAPI? = null

    @JvmStatic
    fun wxApi(context: Context): IWXAPI {
        // Only the application context reaches the SDK, so the long-lived singleton never holds on
        // to an Activity passed in by a caller.
        val appContext = context.applicationContext
        // Double-checked locking: the first read skips the lock once the API exists, and the
        // re-check inside the lock stops two threads that both saw null from creating and
        // registering two instances.
        return api ?: synchronized(this) {
            api ?: WXAPIFactory.createWXAPI(
                appContext,
                "YOUR_WECHAT_APP_ID",
                true,
            ).also {
                // Registration happens before the instance is assigned to api, so other threads
                // only see an instance that is already registered.
                it.registerApp("YOUR_WECHAT_APP_ID")
                api = it
            }
        }
    }

    @JvmStatic
    fun handleIntent(context: Context, intent: Intent, handler: IWXAPIEventHandler) {
        wxApi(context).handleIntent(intent, handler)
    }

    @JvmStatic
    fun sendReq(context: Context, req: BaseReq): Boolean {
        val iwxapi = wxApi(context)
        // A missing client returns false without sending anything, the same result the caller gets
        // when the SDK send fails.
        if (!iwxapi.isWXAppInstalled) {
            ToastUtils.show(context, "您还未安装微信客户端")
            return false
        }
        val success = iwxapi.sendReq(req)
        if (!success) {
            ToastUtils.showLong(context, "微信请求发送失败")
        }
        return success
    }

    @JvmStatic
    fun sendAuth(context: Context): Boolean {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        return sendReq(context, req)
    }

    @JvmStatic
    fun launchMiniProgram(context: Context, userName: String?, path: String?): Boolean {
        // A null or empty userName stops the launch with a toast before any request is built; a
        // null path is sent as an empty string.
        if (userName.isNullOrEmpty()) {
            ToastUtils.showLong(context, "微信支付参数异常")
            return false
        }
        val req = WXLaunchMiniProgram.Req().apply {
            this.userName = userName
            this.path = path ?: ""
            miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        }
        return sendReq(context, req)
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun payWithObj(context: Context, obj: JSONObject): Boolean {
        val req = PayReq().apply {
            // getString throws JSONException for any missing key, so an incomplete payment object
            // fails before sendReq and the exception reaches the caller.
            appId = obj.getString("appid")
            partnerId = obj.getString("partnerid")
            prepayId = obj.getString("prepayid")
            packageValue = obj.getString("package")
            nonceStr = obj.getString("noncestr")
            timeStamp = obj.getString("timestamp")
            sign = obj.getString("sign")
        }
        return sendReq(context, req)
    }

    @JvmStatic
    fun openCustomerService(context: Context, url: String?) {
        val req = WXOpenCustomerServiceChat.Req().apply {
            corpId = "YOUR_WECHAT_CORP_ID"
            this.url = url
        }
        // Sends directly through the API, so unlike sendReq there is no install check and no
        // toast, and the send result is discarded.
        wxApi(context).sendReq(req)
    }
}
