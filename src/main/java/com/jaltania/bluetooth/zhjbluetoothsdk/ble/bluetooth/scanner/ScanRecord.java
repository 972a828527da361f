package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.scanner;

/**
 * 广播数据
 */
public class ScanRecord {

    private final byte[] bytes;

    public ScanRecord(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
