/*
 * Default web callbacks bound to one LifecycleOwner. On construction it takes the shared
 * IWebSetting from WebRegistry, gives it the owner and registers as a lifecycle observer;
 * onDestroy undoes all three steps. getServerURL, onResponse, interrupt and onCreateDownload
 * forward to that setting and fall back to "", null, false or no action when it is absent.
 * Full-screen video is shown by attaching the view to the activity's decor view and is removed
 * again by onHideCustomView. The remaining callbacks are empty or return false, so subclasses
 * override only what they need.
 */
package com.common.core.web.listener

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.common.core.L
import com.common.core.web.IWeb
import com.common.core.web.IWebSetting
import com.common.core.web.WebRegistry

import java.io.File
import java.io.FileInputStream

/**
 * H5网页交互
 */
open class WebHelperListener(
    private val lifecycleOwner: LifecycleOwner
) : IWebHelperListener, DefaultLifecycleObserver {
    /**
     * Null if the registry has no setting, and always null after onDestroy.
     */
    var iWebSetting: IWebSetting? = null
    private var customView: View? = null
    private var customViewCallback: IWebHelperListener.CustomViewCallback? = null
    /**
     * Saved by onShowCustomView and written back by onHideCustomView; until the first show it
     * holds 0.
     */
    private var originalSystemUiVisibility: Int = 0
    /**
     * Holds 0 from each onPageStarted until onPageError stores the reported code, so a non-zero
     * value means the current load failed.
     */
    var error: Int = 0

    init {
        // The owner is set only when the registry returns a setting.
        iWebSetting = WebRegistry.webSetting()?.also {
            it.life = lifecycleOwner
        }
        // Required so that onDestroy below is delivered and can release the setting.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun getServerURL(): String {
        return iWebSetting?.serverURL ?: ""
    }

    override fun onPageStarted(iWeb: IWeb, url: String, favicon: Bitmap?) {
        // Reset here so an error from a previous page does not carry over.
        error = 0
        L.d("WebHelperListener", "onPageStarted $url")
    }

    override fun onPageFinished(iWeb: IWeb, url: String) {
        L.d("WebHelperListener", "onPageFinished $url")
    }

    override fun onPageError(iWeb: IWeb, code: Int, url: String) {
        error = code
        L.w("WebHelperListener", "onPageError code=$code url=$url")
    }

    override fun onResponse(url: String, path: File): FileInputStream? {
        return iWebSetting?.onResponse(url, path)
    }

    override fun interrupt(url: String): Boolean {
        return iWebSetting?.interrupt(url) ?: false
    }

    override fun onCreateDownload(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        iWebSetting?.createDownload(
            url,
            userAgent,
            contentDisposition,
            mimetype,
            contentLength
        )
    }
    override fun onShowCustomView(
        view: IWeb,
        videoView: View?,
        callback: IWebHelperListener.CustomViewCallback
    ) {
        // A null view is ignored entirely, so the callback is not stored and a later
        // onHideCustomView will not invoke it.
        if (videoView == null) return
        customView = videoView
        customViewCallback = callback
        // With no decor view, the view and callback stay stored but nothing is attached and no
        // flags change.
        val decor = resolveDecorView() ?: return
        // Captured before the overwrite below so it can be restored when the view hides.
        originalSystemUiVisibility = decor.systemUiVisibility
        // These flags lay content out behind the bars, hide the status and navigation bars, and
        // keep them hidden except for swipes.
        decor.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        (decor as? ViewGroup)?.addView(
            videoView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    override fun onHideCustomView() {
        // A local copy lets the smart cast to non-null work on the var.
        val view = customView
        if (view != null) {
            val decor = resolveDecorView()
            decor?.systemUiVisibility = originalSystemUiVisibility
            (view.parent as? ViewGroup)?.removeView(view)
        }
        // Runs even when no view was stored, and only once, because the fields are cleared next; a
        // second call does nothing.
        customViewCallback?.onCustomViewHidden()
        customView = null
        customViewCallback = null
    }

    private fun resolveDecorView(): View? {
        // A Fragment that is not attached returns null here, and other owner types yield null too.
        val activity = when (val owner = lifecycleOwner) {
            is Activity -> owner
            is Fragment -> owner.activity
            else -> null
        }
        // Only an AppCompatActivity resolves, so a plain Activity owner gets no decor view and
        // full screen is skipped.
        return (activity as? AppCompatActivity)?.window?.decorView
    }

    override fun onCreateWindow(
        iWeb: IWeb,
        isDialog: Boolean,
        isUserGesture: Boolean,
        result: IWebHelperListener.WindowCreateResult
    ): Boolean {
        // Returns false without calling result, so no new window is created.
        return false
    }
    override fun onProgressChanged(iWeb: IWeb, progress: Int){}
    override fun onIconChanged(iWeb: IWeb, icon: Bitmap?) {}
    override fun onTitleChanged(iWeb: IWeb, title: String) {}

    /**
     * The dialog callbacks below all return false and never touch the handler they receive.
     */
    override fun onAlert(
        iWeb: IWeb,
        url: String,
        message: String,
        result: IWebHelperListener.JsResultHandler
    ): Boolean =false
    override fun onJsBeforeUnload(
        iWeb: IWeb,
        url: String,
        message: String,
        result: IWebHelperListener.JsResultHandler
    ) = false

    override fun onConfirm(
        iWeb: IWeb,
        url: String,
        message: String,
        result: IWebHelperListener.JsResultHandler
    ) = false

    override fun onPrompt(
        iWeb: IWeb,
        url: String,
        message: String,
        defaultValue: String,
        result: IWebHelperListener.JsPromptHandler
    ) = false

    override fun onCloseWindow(iWeb: IWeb) {}

    override fun onGeolocationRequest(
        origin: String,
        result: IWebHelperListener.GeolocationPermissionsResult
    ) = false

    override fun onGeolocationAbandon()= false
    override fun onShowFileChooser(webView: IWeb, fileChooser: IWebHelperListener.FileChooser) = false
    override fun onConsoleLog(info: IWebHelperListener.LogInfo) = false
    override fun onPermissionRequest(request: IWebHelperListener.PermissionRequest) = false
    override fun onPageCommitVisible(iWeb: IWeb, url: String) {}
    /**
     * Intentionally empty; no work is done on resume.
     */
    override fun onResume(owner: LifecycleOwner) {
    }

    /**
     * The owner is removed from the setting before the reference is dropped, and the observer is
     * removed last.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        iWebSetting?.life = null
        iWebSetting = null
        lifecycleOwner.lifecycle.removeObserver(this)
    }
}
