/*
 * Adapts a NewSensorCallback onto an OperationCallback by forwarding success and failure codes
 * unchanged, while progress updates are dropped and the wrapped callback never sees them.
 */
package com.talmeria.xlib

import com.talmeria.xlib.ble.operation.NewSensorCallback
import com.talmeria.xlib.ble.operation.OperationCallback

class CGMManagerNewSensorCallback
constructor(private val callback: OperationCallback) : NewSensorCallback {

    override fun onSuccess() {
        callback.onSuccess()
    }

    override fun onFailure(errorCode: Int) {
        callback.onFailure(errorCode)
    }

    override fun onProgress(progress: Int) {

    }

}
