/*
 * Describes a built HTTP setup; baseUrl is the only var, so it alone can be reassigned after
 * build().
 */
package com.lib.net.net.ihttp

import com.lib.net.net.ApiService

interface IHttpConfig {
    val clazz: Class<out ApiService>

    val proxy: Boolean

    var baseUrl: String

    val headers: HashMap<String, String>

    val intercepts: Map<String, String>

    val callTimeout: Long

    val connectTimeout: Long

    val readTimeout: Long

    val writeTimeout: Long

    val appKey: String
}
