/*
 * Installs the app's H5 native navigation handler into the shared web navigation registry.
 */
package com.veltefen.di.appset

import com.common.core.web.WebNavigationRegistry
import com.veltefen.xuser.common.AppWebNavigationHandlerImpl

/**
 * 注册 H5 原生导航处理器。
 */
object AppSetWebNavigationHelper {

    @JvmStatic
    fun wire() {
        WebNavigationRegistry.install(AppWebNavigationHandlerImpl())
    }
}
