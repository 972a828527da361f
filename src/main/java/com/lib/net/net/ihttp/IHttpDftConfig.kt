/*
 * Holds one immutable-by-reference HTTP setup that only its nested Builder can create. The Builder
 * starts with defaults, lets chained calls overwrite scalar settings or merge into header and
 * intercept maps, then passes everything, plus the appKey it was given, to the private constructor
 * in build().
 */
package com.lib.net.net.ihttp

import com.lib.net.net.ApiService

class IHttpDftConfig private constructor(
    override val clazz: Class<out ApiService>,
    override var baseUrl: String,
    override val proxy: Boolean,
    override val headers: HashMap<String, String>,
    override val intercepts: HashMap<String, String>,
    override val callTimeout: Long,
    override val connectTimeout: Long,
    override val readTimeout: Long,
    override val writeTimeout: Long,
    override val appKey: String,
) : IHttpConfig {
    /**
     * appKey is set once here and has no setter, so every config from this builder carries the
     * same key.
     */
    class Builder(private val appKey: String) : IHttpBuilder {

        /**
         * Defaults to the base ApiService interface until clazz() supplies a subtype.
         */
        private var clazz: Class<out ApiService> =ApiService::class.java

        private var baseUrl: String = ""

        private var proxy: Boolean = false

        /**
         * Each header() call merges into this map, so a key given twice keeps the later value,
         * e.g. "A"->"1" then "A"->"2" leaves "2".
         */
        private val headers: HashMap<String, String> = hashMapOf()

        private val intercepts: HashMap<String, String> = hashMapOf()

        /**
         * All four timeouts start at 30_000 and change only through their own setters.
         */
        private var callTimeout: Long = 30_000

        private var connectTimeout: Long = 30_000

        private var readTimeout: Long = 30_000

        private var writeTimeout: Long = 30_000

        override fun clazz(
            apiService: Class<out ApiService>
        ): IHttpBuilder {
            // Returns IHttpBuilder rather than Builder, so a chain that starts here sees only the
            // interface methods, which still cover every setter.
            this.clazz=apiService
            return this
        }

        override fun baseUrl(url: String): Builder {
            this.baseUrl = url
            return this
        }
        override fun proxy(enable: Boolean): Builder {
            this.proxy = enable
            return this
        }

        override fun header(map: Map<String, String>): Builder {
            this.headers.putAll(map)
            return this
        }

        override fun intercept(map: Map<String, String>): Builder {
            this.intercepts.putAll(map)
            return this
        }

        override fun callTimeout(timeout: Long): Builder {
            this.callTimeout = timeout
            return this
        }

        override fun connectTimeout(timeout: Long): Builder {
            this.connectTimeout = timeout
            return this
        }

        override fun readTimeout(timeout: Long): Builder {
            this.readTimeout = timeout
            return this
        }

        override fun writeTimeout(timeout: Long): Builder {
            this.writeTimeout = timeout
            return this
        }

        /**
         * The same header and intercept map objects go into the config, so later header() or
         * intercept() calls on this builder also change configs already built.
         */
        override fun build(): IHttpConfig =
            IHttpDftConfig(clazz,baseUrl, proxy, headers, intercepts, callTimeout, connectTimeout, readTimeout, writeTimeout, appKey)

    }
}
