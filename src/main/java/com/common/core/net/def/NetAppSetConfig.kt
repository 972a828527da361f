/*
 * Builds fresh descriptors for the two default service groups from ApiConfig, so each call picks
 * up the current test mode and any server override.
 */
package com.common.core.net.def

import com.common.core.net.NetAppSetDescriptor

/**
 * 默认服务组配置：旧服务器与 CGM 服务器。
 */
object NetAppSetConfig {
    fun legacy(): NetAppSetDescriptor {
        // Sets all four timeouts, with a 600-second connect timeout; cgm() below leaves them to
        // NetAppSetDescriptor's defaults.
        return NetAppSetDescriptor(
            key = "LegacyAppSet",
            serverUrl = ApiConfig.SERVER_URL_LEGACY,
            baseUrl = ApiConfig.SERVER_URL_LEGACY,
            h5Url = ApiConfig.H5_URL,
            connectTimeoutSec = 600,
            readTimeoutSec = 60,
            writeTimeoutSec = 60,
            callTimeoutSec = 60
        )
    }

    fun cgm(): NetAppSetDescriptor {
        return NetAppSetDescriptor(
            key = "CgmAppSet",
            serverUrl = ApiConfig.SERVER_URL_CGM,
            baseUrl = ApiConfig.SERVER_URL_CGM,
            h5Url = ApiConfig.H5_URL,
        )
    }

    /**
     * The legacy group comes first in the list.
     */
    fun defaults(): List<NetAppSetDescriptor> = listOf(legacy(), cgm())
}
