package com.calrovia.android.ble.core.application.model.enums;

/**
 * Descriptions: 设备对象来源
 */
public enum DeviceSource {
    /**
     * 由缓存的 MAC 创建
     */
    INITIALIZED,
    /**
     * 扫描得到
     */
    SEARCH,
    /**
     * 已被系统以 GATT 连接
     */
    SYSTEM_CONNECTED_DEVICE
}
