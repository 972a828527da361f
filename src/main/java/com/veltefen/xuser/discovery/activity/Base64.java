package com.veltefen.xuser.discovery.activity;

/**
 * Base64 of the app's jump parameters ("jparams") and stored payloads: decode tolerates line breaks and
 * missing padding; encode writes one line.
 */
public class Base64 {

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
