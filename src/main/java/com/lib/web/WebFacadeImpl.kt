package com.lib.web

import android.app.Application
import com.common.core.web.IWebFacade
import com.common.core.web.IWebHelper
import com.common.core.web.WebBridgerHelper
import com.lib.web.v2.x5.X5Init
import com.lib.web.v3.BaseWebHelper

/**
 * [IWebFacade] loaded by WebRegistry: web helpers on the system WebView with the JS bridge core;
 * after the agreement, [prepareSdk] starts the X5 kernel setup.
 */
class WebFacadeImpl : IWebFacade {

    override fun createWebHelper(): IWebHelper = BaseWebHelper()

    override fun wrapHelper(helper: IWebHelper): WebBridgerHelper = WebBridgerHelper(helper)

    override fun prepareSdk(application: Application) {
        X5Init.init(application)
    }
}
