/*
 * Runs accountAuth with the secret first; only its success leads to realInit with the context and
 * callback, while its error code is passed straight to the caller.
 */
package com.talmeria.xlib

import android.content.Context

import com.talmeria.xlib.ble.operation.OperationCallback

internal suspend inline fun CGMManager.cgmManagerInit(secretForCheck: String,
                               context: Context,
                               callback: OperationCallback?) {
    accountAuth(secretForCheck, object : OperationCallback {
        override fun onSuccess() {
            realInit(context, callback)
        }

        override fun onFailure(errorCode: Int) {
            callback?.onFailure(errorCode)
        }
    })
}
