/*
 * A stream cipher built on the RC4 key schedule and keystream, with an extra byte-chaining step.
 * Encrypt XORs each keystream output with the previous ciphertext byte, and decrypt undoes that
 * chaining before running the keystream. The permutation, the two indices and the chaining byte
 * all persist across calls. A decrypting instance must therefore be keyed the same way and fed the
 * bytes in the same order, though chunk boundaries do not matter. The public methods are
 * synchronized, so calls on one instance never interleave.
 */
package com.daltenex.utils;

import java.io.UnsupportedEncodingException;

/**
 * RC4R<br />
 * 流加密算法<br />
 */
public class RC4R {
    private byte[] state = new byte[256];
    private int x;
    private int y;
    /**
     * Previous ciphertext byte, used for chaining; InitKey resets it to 0.
     */
    private byte link;

    /**
     * 无参构造函数<br />
     */
    public RC4R() {
    }

    /**
     * 给定密钥字符串的构造函数<br />
     */
    public RC4R(String key) throws NullPointerException {
        InitKey(key.getBytes());
    }

    /**
     * 给定密钥字节数组的构造函数<br />
     */
    public RC4R(byte[] key) throws NullPointerException {
        InitKey(key);
    }


    /**
     * byte[]密钥初始化<br />
     */
    public synchronized void InitKey(byte[] key) {
        int i, j;
        byte tmp;
        j = 0;
        for (i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        x = 0;
        y = 0;
        link = 0;
        // The permutation and counters are reset before this check, so a null or empty key still
        // wipes the old state before the exception.
        if (key == null || key.length == 0) {
            throw new NullPointerException();
        }
        j = 0;
        int keyIndex = 0;
        int lim = key.length;
        for (i = 0; i < 256; i++) {
            // Key bytes are cycled through keyIndex modulo the key length, so a 3-byte key is used
            // as k0 k1 k2 k0 k1 … across all 256 steps.
            j = ((key[keyIndex] & 0xff) + (state[i] & 0xff) + j) & 0xff;
            tmp = state[i];
            state[i] = state[j];
            state[j] = tmp;
            keyIndex++;
            keyIndex %= lim;
        }
    }

    public synchronized byte[] encrypt(String sou) {
        if (sou == null) return null;
        try {
            return encrypt(sou.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加密，byte[] 参数<br />
     */
    public synchronized byte[] encrypt(byte[] sou) {
        byte[] ret = rc4(sou);
        for (int i = 0; i < sou.length; i++) {
            // link becomes the byte just emitted. Example: keystream outputs c0, c1 give c0 then
            // c1^c0.
            ret[i] = (link ^= ret[i]);
        }
        return ret;
    }


    public synchronized byte[] decrypt(String sou) {
        if (sou == null) return null;
        return decrypt(sou.getBytes());
    }

    /**
     * 解密，byte[] sou<br />
     */
    public synchronized byte[] decrypt(byte[] sou) {
        // Reverses the chaining in place: each byte is XORed with the previous ciphertext byte,
        // which is saved first. The caller's array is overwritten.
        for (int i = 0; i < sou.length; i++) {
            byte temp = sou[i];
            sou[i] = (byte) (link ^ sou[i]);
            link = temp;
        }
        return rc4(sou);
    }

    /**
     * RC4加解密函数，利用了RC4字节加解密与解密都是一样的特性<br />
     */
    private byte[] rc4(byte[] buf) {
        if (buf == null) return null;
        byte[] C = new byte[buf.length];
        int xorIndex;
        byte tmp;
        for (int i = 0; i < buf.length; i++) {
            x = (x + 1) & 0xff;
            y = (y + (state[x] & 0xff)) & 0xff;
            tmp = state[x];
            state[x] = state[y];
            state[y] = tmp;
            // tmp holds the old state[x], which after the swap sits at state[y], so this sums the
            // two swapped entries as in standard RC4.
            xorIndex = ((state[x] & 0xff) + (tmp & 0xff)) & 0xff;
            C[i] = (byte) (state[xorIndex] ^ buf[i]);
        }
        return C;
    }
}
