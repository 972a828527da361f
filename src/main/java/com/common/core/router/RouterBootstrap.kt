/*
 * Calls loadSpi for IRouterInitializer with init as the callback for each item. It then passes the
 * returned count to L.i and calls RouterRegistry.logAll, so the routes present after the
 * initializers ran are listed.
 */
package com.common.core.router

import android.app.Application
import com.common.core.L
import com.common.core.registry.loadSpi

/**
 * 路由统一引导：加载所有 IRouterInitializer 并执行其 init，完成后输出已注册路由。
 */
object RouterBootstrap {

    @JvmStatic
    fun syncRouters(application: Application) {
        val n = application.loadSpi(
            IRouterInitializer::class.java,
            "RouterRoute",
            "no IRouterInitializer on classpath?",
        ) { it.init() }
        L.i("RouterRoute", "syncRouters SPI count=$n")
        RouterRegistry.logAll()
    }
}
