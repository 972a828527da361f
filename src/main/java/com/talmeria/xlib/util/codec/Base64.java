package com.talmeria.xlib.util.codec;

public class Base64 {

    /** Null in, null out. */
    public static String encodeBase64String(byte[] bytes) {
        return bytes == null ? null : java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
