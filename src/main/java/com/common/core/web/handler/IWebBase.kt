/*
 * Contract for a web bridge handler. Nine notify methods share one signature: a lifecycle owner,
 * the WebBridgerHelper, a raw String payload and a CallBackFunction. Because of that shared
 * signature, a dispatcher can call any of them the same way. Implementations must also hold two
 * mutable properties, handler and SERVER_URL.
 */
package com.common.core.web.handler

import androidx.lifecycle.LifecycleOwner

import com.common.core.web.WebBridgerHelper
import com.common.core.web.bridge.CallBackFunction

interface IWebBase {
    /**
     * Typed as Any?, so readers must cast it, and null is a legal value.
     */
    var handler: Any?
    var SERVER_URL: String
    fun notifyApp(life: LifecycleOwner, webView: WebBridgerHelper, data: String, callBack: CallBackFunction)
    fun notifyDemo(life: LifecycleOwner, webView: WebBridgerHelper, data: String, callBack: CallBackFunction)
    fun notifyBack(life: LifecycleOwner, webView: WebBridgerHelper, data: String, callBack: CallBackFunction)
    fun notifyLogin(life: LifecycleOwner, webView: WebBridgerHelper, data: String, callBack: CallBackFunction)
    fun notifyToken(life: LifecycleOwner, webView: WebBridgerHelper, data: String, callBack: CallBackFunction)
    fun notifyPay(life: LifecycleOwner, webView: WebBridgerHelper, data: String, callBack: CallBackFunction)
    fun notifyImg(life: LifecycleOwner, webView: WebBridgerHelper, data: String, callBack: CallBackFunction)
    fun notifyUpload(life: LifecycleOwner, webView: WebBridgerHelper, data: String, callBack: CallBackFunction)
    fun notifyBarStatus(life: LifecycleOwner, webView: WebBridgerHelper, data: String, callBack: CallBackFunction)
}
