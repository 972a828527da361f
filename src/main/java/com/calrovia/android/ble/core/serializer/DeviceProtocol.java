package com.calrovia.android.ble.core.serializer;

/**
 * Descriptions: 设备蓝牙协议 Service 服务
 *
 */

public interface DeviceProtocol {
    /**
     * 设备蓝牙 服务协议
     */
    GattService getService();

    String getProtocolType();
}
