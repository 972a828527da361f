package com.common.core.net.def

import com.common.core.net.NetAppSetDescriptor

/**
 * 默认服务组配置：旧服务器与 CGM 服务器。
 */
object NetAppSetConfig {
    fun legacy(): NetAppSetDescriptor {
        return NetAppSetDescriptor(
            appSetId = "LegacyAppSet",
            serverUrl = ApiConfig.SERVER_URL_LEGACY,
            proxyUrl = ApiConfig.SERVER_URL_LEGACY,
            h5Url = ApiConfig.H5_URL,
            helperGoServer = false,
            helperGoServerData = emptyMap(),
            enableSharedSign = !ApiConfig.DEBUG,
            connectTimeoutSeconds = 600,
            readTimeoutSeconds = 60,
            writeTimeoutSeconds = 60,
            callTimeoutSeconds = 60
        )
    }

    fun cgm(): NetAppSetDescriptor {
        return NetAppSetDescriptor(
            appSetId = "CgmAppSet",
            serverUrl = ApiConfig.SERVER_URL_CGM,
            proxyUrl = ApiConfig.SERVER_URL_CGM,
            h5Url = ApiConfig.H5_URL,
            helperGoServer = true,
            helperGoServerData = emptyMap(),
            enableSharedSign = !ApiConfig.DEBUG
        )
    }

    fun defaults(): List<NetAppSetDescriptor> = listOf(legacy(), cgm())
}
