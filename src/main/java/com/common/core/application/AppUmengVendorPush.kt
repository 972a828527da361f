/*
 * Gives false when the application does not implement IKtxApp, with no official-package check.
 */
package com.common.core.application

import com.common.application.IKtxApp

/** 单点判定:当前包推送通道是否走 Umeng 厂商渠道(方案 2)。 */
object AppUmengVendorPush {

    @JvmStatic
    fun isEnabled(): Boolean {
        val app = getAppContext() as? IKtxApp ?: return false
        return app.umengVendorPush()
    }
}
