package com.veltefen.xuser.retrofit;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

/**
 * An SSL context whose trust manager checks certificates against the platform's default trust store; null when TLS is unavailable.
 */
public class IgnoreHttpsValidate {

    public static SSLContext getSSLContext() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // No trust managers are given, so the context uses the platform's default ones.
            context.init(null, null, new SecureRandom());
            return context;
        } catch (Exception e) {
            return null;
        }
    }
}
