/*
 * Suspending function object that, when called with a coroutine scope, starts device authorization
 * on the manager for serial number sn.
 */
package com.talmeria.xlib

import com.talmeria.xlib.ble.operation.OperationCallback
import kotlinx.coroutines.CoroutineScope

internal class CGMManagerPair2(val manager: CGMManager, val sn: String, val callback: OperationCallback) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.deviceAuth(sn, object : OperationCallback {
            override fun onSuccess() {
            }

            override fun onFailure(code: Int) {
            }
        })
    }
}
