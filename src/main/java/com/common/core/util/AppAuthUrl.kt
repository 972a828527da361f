/*
 * Adds client query parameters (OS type, SDK level, model, app version, cached token and device
 * id, timestamp) to links whose host belongs to the business domains. withAuth first removes one
 * layer of percent-encoding when the whole link, scheme separator included, is encoded, and then
 * hands the result to append. alreadyHasAppAuthParams guards both steps, so running withAuth on
 * its own output returns it unchanged. Token and device id are read from CacheRegistry on every
 * call, and a failed read yields an empty value instead of an error.
 */
package com.common.core.util

import android.net.Uri
import android.os.Build
import com.common.core.net.def.H5Urls
import com.common.core.utils.preferencehelper.CacheRegistry
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale

/**
 * 业务链接的 app 参数追加与解码：[append]、[withAuth]、[decodeBusinessIfNeeded]、[isVeltefenHostedUrl]、[alreadyHasAppAuthParams]。
 *
 * Token / deviceId 从 [CacheRegistry] 读取，无内存缓存。
 */
object AppAuthUrl {

    /**
     * Decoding has to come first: an encoded link contains no "://", so hostOf cannot find a real
     * host in it and append would return it without parameters.
     */
    @JvmStatic
    fun withAuth(url: String?): String = append(decodeBusinessIfNeeded(url))

    /** True when the link itself, scheme separator included, is percent-encoded. */
    private fun isWhollyEncoded(url: String?): Boolean =
        url != null && !url.contains("://") && url.contains("%3A%2F%2F", ignoreCase = true)

    /**
     * 仅对业务域名（[isVeltefenHostedUrl]）追加 app 参数；已带参数时原样返回。
     */
    @JvmStatic
    fun append(url: String?): String {
        // Null and empty input both become "", so callers always get a non-null string.
        if (url.isNullOrEmpty()) return ""
        if (!isVeltefenHostedUrl(url)) return url
        if (alreadyHasAppAuthParams(url)) return url

        // A missing or failing cache read still adds "token=" with an empty value, which is enough
        // for alreadyHasAppAuthParams to report the link as done on the next call.
        val token = runCatching { CacheRegistry.get().getString("com.veltefen.xuser.token") }.getOrNull().orEmpty()
        val deviceId = runCatching { CacheRegistry.get().getString("device_id") }.getOrNull().orEmpty()
        val phoneType = Build.MODEL ?: ""
        val query = buildString {
            append("os_type=android")
            append("&os_ver=").append(Build.VERSION.SDK_INT)
            // Encoded because a model name can contain spaces: "Pixel 7" becomes "Pixel%207".
            append("&phone_type=").append(encQueryValue(phoneType))
            append("&appver=").append(encQueryValue("10.3.10"))
            append("&token=").append(encQueryValue(token))
            append("&deviceid=").append(encQueryValue(deviceId))
            append("&tsktime=").append(System.currentTimeMillis())
        }
        val separator = if (url.contains("?")) "&" else "?"
        return url + separator + query
    }

    /**
     * 整条链接（含 "://"）被编码且未带 app 参数时做 1 次 URL 解码；解码失败、未整体编码或已带参数时原样返回。
     */
    @JvmStatic
    fun decodeBusinessIfNeeded(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        if (alreadyHasAppAuthParams(url) || !isWhollyEncoded(url)) return url
        return try {
            URLDecoder.decode(url, StandardCharsets.UTF_8.name())
        } catch (e: Exception) {
            url
        }
    }

    @JvmStatic
    fun encQueryValue(raw: String?): String {
        if (raw.isNullOrEmpty()) return ""
        return try {
            // URLEncoder writes spaces as '+', and they are turned into "%20". A literal '+' was
            // already encoded as "%2B", so the replace does not touch it.
            URLEncoder.encode(raw, StandardCharsets.UTF_8.name()).replace("+", "%20")
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun isVeltefenHostedUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val host = hostOf(url) ?: return false
        return hostMatches(host, "www.vendor.example") ||
            hostMatches(host, "api.jk.vendor.example") ||
            hostMatches(host, "api-test.jk.vendor.example") ||
            H5Urls.isVeltefenH5Host(url) ||
            hostMatches(host, "static.jk.vendor.example") ||
            hostMatches(host, "cgm.vendor.example") ||
            hostMatches(host, "cgm-test.vendor.example")
    }

    private fun hostOf(url: String): String? {
        // Scheme-less links get a scheme so Uri.parse can find a host, e.g. "m.h.com/a" gives
        // "m.h.com". Lowercasing with Locale.ROOT makes the match case-insensitive on any device
        // language.
        val target = if (url.contains("://")) url else "https://$url"
        val host = runCatching { Uri.parse(target).host }.getOrNull()
        if (host.isNullOrEmpty()) return null
        return host.lowercase(Locale.ROOT)
    }

    /**
     * Matches the domain or any subdomain. The leading dot keeps "xcgm.vendor.example" from
     * matching "cgm.vendor.example".
     */
    private fun hostMatches(host: String, domain: String): Boolean =
        host == domain || host.endsWith(".$domain")

    @JvmStatic
    fun alreadyHasAppAuthParams(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        // These are plain substring tests, so "mytoken=" also satisfies the token check.
        return url.contains("os_type=android") &&
            url.contains("token=") &&
            url.contains("deviceid=")
    }
}
