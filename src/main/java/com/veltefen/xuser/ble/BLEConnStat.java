/*
 * Four connection states for a Bluetooth LE device: not connected, connecting, connected and
 * failed.
 */
package com.veltefen.xuser.ble;

public enum BLEConnStat {
    /**
     * 未连接
     */
    NOT_CONN,
    /**
     * 正在连接
     */
    CONNECTING,
    /**
     * 已经连接
     */
    CONNECTED,
    /**
     * 连接失败
     */
    CONN_FAILED
}
