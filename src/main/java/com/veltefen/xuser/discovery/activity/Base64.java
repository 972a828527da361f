package com.veltefen.xuser.discovery.activity;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 for the jump parameters that pages and pushes carry; whitespace in the input is
 * ignored.
 */
public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data == null ? "" : data.trim());
    }

    public static String encode(byte[] data) {
        return new String(java.util.Base64.getEncoder().encode(data), StandardCharsets.US_ASCII);
    }
}
