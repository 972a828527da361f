/*
 * Callback surface that a web view wrapper reports to. It covers page lifecycle, JS dialogs,
 * window creation, full-screen custom views, geolocation, file choosing, console logs, permission
 * requests, resource interception and downloads. Callbacks that need an answer receive a small
 * handler object from the nested interfaces below, and the answer is given through it. The wrapper
 * is passed as IWeb, and the nested types carry only Uri, String and Boolean values.
 */
package com.common.core.web.listener

import android.graphics.Bitmap
import android.net.Uri
import android.view.View

import com.common.core.web.IWeb

import java.io.File
import java.io.FileInputStream

/**
 * H5网页交互
 */
interface IWebHelperListener {
    /**
     * The newly created web instance is handed back through result.onWebCreated.
     */
    fun onCreateWindow(
        iWeb: IWeb,
        isDialog: Boolean,
        isUserGesture: Boolean,
        result: WindowCreateResult
    ): Boolean
    fun onProgressChanged(iWeb: IWeb, newProgress: Int)
    fun onIconChanged(iWeb: IWeb, icon: Bitmap?)
    fun onTitleChanged(iWeb: IWeb, title: String)
    fun onCloseWindow(iWeb: IWeb)
    /**
     * Alert, beforeunload and confirm share JsResultHandler, so each is settled by calling exactly
     * one of confirm or cancel.
     */
    fun onAlert(iWeb: IWeb, url: String, message: String, result: JsResultHandler): Boolean
    fun onJsBeforeUnload(iWeb: IWeb, url: String, message: String, result: JsResultHandler): Boolean
    fun onConfirm(iWeb: IWeb, url: String, message: String, result: JsResultHandler): Boolean
    /**
     * Unlike the other dialogs, confirm here carries the text entered by the user, and
     * defaultValue is the prefilled text.
     */
    fun onPrompt(iWeb: IWeb,url: String, message: String, defaultValue: String, result: JsPromptHandler): Boolean
    /**
     * Paired with onHideCustomView; videoView may be null, so implementations must check it before
     * attaching.
     */
    fun onShowCustomView(view: IWeb, videoView: View?, callback: CustomViewCallback)
    fun onHideCustomView()
    fun onGeolocationRequest(origin: String, result: GeolocationPermissionsResult): Boolean
    fun onGeolocationAbandon(): Boolean

    fun onShowFileChooser(webView: IWeb, fileChooser: FileChooser): Boolean
    fun onConsoleLog(info: LogInfo): Boolean
    fun onPermissionRequest(request: PermissionRequest): Boolean

    fun onPageStarted(iWeb: IWeb, url: String, favicon: Bitmap?)
    fun onPageFinished(iWeb: IWeb, url: String)
    fun onPageCommitVisible(iWeb: IWeb, url: String)
    fun onPageError(iWeb: IWeb, code: Int, url: String)
    /**
     * Returns a stream to serve for url from the given file, or null to supply nothing.
     */
    fun onResponse(url: String, path: File): FileInputStream?
    fun interrupt(url:String):Boolean
    fun onCreateDownload(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    )

    interface WindowCreateResult {
        fun onWebCreated(iWeb: IWeb)
    }
    interface JsResultHandler{
        fun confirm()//确认
        fun cancel()//取消
    }
    interface JsPromptHandler {
        fun confirm(result: String)//确认
        fun cancel()//取消
    }
    interface CustomViewCallback {
        fun onCustomViewHidden()
    }
    interface GeolocationPermissionsResult {
        fun onGeolocationPermissionsResult(origin: String, allow: Boolean, retain: Boolean)
    }
    interface FileChooser {
        /**
         * The meaning of the Int returned by getMode is defined by the caller.
         */
        fun getMode(): Int
        /**
         * Accepts null as well as an array of picked Uris.
         */
        fun onReceiveValue(arry: Array<Uri>?)
    }
    /**
     * One console message with its source id and line number.
     */
    data class LogInfo(
        val message: String,
        val sourceId: String,
        val lineNumber: Int,
        val level: LogLevel
    )
    enum class LogLevel {
        TIP,
        LOG,
        WARNING,
        ERROR,
        DEBUG
    }
    /**
     * A request is answered with grant, for a subset of getResources, or with deny.
     */
    interface PermissionRequest {
        fun getOrigin(): Uri
        fun getResources(): Array<String>
        fun grant(resources: Array<String>)
        fun deny()
    }
    /**
     * Base URL string supplied by the implementation.
     */
    fun getServerURL():String
}
