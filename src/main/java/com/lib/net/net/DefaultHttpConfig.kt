/*
 * Supplies a fixed IHttpConfig: an empty base URL and header map, no intercepts, 30 for every
 * timeout, an empty app key, ApiService as the service class and proxying off.
 */
package com.lib.net.net

import com.lib.net.net.ihttp.IHttpConfig

class DefaultHttpConfig : IHttpConfig {

    override val headers: HashMap<String, String> = HashMap()
    override var baseUrl: String = ""
    /**
     * clazz is fixed to ApiService, and proxy is always false.
     */
    override val clazz: Class<out ApiService> = ApiService::class.java
    override val intercepts: Map<String, String> = mapOf()
    override val callTimeout: Long = 30
    override val connectTimeout: Long = 30
    override val readTimeout: Long = 30
    override val writeTimeout: Long = 30
    override val appKey: String = ""
    override val proxy = false

}
