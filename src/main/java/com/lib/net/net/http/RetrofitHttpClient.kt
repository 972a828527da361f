/*
 * Builds and caches Retrofit service proxies backed by OkHttp clients configured from an
 * IHttpConfig. create snapshots the current config into a ClientKey and reuses or builds an
 * OkHttpClient for it. It then reuses or builds the Retrofit proxy for that service, base URL and
 * client key. Each cache holds at most three entries, so changing headers or timeouts yields fresh
 * clients while the least recently used ones are dropped.
 */
package com.lib.net.net.http

import android.text.TextUtils
import com.common.core.L
import com.common.core.application.AppOfficialPackage
import com.common.core.net.NetResponseSpec
import com.lib.net.net.factory.CallAdapterFactory
import com.lib.net.net.http.utils.ProgressRequestBody
import com.lib.net.net.http.utils.cookieJar
import com.lib.net.net.ihttp.IHttpClient
import com.lib.net.net.ihttp.IHttpConfig
import com.lib.net.net.interceptor.DynamicNetHeaderInterceptor
import com.lib.net.net.interceptor.PlatformTokenExpiredInterceptor
import com.lib.net.net.interceptor.SerialLogInterceptor
import com.lib.net.net.scalars.ScalarsConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.net.Proxy
import java.util.concurrent.TimeUnit

class RetrofitHttpClient(internal val config: IHttpConfig) :
    IHttpClient {

    /**
     * Access order is enabled, so reads as well as writes refresh an entry. Once a put makes the
     * size exceed maxSize, the eldest entry is evicted; with maxSize 3, a fourth key evicts the
     * key touched longest ago.
     */
    class LruCache<K, V>(private val maxSize: Int) {
        private val map = object : LinkedHashMap<K, V>(
            16,
            0.75f,
            true
        ) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>): Boolean {
                return size > maxSize
            }
        }
        
        /**
         * The lookup, the block and the put run under one lock, so two threads asking for the same
         * missing key build the value only once.
         */
        @Synchronized
        fun getOrPut(key: K, block: () -> V): V {
            return map.getOrPut(key, block)
        }
    }

    private data class ProxyKey(
        val service: Class<*>,
        val baseUrl: String,
        val clientKey: ClientKey,
    )

    private data class ClientKey(
        val proxy: Boolean,
        val headers: Map<String, String>,
        val intercepts: Map<String, String>,
        val callTimeout: Long,
        val connectTimeout: Long,
        val readTimeout: Long,
        val writeTimeout: Long,
    )

    private val clientCache: LruCache<ClientKey, OkHttpClient> = LruCache(3)
    private val proxyCache: LruCache<ProxyKey, Any> = LruCache(3)


    private fun initOkHttpClient(key: ClientKey): OkHttpClient {
        val httpBuilder = OkHttpClient.Builder()

        httpBuilder.cookieJar(cookieJar)
        if (AppOfficialPackage.isEnabled()) { // 官方版本
            httpBuilder.proxy(Proxy.NO_PROXY) // 关闭抓包,
        }
        httpBuilder.retryOnConnectionFailure(true)
        /**
         * All timeouts are taken in seconds, so a config value of 30 means 30 s, and OkHttp treats
         * 0 as no timeout.
         */
        httpBuilder.callTimeout(key.callTimeout, TimeUnit.SECONDS)
        httpBuilder.connectTimeout(key.connectTimeout, TimeUnit.SECONDS)
        httpBuilder.readTimeout(key.readTimeout, TimeUnit.SECONDS)
        httpBuilder.writeTimeout(key.writeTimeout, TimeUnit.SECONDS)
        //添加拦截器
        httpBuilder.addInterceptor(DynamicNetHeaderInterceptor(config.appKey))
        httpBuilder.addInterceptor(
            PlatformTokenExpiredInterceptor(
                if (config.appKey == "CgmAppSet") {
                    NetResponseSpec.CGM
                } else {
                    NetResponseSpec.LEGACY
                }
            )
        )
        val isDebug = !AppOfficialPackage.isEnabled()
        if (isDebug) {
            httpBuilder.addInterceptor(SerialLogInterceptor())
        }

        /**
         * This interceptor is added last, so it receives the request as already changed by the
         * header, token and logging interceptors.
         */
        httpBuilder.addInterceptor { chain ->
            var request = chain.request()
            if (key.headers.isNotEmpty()) {
                val build = request.newBuilder()
                // addHeader appends rather than replaces, so a name already present keeps its
                // earlier value too. Entries with empty values are skipped.
                key.headers.forEach { (k: String, v: String) ->
                    if (!TextUtils.isEmpty(v)) {
                        build.addHeader(k, v)
                    }
                }
                request = build.build()
            }
            // Every method except GET has its body wrapped in ProgressRequestBody, including PUT
            // and DELETE.
            if (!"GET".equals(request.method, ignoreCase = true)) { // post
                val requestBody = ProgressRequestBody(request.body)
                request = request.newBuilder().method(request.method, requestBody).build()
            }
            if (!isDebug) {
                return@addInterceptor chain.proceed(request)
            }
            val response = chain.proceed(request)
            val body = response.peekBody(512L * 1024)
            val bodyStr = body.string()
            bodyStr.length
            response
        }
        return httpBuilder.build()
    }

    override fun <T> create(service: Class<T>): T {
        // The key is rebuilt from the config on every call. toMap copies headers and intercepts,
        // so later edits to the config's maps cannot alter a key already cached.
        val clientKey = ClientKey(
            proxy = config.proxy,
            headers = config.headers.toMap(),
            intercepts = config.intercepts.toMap(),
            callTimeout = config.callTimeout,
            connectTimeout = config.connectTimeout,
            readTimeout = config.readTimeout,
            writeTimeout = config.writeTimeout,
        )
        val okHttpClient = clientCache.getOrPut(clientKey) { initOkHttpClient(clientKey) }
        val key = ProxyKey(service = service, baseUrl = config.baseUrl, clientKey = clientKey)
        @Suppress("UNCHECKED_CAST")
        return proxyCache.getOrPut(key) {
            // This log line appears only when a new proxy is built, never on a cache hit.
            L.i("${service.simpleName}, baseUrl=${config.baseUrl}")
            // Retrofit rejects a base URL whose path does not end with a slash, so config.baseUrl
            // must end with one.
            val retrofit = Retrofit.Builder()
                .baseUrl(key.baseUrl)
                .addCallAdapterFactory(CallAdapterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(okHttpClient)
                .build()
            retrofit.create(service)!!
        } as T
    }

    override fun config(): IHttpConfig {
        return config
    }
}
