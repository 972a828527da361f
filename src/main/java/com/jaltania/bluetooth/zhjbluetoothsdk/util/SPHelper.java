package com.jaltania.bluetooth.zhjbluetoothsdk.util;

import android.content.Context;

/**
 * SDK 保存的设备信息
 */
public class SPHelper {

    private static final String NAME = "zhj_bluetooth_sdk";

    public static void saveBLEDevice(Context context, String mac) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString("ble_device", mac).apply();
    }

    public static void cleanBLEDevice(Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().remove("ble_device").apply();
    }
}
