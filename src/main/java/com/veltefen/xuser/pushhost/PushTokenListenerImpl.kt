/*
 * Reacts to a new push registration token. It passes the token to PushManager and, when the
 * current user id is known, sets it as the push alias of type "userId". When account and password
 * are stored, it sends the device token to the server through CgmJsonTransport.bindDeviceToken.
 * That upload reads the registration id again from UmengPushRegistry instead of using the token
 * argument. The server's answer is only logged.
 */
package com.veltefen.xuser.pushhost

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.common.core.application.appContext
import com.common.core.umeng.IPushTokenListener
import com.common.core.umeng.UmengPushRegistry
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonCallback
import com.veltefen.xuser.push.PushManager
import com.daltenex.utils.LogUtil
import com.daltenex.utils.StringUtils

class PushTokenListenerImpl : IPushTokenListener {

    override fun onTokenRegistered(token: String) {
        LogUtil.e("PUSH_TRACE", "PushTokenListenerImpl.onTokenRegistered: token=$token")
        PushManager.onRegistered(arrayOf(token))
        // Null when there is no self info or no userId; the !! below depends on
        // StringUtils.isEmpty treating null as empty.
        val userId = CommonUtils.getSelfInfo()?.userId?.toString()
        if (!StringUtils.isEmpty(userId)) {
            val alias = userId!!
            val push = UmengPushRegistry.push()
            push.setAlias(alias, "userId")
        }
        // This is the same stored-credentials test as PushClickHandlerImpl.isLoggedIn, written
        // inline. Without it no binding request is sent.
        if (!TextUtils.isEmpty(PreferenceHelper.getString("password"))
            && !TextUtils.isEmpty(PreferenceHelper.getString("account"))
            ) {
            bindDeviceToken()
        }
    }

    private fun bindDeviceToken() {
        val tempMap: MutableMap<String, String?> = HashMap()
        // The id comes from the registry, not from onTokenRegistered's argument, and may be null.
        // In that case an empty string is sent at the call below.
        val token = UmengPushRegistry.push().getRegistrationId(appContext)
        tempMap["deviceToken"] = token
        LogUtil.e(
            "PUSH_TRACE",
            "PushTokenListenerImpl.bindDeviceToken: tokenEmpty=${TextUtils.isEmpty(token)}, token=$token"
        )
        CgmJsonTransport.bindDeviceToken(
            token ?: "", object : LegacyJsonCallback {
                override fun onSuccess(obj: JSONObject) {
                    LogUtil.e("PUSH_TRACE", "PushTokenListenerImpl.bindDeviceToken success")
                }

                override fun onFail(throwable: Throwable) {
                    LogUtil.e("PUSH_TRACE", "PushTokenListenerImpl.bindDeviceToken fail: $throwable")
                }

                // Toast messages from the transport are ignored.
                override fun onToast(s: String) {
                }
            }
        )
    }
}
