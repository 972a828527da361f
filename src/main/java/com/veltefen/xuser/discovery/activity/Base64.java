package com.veltefen.xuser.discovery.activity;

/**
 * Base64 as the server's ntwm links and push payloads carry their jparams (standard alphabet, padded).
 */
public class Base64 {

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
