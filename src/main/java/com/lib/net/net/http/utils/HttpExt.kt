/*
 * Supplies shared HTTP client pieces: the platform's default hostname verifier, one cookie jar
 * that keeps cookies in SharedPreferences, and a TLS socket factory built on the platform's
 * default trust settings.
 */
package com.lib.net.net.http.utils

import com.common.core.application.appContext
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import java.security.SecureRandom
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

val DO_NOT_VERIFY: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

/**
 * Built on first access, so appContext is only read once a request needs cookies, and every later
 * caller shares this one jar.
 */
val cookieJar by lazy {
    PersistentCookieJar(
        SetCookieCache(),
        SharedPrefsCookiePersistor(appContext)
    )
}

fun createSSLSocketFactory(): SSLSocketFactory {
    val sc = SSLContext.getInstance("TLS")
    // null trust managers: the platform's default certificate validation is used
    sc.init(null, null, SecureRandom())
    return sc.socketFactory
}
