package com.talmeria.xlib.ble.operation

interface NewSensorCallback {
    fun onSuccess()

    fun onFailure(errorCode: Int)

    fun onProgress(progress: Int)
}
