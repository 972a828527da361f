/*
 * Adapts X5 WebChromeClient callbacks to an IWebHelperListener that is read from the owning IWeb
 * on every call, so a listener set later still receives events. Most overrides offer the event to
 * the listener first. They wrap X5 result objects (file chooser, permission, geolocation, JS
 * dialog, new window) in small private adapters. They fall back to the superclass only when there
 * is no listener or it returns false. Progress, title and icon events are forwarded only for the
 * WebView currently bound to the IWeb.
 */
package com.lib.web.v3.impl.x5

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import com.common.core.L
import com.common.core.web.IWeb
import com.common.core.web.listener.IWebHelperListener
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class X5WebChromeClientImpl(private val iWeb: IWeb) : WebChromeClient() {

    /**
     * Callback of the most recent file chooser request; a new request first answers the previous
     * one with an empty array so the page is not left waiting.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null

    private fun getListener(): IWebHelperListener? {
        return iWeb.listener
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // Events raised by any other WebView using this client, such as one handed out through
        // onCreateWindow, are dropped here.
        if (view == iWeb.web) {
            getListener()?.onProgressChanged(iWeb, newProgress)
        }
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        if (view == iWeb.web) {
            getListener()?.onTitleChanged(iWeb, title)
        }
    }

    override fun onReceivedIcon(view: WebView, icon: Bitmap) {
        if (view == iWeb.web) {
            getListener()?.onIconChanged(iWeb, icon)
        }
    }

    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
        if (mFilePathCallback != null) {
            // Failures while answering a stale callback are swallowed so the new request still
            // proceeds.
            try {
                mFilePathCallback?.onReceiveValue(arrayOf())
            } catch (ignored: Throwable) {
            }
        }
        mFilePathCallback = filePathCallback
        var result = false
        getListener()?.apply {
            result = onShowFileChooser(iWeb, CustomFileChooser(mFilePathCallback, fileChooserParams))
        }
        // The superclass runs only when no listener is set or the listener returns false; a
        // listener returning true must later answer through the CustomFileChooser.
        return result || super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }

    override fun onShowCustomView(view: View, callback: IX5WebChromeClient.CustomViewCallback) {
        L.d("==x5 onShowCustomView ==")
        getListener()?.onShowCustomView(iWeb, view, CustomViewCallbackWrapper(callback))
        // Unlike the dialog callbacks, the superclass is called even after the listener has been
        // notified.
        super.onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        L.d("==x5 onHideCustomView ==")
        getListener()?.onHideCustomView()
        super.onHideCustomView()
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        var handled = false
        getListener()?.apply {
            val msg = consoleMessage.message()
            val src = consoleMessage.sourceId()
            val line = consoleMessage.lineNumber()
            // Any level outside the five mapped values, or a new one, is reported as LOG.
            val level = when (consoleMessage.messageLevel()) {
                ConsoleMessage.MessageLevel.DEBUG -> IWebHelperListener.LogLevel.DEBUG
                ConsoleMessage.MessageLevel.ERROR -> IWebHelperListener.LogLevel.ERROR
                ConsoleMessage.MessageLevel.LOG -> IWebHelperListener.LogLevel.LOG
                ConsoleMessage.MessageLevel.TIP -> IWebHelperListener.LogLevel.TIP
                ConsoleMessage.MessageLevel.WARNING -> IWebHelperListener.LogLevel.WARNING
                else -> IWebHelperListener.LogLevel.LOG
            }
            handled = onConsoleLog(IWebHelperListener.LogInfo(msg, src, line, level))
        }
        // Returning true tells X5 the message was consumed, so the default console handling is
        // skipped.
        if (!handled) {
            return super.onConsoleMessage(consoleMessage)
        } else {
            return true
        }
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        var handled = false
        getListener()?.apply {
            handled = onPermissionRequest(CustomPermissionRequest(request))
        }
        // If the listener declines or is absent, the request goes to the default handling; if it
        // accepts, it must call grant or deny on the wrapper.
        if (!handled) {
            super.onPermissionRequest(request)
        }
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest) {
        super.onPermissionRequestCanceled(request)
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissionsCallback) {
        var handled = false
        getListener()?.apply {
            handled = onGeolocationRequest(origin, GeolocationPermissionsResultWrapper(callback))
        }
        // Same pattern as permissions: a handled prompt must be answered through
        // GeolocationPermissionsResultWrapper.onGeolocationPermissionsResult.
        if (!handled) {
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }
    }

    override fun onGeolocationPermissionsHidePrompt() {
        var handled = false
        getListener()?.apply {
            handled = onGeolocationAbandon()
        }
        if (!handled) {
            super.onGeolocationPermissionsHidePrompt()
        }
    }


    override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean {
        var handled = false
        getListener()?.apply {
            handled = onPrompt(iWeb, url, message, defaultValue, PromptResultWrapper(result))
        }
        // Short-circuit order means the default prompt is shown only when the listener did not
        // take it; a handling listener must call confirm or cancel, otherwise the script stays
        // blocked.
        return handled || super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        var handled = false
        getListener()?.apply {
            handled = onAlert(iWeb, url, message, ConfirmResultWrapper(result))
        }
        return handled || super.onJsAlert(view, url, message, result)
    }

    override fun onJsBeforeUnload(view: WebView, url: String, message: String, result: JsResult): Boolean {
        var handled = false
        getListener()?.apply {
            handled = onJsBeforeUnload(iWeb, url, message, ConfirmResultWrapper(result))
        }
        // onAlert, onJsBeforeUnload and onConfirm all use ConfirmResultWrapper, so the listener
        // answers them with the same confirm and cancel pair.
        return handled || super.onJsBeforeUnload(view, url, message, result)
    }

    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        var handled = false
        getListener()?.apply {
            handled = onConfirm(iWeb, url, message, ConfirmResultWrapper(result))
        }
        return handled || super.onJsConfirm(view, url, message, result)
    }

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        var handled = false
        getListener()?.apply {
            handled = onCreateWindow(iWeb, isDialog, isUserGesture, WindowCreateResultWrapper(resultMsg))
        }
        // Returning true promises that the listener will later call
        // WindowCreateResultWrapper.onWebCreated with the new IWeb.
        return handled || super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }

    override fun onCloseWindow(window: WebView) {
        // The superclass is not called here; closing is left entirely to the listener.
        getListener()?.onCloseWindow(iWeb)
    }

    /**
     * Passes the chooser result back to X5, turning a null answer into an empty array so the
     * page's file input always gets a value.
     */
    private class CustomFileChooser(private val callback: ValueCallback<Array<Uri>>?, private val params: FileChooserParams) : IWebHelperListener.FileChooser {
        override fun onReceiveValue(arry: Array<Uri>?) {
            try {
                callback?.onReceiveValue(arry ?: arrayOf())
            } catch (ignored: Throwable) {
            }
        }

        override fun getMode(): Int {
            // Exposes the FileChooserParams mode unchanged, so the listener can tell single,
            // multiple or save choosers apart by X5's own constants.
            return params.mode
        }
    }

    /**
     * Thin pass-through that lets the listener inspect and answer a media permission request
     * without depending on X5 types.
     */
    private class CustomPermissionRequest(private val request: PermissionRequest) : IWebHelperListener.PermissionRequest {
        override fun getOrigin(): Uri {
            return request.origin
        }

        override fun getResources(): Array<String> {
            return request.resources
        }

        override fun grant(resources: Array<String>) {
            request.grant(resources)
        }

        override fun deny() {
            request.deny()
        }
    }

    private class GeolocationPermissionsResultWrapper(private val callback: GeolocationPermissionsCallback) : IWebHelperListener.GeolocationPermissionsResult {
        override fun onGeolocationPermissionsResult(origin: String, allow: Boolean, retain: Boolean) {
            // The origin, the allow flag and whether to retain the decision are handed to X5
            // exactly as the listener supplies them.
            callback.invoke(origin, allow, retain)
        }
    }

    private class CustomViewCallbackWrapper(private val callback: IX5WebChromeClient.CustomViewCallback) : IWebHelperListener.CustomViewCallback {
        override fun onCustomViewHidden() {
            callback.onCustomViewHidden()
        }
    }

    private class PromptResultWrapper(private val jsResult: JsPromptResult) : IWebHelperListener.JsPromptHandler {
        override fun cancel() {
            jsResult.cancel()
        }

        override fun confirm(result: String) {
            jsResult.confirm(result)
        }
    }

    private class ConfirmResultWrapper(private val jsResult: JsResult) : IWebHelperListener.JsResultHandler {
        override fun cancel() {
            jsResult.cancel()
        }

        override fun confirm() {
            jsResult.confirm()
        }
    }

    private class WindowCreateResultWrapper(private val resultMsg: Message) : IWebHelperListener.WindowCreateResult {
        /**
         * The message is sent only when its obj is a WebViewTransport and the given IWeb holds an
         * X5 WebView; in any other case no reply is sent.
         */
        override fun onWebCreated(iWeb: IWeb) {
            (resultMsg.obj as? WebView.WebViewTransport)?.let { w ->
                if (iWeb.web is WebView) {
                    // The transport must receive the new view before sendToTarget, because the
                    // target reads it from the message when it arrives.
                    w.setWebView(iWeb.web as WebView)
                    resultMsg.sendToTarget()
                }
            }
        }
    }

}
