package com.lib.net.net.encrypt;

import java.util.Base64;

/**
 * The standard Base64 encoder and decoder used by {@link AESUtils}.
 */
final class Base64Utils {

    private Base64Utils() {
    }

    static Base64.Encoder getEncoder() {
        return Base64.getEncoder();
    }

    static Base64.Decoder getDecoder() {
        return Base64.getDecoder();
    }
}
