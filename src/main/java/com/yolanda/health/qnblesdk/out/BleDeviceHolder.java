package com.yolanda.health.qnblesdk.out;

/**
 * 设备模板：扫描结果据此判断与生成设备
 */
public class BleDeviceHolder {

    private static final BleDeviceHolder instance = new BleDeviceHolder();

    private final QNBleDevice device = new QNBleDevice();

    public static BleDeviceHolder getInstance() {
        return instance;
    }

    public QNBleDevice getDevice() {
        return device;
    }
}
