package com.calrovia.android.ble.core.application.model.enums;

/**
 * Descriptions: 设备连接状态. BleDevice compares ordinals, so the order matters: every state up to
 * CONNECTING may start a new connection, CONNECT_GATT and later ones are a live link.
 */
public enum ConnectionState {
    CONNECTION_UNINITIALIZED,
    DISCONNECTED,
    DISCONNECTING,
    CONNECTING,
    CONNECT_GATT,
    CONNECTED,
    CONNECTION_AUTHORIZATION_FAILED
}
