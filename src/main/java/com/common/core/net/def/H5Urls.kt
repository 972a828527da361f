/*
 * Builds H5 page URLs shaped as base, app, '/#' and route from ApiConfig.H5_URL, and tells whether
 * a URL is on an H5 host. The public helpers hand off to internal builders, each adding one piece:
 * the route is normalised, then the app and '/#' are prefixed, then a base or bare host is put in
 * front. H5_URL is read on every call, so a test-mode switch or server override applies at once.
 */
package com.common.core.net.def

/**
 * H5 地址拼装规则统一入口。
 */
object H5Urls {
    @JvmStatic
    fun ntapp(hashRoute: String): String = page(app = "ntapp", hashRoute = hashRoute)

    @JvmStatic
    fun cgm(hashRoute: String): String = page(app = "", hashRoute = hashRoute)

    @JvmStatic
    fun ntHospital(hashRoute: String): String = page(app = "nt-hospital", hashRoute = hashRoute)

    @JvmStatic
    fun page(app: String, hashRoute: String): String {
        return buildPage(
            h5BaseUrl = ApiConfig.H5_URL,
            app = app,
            hashRoute = hashRoute
        )
    }

    @JvmStatic
    fun isVeltefenH5Host(url: String?): Boolean {
        // Null or blank input returns false before any parsing.
        val value = url?.ifBlank { return false } ?: return false
        val host = urlHost(value) ?: return false
        // Also matches the host of the current H5_URL, so an overridden server counts too.
        return host == "h5.jk.healthapp.example" || host == "h5-test.jk.healthapp.example" || host == urlHost(ApiConfig.H5_URL)
    }

    private fun urlHost(url: String): String? {
        val value = url.trim()
        val schemeEnd = value.indexOf("://")
        val pathStart = value.indexOfFirst { it == '/' || it == '?' || it == '#' || it == '\\' }
        val rest = if (schemeEnd >= 0 && schemeEnd < pathStart) {
            val scheme = value.substring(0, schemeEnd)
            if (!scheme.equals("http", true) && !scheme.equals("https", true)) return null
            value.substring(schemeEnd + 3)
        } else {
            value
        }
        val authority = rest.takeWhile { it != '/' && it != '?' && it != '#' && it != '\\' }
        return authority.substringAfterLast('@').substringBefore(':').lowercase()
    }

    @JvmStatic
    fun cgmPathFragment(hashRoute: String): String {
        // Strips the scheme and trailing '/' from H5_URL, so the result starts with the host.
        return buildPathFragment(
            h5Host = ApiConfig.H5_URL.substringAfter("://").trimEnd('/'),
            app = "",
            hashRoute = hashRoute
        )
    }

    internal fun buildPage(h5BaseUrl: String, app: String, hashRoute: String): String {
        return h5BaseUrl.trimEnd('/') + "/" + buildAppHashPath(app, hashRoute)
    }

    internal fun buildPathFragment(h5Host: String, app: String, hashRoute: String): String {
        return h5Host + "/" + buildAppHashPath(app, hashRoute)
    }

    internal fun buildAppHashPath(app: String, hashRoute: String): String {
        return app + "/#" + normalizeHashRoute(hashRoute)
    }

    internal fun normalizeHashRoute(hashRoute: String): String {
        val trimmed = hashRoute.trim()
        // Blank routes become '/'; '#x', 'x' and '/x' all come out as '/x'.
        if (trimmed.isEmpty()) return "/"
        val withoutHash = trimmed.removePrefix("#")
        return if (withoutHash.startsWith("/")) withoutHash else "/" + withoutHash
    }
}
