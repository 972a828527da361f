/*
 * Groups a service class, base URL, header and intercept maps and four timeouts; as a data class,
 * two keys with equal fields compare and hash equal.
 */
package com.lib.net.net.http.utils

data class ProxyKey(
    val service: Class<*>,
    val baseUrl: String,
    val headers: Map<String, String>,
    val intercepts: Map<String, String>,
    val callTimeout: Long,
    val connectTimeout: Long,
    val readTimeout: Long,
    val writeTimeout: Long
)
