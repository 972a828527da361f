package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception;

/**
 * 蓝牙连接失败
 */
public class ConnBleException extends Exception {

    public ConnBleException(String message) {
        super(message);
    }
}
