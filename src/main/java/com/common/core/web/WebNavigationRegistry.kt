package com.common.core.web

import com.common.core.L

object WebNavigationRegistry {

    private const val TAG = "WebNavigationRegistry"

    @Volatile
    private var handler: IAppWebNavigationHandler? = null

    @JvmStatic
    fun install(handler: IAppWebNavigationHandler) {
        this.handler = handler
        L.i(TAG, "install ok")
    }

    @JvmStatic
    fun shouldOverrideUrlLoading(host: AppWebNavigationHost, url: String): Boolean {
        // The handler is read once into a local, so a concurrent install cannot swap it between
        // the null check and the call.
        val h = handler
        if (h == null) {
            L.w(TAG, "shouldOverrideUrlLoading: handler null url=$url")
            return false
        }
        return h.shouldOverrideUrlLoading(host, url)
    }

    /**
     * 识别 ntwm:// 后交给宿主跳转。
     *
     * @return true 表示已按协议处理（宿主已消费）。
     */
    @JvmStatic
    fun openNtwmLink(activityHost: AppWebNavigationHost, url: String): Boolean {
        val u = url.trim()
        if (!u.startsWith("ntwm://")) return false
        return shouldOverrideUrlLoading(activityHost, u)
    }
}
