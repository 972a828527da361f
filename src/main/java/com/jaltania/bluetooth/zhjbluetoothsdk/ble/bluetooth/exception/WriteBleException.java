package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception;

/**
 * 蓝牙读写失败
 */
public class WriteBleException extends Exception {

    public WriteBleException(String message) {
        super(message);
    }
}
