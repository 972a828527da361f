package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception;

/**
 * 蓝牙扫描失败
 */
public class ScanBleException extends Exception {

    public ScanBleException(String message) {
        super(message);
    }
}
