/*
 * Bridges a WebView's chrome events to the IWebHelperListener exposed by an IWeb, wrapping each
 * platform result object in a small private adapter before handing it over. For most events the
 * listener's Boolean answer decides the outcome: true means it handled the event, while false or a
 * missing listener falls through to the WebChromeClient default. Progress, title and icon events
 * are forwarded only when they come from iWeb.web. The file chooser keeps at most one pending
 * callback in a field, so a new request first cancels the previous one.
 */
package com.lib.web.v3.impl.dft

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.common.core.web.IWeb
import com.common.core.web.listener.IWebHelperListener

/**
 * The listener is read through iWeb on every access, so swapping iWeb.listener takes effect at
 * once without rebuilding this client.
 */
class DftWebChromeClientImpl(private val iWeb: IWeb) : WebChromeClient() {
    // <editor-fold defaultstate="collapsed" desc="定义变量">

    private val listener: IWebHelperListener?
        get() = iWeb.listener

    // 文件选择专用变量
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="定义方法">
    /** 当前网页的加载进度  */
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // Events from any WebView other than iWeb.web that shares this client are dropped here.
        if (view == iWeb.web) {
            listener?.onProgressChanged(iWeb, newProgress)
        }
    }

    /** 接受网页的标题  */
    override fun onReceivedTitle(view: WebView, title: String) {
        if (view == iWeb.web) {
            listener?.onTitleChanged(iWeb, title)
        }
    }

    /** 接收网页的图标  */
    override fun onReceivedIcon(view: WebView, icon: Bitmap) {
        if (view == iWeb.web) {
            listener?.onIconChanged(iWeb, icon)
        }
    }

    /** 处理文件选择  */
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        // Answers an unfinished earlier chooser with null so that page request is released before
        // the field is overwritten.
        this.filePathCallback?.onReceiveValue(null)
        // The wrapper clears the field only while it is still the current one, so a late answer
        // from an older chooser cannot wipe out a newer pending request.
        this.filePathCallback = object : ValueCallback<Array<Uri>> {
            override fun onReceiveValue(value: Array<Uri>?) {
                if (this@DftWebChromeClientImpl.filePathCallback === this) {
                    this@DftWebChromeClientImpl.filePathCallback = null
                }
                // This refers to the parameter captured from onShowFileChooser, not the field, so
                // the value reaches the platform callback for this particular request.
                filePathCallback.onReceiveValue(value)
            }
        }

        // 调用回调
        return listener?.onShowFileChooser(
            iWeb, CustomFileChooser(this.filePathCallback, fileChooserParams)
        ) ?: false || super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }

    /** H5 调用全屏播放时触发  */
    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        // The listener is told first, but super still runs whatever the listener does.
        listener?.onShowCustomView(iWeb, view, CustomViewCallbackWrapper(callback))
        super.onShowCustomView(view, callback)
    }

    /** H5 全屏播放结束时触发  */
    override fun onHideCustomView() {
        // Same order as showing: listener first, then the default handling.
        listener?.onHideCustomView()
        super.onHideCustomView()
    }

    /** 拦截H5打印的日志  */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        // Elvis binds tighter than ||, so this reads (listener result ?: false) || super; a null
        // listener or a false answer both lead to the default.
        return listener?.onConsoleLog(
            IWebHelperListener.LogInfo(
                consoleMessage.message(),
                consoleMessage.sourceId(),
                consoleMessage.lineNumber(),
                when (consoleMessage.messageLevel()) {
                    // Any level not matched below is reported as LOG.
                    ConsoleMessage.MessageLevel.TIP -> IWebHelperListener.LogLevel.TIP
                    ConsoleMessage.MessageLevel.LOG -> IWebHelperListener.LogLevel.LOG
                    ConsoleMessage.MessageLevel.WARNING -> IWebHelperListener.LogLevel.WARNING
                    ConsoleMessage.MessageLevel.ERROR -> IWebHelperListener.LogLevel.ERROR
                    ConsoleMessage.MessageLevel.DEBUG -> IWebHelperListener.LogLevel.DEBUG
                    else -> IWebHelperListener.LogLevel.LOG
                }
            )
        ) ?: false || super.onConsoleMessage(consoleMessage)
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        // Each !! re-reads the getter; super runs when there is no listener or it returns false.
        if (null == listener || !listener!!.onPermissionRequest(CustomPermissionRequest(request))) {
            super.onPermissionRequest(request)
        }
    }

    /**
     * Passes straight to the default; the listener is not told about cancellation.
     */
    override fun onPermissionRequestCanceled(request: PermissionRequest) {
        super.onPermissionRequestCanceled(request)
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String, callback: GeolocationPermissions.Callback
    ) {
        // The wrapped callback lets the listener answer later; if it declines, the platform's
        // default prompt handling runs instead.
        if (null == listener || !listener!!.onGeolocationRequest(
                origin, GeolocationPermissionsResultWrapper(callback)
            )
        ) {
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }
    }

    override fun onGeolocationPermissionsHidePrompt() {
        // A true answer from onGeolocationAbandon suppresses the default hide handling.
        if (null == listener || !listener!!.onGeolocationAbandon()) {
            super.onGeolocationPermissionsHidePrompt()
        }
    }


    /** 拦截JS的弹窗  */
    override fun onJsPrompt(
        view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult
    ): Boolean {
        // A listener that returns true must later call confirm or cancel on the wrapper to
        // complete the JS prompt.
        return listener?.onPrompt(
            iWeb, url, message, defaultValue, PromptResultWrapper(result)
        ) ?: false || super.onJsPrompt(view, url, message, defaultValue, result)
    }

    /**
     * Alert, beforeunload and confirm all share ConfirmResultWrapper, since each gives only a
     * JsResult.
     */
    override fun onJsAlert(
        view: WebView, url: String, message: String, result: JsResult
    ): Boolean {
        return listener?.onAlert(
            iWeb, url, message, ConfirmResultWrapper(result)
        ) ?: false || super.onJsAlert(view, url, message, result)
    }

    override fun onJsBeforeUnload(
        view: WebView, url: String, message: String, result: JsResult
    ): Boolean {
        return listener?.onJsBeforeUnload(
            iWeb, url, message, ConfirmResultWrapper(result)
        ) ?: false || super.onJsBeforeUnload(view, url, message, result)
    }

    override fun onJsConfirm(
        view: WebView, url: String, message: String, result: JsResult
    ): Boolean {
        return listener?.onConfirm(
            iWeb, url, message, ConfirmResultWrapper(result)
        ) ?: false || super.onJsConfirm(view, url, message, result)
    }

    /**
     * Returning true from the listener means it will create the window and complete the message
     * through onWebCreated.
     */
    override fun onCreateWindow(
        view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message
    ): Boolean {
        return listener?.onCreateWindow(
            iWeb, isDialog, isUserGesture, WindowCreateResultWrapper(resultMsg)
        ) ?: false || super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }

    /**
     * No super call here, and the closing window is not compared with iWeb.web.
     */
    override fun onCloseWindow(window: WebView) {
        listener?.onCloseWindow(iWeb)
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="定义辅助类">
    private class WindowCreateResultWrapper(private val resultMsg: Message) :
        IWebHelperListener.WindowCreateResult {
        /**
         * Expects resultMsg.obj to be a WebViewTransport; it hands over iWeb.web and dispatches
         * the message. If either type check fails, the message is never sent.
         */
        override fun onWebCreated(iWeb: IWeb) {
            val transport = resultMsg.obj
            val web = iWeb.web
            if (transport is WebView.WebViewTransport && web is WebView) {
                transport.webView = web
                resultMsg.sendToTarget()
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="定义别的包装类">
    private class CustomFileChooser(
        private val filePathCallback: ValueCallback<Array<Uri>>?,
        private val fileChooserParams: WebChromeClient.FileChooserParams
    ) : IWebHelperListener.FileChooser {
        /**
         * A null answer becomes an empty array, so the platform always gets a non-null array. The
         * wrapped callback also clears the client's pending field.
         */
        override fun onReceiveValue(arry: Array<Uri>?) {
            filePathCallback?.onReceiveValue(arry ?: arrayOf())
        }

        /**
         * Returns the platform's FileChooserParams mode constant unchanged, such as single or
         * multiple file selection.
         */
        override fun getMode(): Int {
            return fileChooserParams.mode
        }
    }

    private class CustomViewCallbackWrapper(private val callback: WebChromeClient.CustomViewCallback) :
        IWebHelperListener.CustomViewCallback {
        override fun onCustomViewHidden() {
            callback.onCustomViewHidden()
        }
    }

    private class CustomPermissionRequest(private val request: PermissionRequest) :
        IWebHelperListener.PermissionRequest {
        override fun getOrigin(): Uri {
            return request.origin
        }

        override fun getResources(): Array<String> {
            return request.resources
        }

        /**
         * Only the resources passed here are granted; they can be a subset of getResources().
         */
        override fun grant(resources: Array<String>) {
            request.grant(resources)
        }

        override fun deny() {
            request.deny()
        }
    }

    private class PromptResultWrapper(private val jsResult: JsPromptResult) :
        IWebHelperListener.JsPromptHandler {
        /**
         * Supplies the text that the page's prompt() call returns.
         */
        override fun confirm(result: String) {
            jsResult.confirm(result)
        }

        override fun cancel() {
            jsResult.cancel()
        }
    }

    private class GeolocationPermissionsResultWrapper(private val callback: GeolocationPermissions.Callback) :
        IWebHelperListener.GeolocationPermissionsResult {
        /**
         * Forwards all three values to the platform callback; retain asks WebView to remember the
         * decision for this origin.
         */
        override fun onGeolocationPermissionsResult(origin: String, allow: Boolean, retain: Boolean) {
            callback.invoke(origin, allow, retain)
        }
    }

    private class ConfirmResultWrapper(private val jsResult: JsResult) :
        IWebHelperListener.JsResultHandler {
        /**
         * Completes the pending alert, confirm or beforeunload dialog with a positive answer;
         * cancel completes it negatively.
         */
        override fun confirm() {
            jsResult.confirm()
        }

        override fun cancel() {
            jsResult.cancel()
        }
    }

    // </editor-fold>

    // </editor-fold>
}
