/*
 * Opens HTTPS connections with a fresh TLS context and a hostname filter, and reads or writes
 * whole request and response bodies. Callers create a connection with createGetConnection or
 * createPostConnection, optionally write a body with setRequestBody, then read the reply with
 * getResponseBody, which also sends the request. Failures are logged and turned into null results
 * rather than thrown.
 */
package com.calrovia.android.ble.core.util;

import android.text.TextUtils;

import com.annimon.stream.Optional;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class HttpUtils {
    public static HttpsURLConnection createConnection(String url, String requestMethod) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // An empty key-manager array means no client certificate is offered; a null
            // trust-manager argument makes SSLContext use the platform's default trust managers.
            sslContext.init(new KeyManager[0], null, new SecureRandom());
            SSLSocketFactory ssf = sslContext.getSocketFactory();

            URL mURL = new URL(url);
            HttpsURLConnection conn = (HttpsURLConnection) mURL.openConnection();

            conn.setSSLSocketFactory(ssf);
            // Rejects empty hostnames and any host not containing one of two fixed substrings;
            // matching hosts must still pass the default verifier.
            conn.setHostnameVerifier((String hostname, SSLSession session) -> {
                if (TextUtils.isEmpty(hostname))
                    return false;
                else if(hostname.contains("acmehealth") || hostname.contains("acmelight"))
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                else
                    return false;
            });
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestMethod(requestMethod);
            conn.setDoInput(true);
            // Output is enabled only for POST, so setRequestBody on a GET connection fails in
            // getOutputStream and the failure is only logged.
            if ("POST".equalsIgnoreCase(requestMethod))
                conn.setDoOutput(true);
            return conn;
        } catch (Exception e) {
            com.calrovia.android.ble.core.log.Logger.e(com.calrovia.android.ble.core.log.LogCategory.NET, Optional.ofNullable(e.getMessage()).orElse("NPE"));
            return null;
        }
    }

    public static  HttpsURLConnection createPostConnection(String url) {
        com.calrovia.android.ble.core.log.Logger.i(com.calrovia.android.ble.core.log.LogCategory.NET, "request url = " + url + ";method = post");

        return createConnection(url, "POST");
    }

    public static HttpsURLConnection createGetConnection(String url) {
        com.calrovia.android.ble.core.log.Logger.i(com.calrovia.android.ble.core.log.LogCategory.NET, "request url = " + url + ";method = get");

        return createConnection(url, "GET");
    }

    public static void setRequestBody(HttpsURLConnection connection, Object requestForm) {
        if (connection != null && requestForm != null) {
            try {
                OutputStream out = connection.getOutputStream();
                // The body is requestForm.toString() encoded with the platform default charset;
                // the output stream is closed afterwards.
                HttpUtils.writeAll(out, requestForm.toString().getBytes());
            } catch (IOException e) {
                com.calrovia.android.ble.core.log.Logger.e(com.calrovia.android.ble.core.log.LogCategory.NET, Optional.ofNullable(e.getMessage()).orElse("stream error"));
            }
        }
    }

    public static String getResponseBody(HttpsURLConnection connection) {
        if (connection == null)
            return null;
        InputStream in;
        // An error status makes getInputStream throw, so the error stream is read instead and the
        // error body is returned.
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream();
        }
        String result = null;
        try {
            // Decoded with the platform default charset; a read failure is printed and null is
            // returned.
            result = new String(HttpUtils.readAll(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies in 1024-byte chunks, flushes, and closes both streams whether or not the copy fails.
     */
    private static void writeAll(OutputStream out, byte[] bytes) throws IOException {
        InputStream in = new ByteArrayInputStream(bytes);
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * Reads every byte until end of stream; both streams are closed on exit, so the connection's
     * stream cannot be read again.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        byte[] result;
        try {
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            result = out.toByteArray();
        } finally {
            out.close();
            in.close();
        }
        return result;
    }
}
