/*
 * Turns a NetAppSetDescriptor into an AppSet. It builds an HTTP config from the descriptor's key,
 * base URL, proxy flag, headers and timeouts, then gets a net call from NetFactoryImpl. That call
 * is wrapped in DefaultNetApp and stored along with the descriptor's key, app flag and URLs.
 */
package com.lib.net.net

import com.common.core.appset.AppSet
import com.common.core.appset.IAppSet
import com.common.core.net.INetFactory
import com.common.core.net.NetAppSetDescriptor
import com.lib.net.di.NetFactoryImpl
import com.lib.net.net.ihttp.IHttpDftConfig

/**
 * 从 [NetAppSetDescriptor] 组装网络调用与 [DefaultNetApp]，不依赖具体 key。
 */
class NetAppSetFactory : INetFactory {

    private val netFactory = NetFactoryImpl()

    override fun createAppSet(descriptor: NetAppSetDescriptor): IAppSet {
        val config = IHttpDftConfig.Builder(descriptor.key).apply {
            // The service class is always ApiService, whatever the descriptor holds.
            clazz(ApiService::class.java)
            baseUrl(descriptor.baseUrl)
            proxy(descriptor.proxy)
            header(descriptor.headers)
            callTimeout(descriptor.callTimeoutSec)
            connectTimeout(descriptor.connectTimeoutSec)
            readTimeout(descriptor.readTimeoutSec)
            writeTimeout(descriptor.writeTimeoutSec)
        }.build()
        val netCall = netFactory.createNetCall(config)
        val iApp = DefaultNetApp(netCall)
        // iAppName falls back to an empty string if the class has no canonical name.
        return AppSet(
            key = descriptor.key,
            isApp = descriptor.isApp,
            h5URL = descriptor.h5Url,
            serverURL = descriptor.serverUrl,
            iAppName = DefaultNetApp::class.java.canonicalName.orEmpty(),
            iApp = iApp
        )
    }
}
