/*
 * Turns the full response of a CMB WeChat payment request into UI actions for a FragmentActivity.
 * weixinPayCallback wraps dispatchWeixinPayResponse in a LegacyJsonFullCallback. The dispatcher
 * converts the fastjson root to org.json and hands it to OnPayResponseStored. It then opens the
 * mini program on code 0, stores the auth URL and calls sendAuth on 10001, or shows an error toast
 * for any other code. Errors go through showPayError, which stays silent when the view is not
 * alive, the message is blank or the owner is not an Activity.
 */
package com.veltefen.xuser.network.transport

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.ui.WeChatServiceHelper
import com.veltefen.xuser.utils.ToastUtils
import org.json.JSONException

/**
 * 招行微信支付 HTTP 回调里的 UI/URL 存取。
 */
object CmbPayUi {

    @JvmStatic
    fun isHostAlive(owner: LifecycleOwner?): Boolean = LifecycleJsonCallbacks.isOwnerAlive(owner)

    @JvmStatic
    fun canShowUi(owner: LifecycleOwner?): Boolean = LifecycleJsonCallbacks.isViewAlive(owner)

    /** 仅在界面可见、宿主为 Activity 且消息非空白时弹出提示。 */
    @JvmStatic
    fun showPayError(owner: LifecycleOwner?, message: String?) {
        if (!canShowUi(owner)) return
        if (message.isNullOrBlank()) return
        val ctx = owner as? Activity ?: return
        ToastUtils.showLong(ctx, message)
    }

    /**
     * 微信支付 JSON 根节点解析；10001 时调 [WeChatServiceHelper.sendAuth]。
     */
    @JvmStatic
    fun dispatchWeixinPayResponse(
        owner: FragmentActivity,
        root: JSONObject,
        authOrderUrl: String?,
        onStoreResponse: OnPayResponseStored,
        onAuthUrlStored: OnPayAuthUrlStored,
    ) {
        // If the host is no longer alive, the response is dropped entirely and nothing is stored.
        if (!isHostAlive(owner)) return
        try {
            val payJson = CgmJsonHelper.fullRootToOrgJson(root)
            // The converted JSON is stored before its code is read, so failing responses are
            // stored too; a conversion error skips storing.
            onStoreResponse.onStored(payJson)
            // org.json getInt throws JSONException when code is missing, which ends in the generic
            // failure toast.
            when (payJson.getInt("code")) {
                CmbPayResponse.SUCCESS -> {
                    val obj = payJson.getJSONObject("obj")
                    WeChatServiceHelper.launchMiniProgram(
                        owner,
                        obj.getString("cmbMiniAppId"),
                        obj.getString("payUrl"),
                    )
                }
                CmbPayResponse.NEED_AUTH -> {
                    // Without an auth order URL, no authorization is started and an error toast is
                    // shown instead.
                    if (authOrderUrl.isNullOrEmpty()) {
                        showPayError(owner, "微信支付异常")
                        return
                    }
                    onAuthUrlStored.onStored(authOrderUrl)
                    WeChatServiceHelper.sendAuth(owner)
                }
                else -> {
                    // optString returns an empty string for a missing key, so a blank msg falls
                    // back to errmsg and then to the default text; for example, {code:5,
                    // errmsg:"x"} shows 微信支付异常：x.
                    var msg = payJson.optString("msg")
                    if (msg.isNullOrBlank()) {
                        msg = payJson.optString("errmsg")
                    }
                    if (msg.isNullOrBlank()) {
                        msg = "支付失败"
                    }
                    showPayError(owner, "微信支付异常：$msg")
                }
            }
        } catch (_: JSONException) {
            showPayError(owner, "微信支付失败")
        } catch (_: Exception) {
            showPayError(owner, "微信支付失败")
        }
    }

    /**
     * 将全量回包交给 [dispatchWeixinPayResponse] 处理的回调。
     */
    @JvmStatic
    fun weixinPayCallback(
        owner: FragmentActivity,
        authOrderUrl: String?,
        onStoreResponse: OnPayResponseStored,
        onAuthUrlStored: OnPayAuthUrlStored,
    ): LegacyJsonFullCallback =
        object : LegacyJsonFullCallback {
            override fun onResponse(root: JSONObject) {
                dispatchWeixinPayResponse(owner, root, authOrderUrl, onStoreResponse, onAuthUrlStored)
            }

            override fun onFail(throwable: Throwable) {
                showPayError(owner, throwable.message ?: "微信支付失败")
            }

            override fun onToast(message: String) {
                showPayError(owner, message)
            }

            override fun onFinish() {}
        }

    fun interface OnPayResponseStored {
        fun onStored(responseObj: org.json.JSONObject)
    }

    fun interface OnPayAuthUrlStored {
        fun onStored(url: String)
    }
}
