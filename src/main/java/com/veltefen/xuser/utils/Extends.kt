package com.veltefen.xuser.utils

import android.content.Context
import com.talmeria.xlib.CGMManager
import com.talmeria.xlib.ble.operation.OperationCallback
import com.veltefen.xuser.common.AppGlobals

/**
 * The app's secret for the Weitai CGM SDK. None ships with this build, so the SDK's account check
 * refuses it and AppGlobals.isInitSdk stays false.
 */
private const val WEITAI_SDK_SECRET = "YOUR_WEITAI_SDK_SECRET"

/**
 * Starts the Weitai CGM SDK; AppGlobals.isInitSdk follows its result when it arrives. Returns
 * true once the start was handed to the SDK.
 */
fun initWeiTaiSdk(context: Context): Boolean {
    CGMManager.instance().init(context.applicationContext, WEITAI_SDK_SECRET, object : OperationCallback {
        override fun onSuccess() {
            AppGlobals.isInitSdk = true
        }

        override fun onFailure(errorCode: Int) {
            AppGlobals.isInitSdk = false
        }
    })
    return true
}
