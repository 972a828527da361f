/*
 * Stand-in for the CGM SDK's AES cipher. Its key is the vendor's and is not in the tree, so this
 * stand-in encrypts and decrypts nothing: encrypt keeps nothing of the value (an empty text) and
 * decrypt gives null. In particular it cannot open the configuration carried in an app secret,
 * so CGMManager.init reports its failure code for such a secret.
 */
package com.talmeria.xlib.service;

public class AesUtil {

    public static String encrypt(byte[] plain) {
        return "";
    }

    public static String decrypt(String cipherText) {
        return null;
    }
}
