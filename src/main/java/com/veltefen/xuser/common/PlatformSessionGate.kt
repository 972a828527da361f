/*
 * Decides whether the platform login session has been lost. If it has, the user is sent to
 * LoginActivity and every tracked activity is finished.
 */
package com.veltefen.xuser.common

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.common.core.im.session.ImKickedOfflineGate
import com.veltefen.xuser.account.activity.LoginActivity
import com.veltefen.xuser.network.http.LoginHelper

/**
 * 平台 token / 会话是否真实失效。
 */
object PlatformSessionGate {

    @JvmStatic
    fun isSessionLost(): Boolean {
        if (LoginHelper.isLogout()) return true
        if (ImKickedOfflineGate.isKickedByOtherDevice()) return true
        // When the platform is not logged in, stat 1 also needs a saved account plus either a
        // password or an open id.
        if (!LoginHelper.isPlatformLogined()) {
            if (!LoginHelper.hasLocalPlatformSession()) return true

            val stat = LoginHelper.getPlatformStat()
            if (stat == 1) {
                if (TextUtils.isEmpty(PreferenceHelper.getString("account"))) return true
                if (TextUtils.isEmpty(PreferenceHelper.getString("password"))
                    && TextUtils.isEmpty(
                        PreferenceHelper.getString("com.veltefen.wx.open.id")
                    )
                ) {
                    return true
                }
            }
        }
        // Even when every earlier check passes, missing self info still counts as a lost session.
        return CommonUtils.getSelfInfo() == null
    }

    @JvmStatic
    fun redirectToLoginIfSessionLost(context: Context): Boolean {
        // Returns true only after starting login and finishing activities.
        if (!isSessionLost()) return false
        context.startActivity(Intent(context, LoginActivity::class.java))
        AppActivityManager.finishAll()
        return true
    }
}
