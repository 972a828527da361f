/*
 * Implements an X509TrustManager that hands each server certificate check to the platform's
 * default trust manager, which it builds once on first use, and reports no accepted issuers.
 */
package com.lib.net.net.http.utils

import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class TrustAllManager : X509TrustManager {
    /**
     * Passing a null KeyStore makes the factory load the system default trust store; first()
     * throws if the factory returns no X509TrustManager.
     */
    private val defaultTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    @Throws(CertificateException::class)
    override fun checkClientTrusted(x509Certificates: Array<X509Certificate>, authType: String) {
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(x509Certificates: Array<X509Certificate>, authType: String) {
        // A chain the default manager rejects throws CertificateException here, and that exception
        // ends the TLS handshake.
        defaultTrustManager.checkServerTrusted(x509Certificates, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}
