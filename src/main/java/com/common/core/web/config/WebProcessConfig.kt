/*
 * Runs a one-time WebView warm-up: optionally sets a data directory suffix, enables debugging,
 * then loads a blank page through the helper, logging rather than throwing on failure.
 */
package com.common.core.web.config

import android.os.Build
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import com.common.core.L
import com.common.core.web.WebBridgerHelper

/**
 * 用于预热 WebView（独立初始化与 loadUrl）。
 */
object WebProcessConfig {

    /**
     * Set before the warm-up runs, so a failed warm-up is never retried.
     */
    @Volatile
    private var webViewInitialized = false

    @JvmStatic
    fun initWeb(
        context: FragmentActivity,
        helper: WebBridgerHelper,
        debugHttp: Boolean,
        dataDirectorySuffix: String? = null
    ) {
        if (webViewInitialized) return
        synchronized(this) {
            // Checked again under the lock so that threads racing past the unlocked check warm up
            // only once.
            if (webViewInitialized) return
            webViewInitialized = true
            L.d("WebProcessConfig", "initWeb")
            // setDataDirectorySuffix exists only from API 28, and a null or empty suffix skips it.
            if (Build.VERSION.SDK_INT >= 28 && !dataDirectorySuffix.isNullOrEmpty()) {
                try {
                    WebView.setDataDirectorySuffix(dataDirectorySuffix)
                } catch (e: Exception) {
                    L.w("WebProcessConfig", "setDataDirectorySuffix failed: ${e.message}")
                }
            }
            try {
                if (debugHttp) {
                    helper.openDebug(true)
                }
                helper.loadUrl("about:blank")
            } catch (e: Exception) {
                L.w("WebProcessConfig", "warm up web failed: ${e.message}")
            }
        }
    }

}
