/*
 * Turns an account-check HTTP reply into an OperationCallback result: outer code 1 plus nested
 * code 200 stores the nested data string under "author.token" and reports success, any other
 * parsed reply reports failure 3 or 4, and a transport failure reports 1.
 */
package com.talmeria.xlib

import com.talmeria.xlib.ble.operation.OperationCallback
import com.talmeria.xlib.net.http.RequestCallback
import com.talmeria.xlib.util.LogUtil
import com.talmeria.xlib.util.sp.SharedPreferencesUtils

import org.json.JSONObject

class CGMManagerAccountAuthCallback
constructor(private val callback: OperationCallback?) : RequestCallback {

    override fun onSuccess(result: String?) {
        // When result is null, neither success nor failure is reported, so the callback is never
        // called.
        result?.also {
            LogUtil.eAiDEX(it.toString())
            val json = JSONObject(it)
            if (json.optInt("code") == 1) {
                json.optJSONObject("data")?.also {
                    if (it.optInt("code") == 200) {
                        val token = it.optString("data")
                        SharedPreferencesUtils.instance().putStringParam("author.token", token)
                        callback?.onSuccess()
                    } else {
                        callback?.onFailure(4)
                    }
                } ?: callback?.onFailure(3)
            } else {
                callback?.onFailure(3)
            }
        }
    }

    override fun onFailure(code: Int, msg: String?) {
        callback?.onFailure(1)
        LogUtil.dAiDEX("CGM_LOG --> init fail, network unavailable")
    }

}
