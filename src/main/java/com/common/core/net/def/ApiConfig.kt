package com.common.core.net.def

import com.common.core.application.AppTestMode

/**
 * 网络默认地址
 */
object ApiConfig {
    @JvmStatic
    fun useTestEnvironment(): Boolean {
        return AppTestMode.isEnabled()
    }

    val USE_TEST_ENVIRONMENT: Boolean
        @JvmStatic get() = useTestEnvironment()

    /**
     * Set at start with `-Dxuser.server=http://host:port/`, this one address replaces the server and
     * H5 base URLs below (e.g. a stand-in server on this machine); unset, they are used as written.
     */
    @JvmStatic
    val SERVER_OVERRIDE: String?
        get() = System.getProperty("xuser.server")?.trim()?.takeIf { it.isNotEmpty() }
            ?.let { if (it.endsWith("/")) it else "$it/" }

    /** CGM 服务器 */
    @JvmStatic
    val SERVER_URL_CGM: String
        get() = SERVER_OVERRIDE ?: if (USE_TEST_ENVIRONMENT) {
            "https://cgm-test.healthapp.example/"
        } else {
            "https://cgm.healthapp.example/"
        }

    /** 旧服务器（PHP 后端） */
    @JvmStatic
    val SERVER_URL_LEGACY: String
        get() = SERVER_OVERRIDE ?: if (USE_TEST_ENVIRONMENT) {
            "https://api-test.jk.healthapp.example/"
        } else {
            "https://api.jk.healthapp.example/"
        }

    /** 官网地址 */
    const val WWW_URL = "https://www.healthapp.example/"

    /** H5 地址（随 [USE_TEST_ENVIRONMENT] 切换） */
    @JvmStatic
    val H5_URL: String
        get() = SERVER_OVERRIDE ?: if (USE_TEST_ENVIRONMENT) {
            "https://h5-test.jk.healthapp.example/"
        } else {
            "https://h5.jk.healthapp.example/"
        }

    /** H5 域名 */
    @JvmStatic
    fun h5Host(): String {
        return if (USE_TEST_ENVIRONMENT) {
            "h5-test.jk.healthapp.example"
        } else {
            "h5.jk.healthapp.example"
        }
    }

    @JvmStatic
    fun legacyServerHost(): String = SERVER_URL_LEGACY.trimEnd('/')

    @JvmStatic
    fun cgmServerHost(): String = SERVER_URL_CGM.trimEnd('/')

    /** 根据环境返回 PHP API 默认域名。 */
    @JvmStatic
    fun phpHost(): String = if (USE_TEST_ENVIRONMENT) {
        "api-test.jk.healthapp.example"
    } else {
        "api.jk.healthapp.example"
    }

    /** 根据环境返回 CGM 域名。 */
    @JvmStatic
    fun cgmHost(): String = if (USE_TEST_ENVIRONMENT) {
        "cgm-test.healthapp.example"
    } else {
        "cgm.healthapp.example"
    }

    /**
     * 调试开关
     */
    val DEBUG: Boolean
        get() = false
}
