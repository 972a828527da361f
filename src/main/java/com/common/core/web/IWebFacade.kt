/*
 * Factory registered with WebRegistry. The webHelper extensions pass the output of createWebHelper
 * straight into wrapHelper.
 */
package com.common.core.web

import android.app.Application
import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.common.core.web.config.WebProcessConfig

/** 注册到 [WebRegistry] 的 web 门面。 */
interface IWebFacade {
    fun createWebHelper(): IWebHelper
    fun wrapHelper(helper: IWebHelper): WebBridgerHelper

    /**
     * By default this forwards all arguments unchanged to WebProcessConfig.initWeb.
     */
    fun initWebProcess(
        activity: FragmentActivity,
        helper: WebBridgerHelper,
        debugHttp: Boolean,
        dataDirectorySuffix: String? = null,
    ) = WebProcessConfig.initWeb(activity, helper, debugHttp, dataDirectorySuffix)

    /**
     * The default returns only the asset file name and never reads the context.
     */
    fun ensureBridgeAsset(context: Context): String = "WebViewJavascriptBridge.js"

    fun prepareSdk(application: Application) {}
}
