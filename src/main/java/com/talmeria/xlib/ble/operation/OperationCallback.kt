package com.talmeria.xlib.ble.operation

/**
 * Result of an SDK operation; onFailure carries the SDK's error code.
 */
interface OperationCallback {
    fun onSuccess()

    fun onFailure(errorCode: Int)
}
