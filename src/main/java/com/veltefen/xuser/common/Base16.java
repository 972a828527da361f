package com.veltefen.xuser.common;

/**
 * Base16 (hex) text form of bytes, as the secure-link handshake sends its keys.
 */
public class Base16 {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0f];
            out[2 * i + 1] = DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }

    public byte[] decode(String text) {
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
