/*
 * Stand-in for the band/scale SDK's init-file cipher. The SDK's init file and its server reply are
 * its licence (app id, allowed package names); the cipher and its key are not in the tree and none
 * is made here, so nothing decrypts and QNBleApi.initSdk ends with its init-file error.
 */
package com.kitnew.ble.utils;

public class EncryptUtils {

    /**
     * Always null: no key is held.
     */
    public static String decrypt(String data) {
        return null;
    }

    /**
     * Always null: no key is held.
     */
    public static String encrypt(String data) {
        return null;
    }
}
