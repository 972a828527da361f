package com.lib.net.net

import com.lib.net.net.ihttp.IHttpConfig

class DefaultHttpConfig : IHttpConfig {

    override val headers: HashMap<String, String> = HashMap()
    override var baseUrl: String = ""
    /**
     * clazz is fixed to ApiService, and getProxy always reports false because proxy is a private
     * constant.
     */
    override val clazz: Class<out ApiService> = ApiService::class.java
    override val intercepts: Map<String, String> = mapOf()
    override val callTimeout: Long = 30
    override val connectTimeout: Long = 30
    override val readTimeout: Long = 30
    override val writeTimeout: Long = 30
    override val appKey: String = ""
    private val proxy = false
    override fun getProxy() = proxy

}
