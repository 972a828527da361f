/*
 * Maps a device-authorization HTTP reply onto an OperationCallback: success only when the outer
 * code is 1 and the nested data object's code is 200, every other parsed reply reports 117, and a
 * transport failure reports 118.
 */
package com.talmeria.xlib

import com.talmeria.xlib.ble.operation.OperationCallback
import com.talmeria.xlib.net.http.RequestCallback

import org.json.JSONObject

class CGMManagerDeviceAuthCallback
constructor(private val callback: OperationCallback) : RequestCallback {

    override fun onSuccess(result: String?) {

        // A null result triggers no callback at all.
        result?.also {
            val json = JSONObject(it)
            if (json.optInt("code") == 1) {
                json.optJSONObject("data")?.also {
                    if (it.optInt("code") == 200) {
                        callback.onSuccess()
                    } else {
                        callback.onFailure(117)
                    }
                } ?: callback.onFailure(117)
            } else {
                callback.onFailure(117)
            }
        }

    }

    override fun onFailure(code: Int, msg: String?) {
        callback.onFailure(118)
    }

}
