package com.veltefen.xuser.ble;

/**
 * Callbacks WScaleBLEService uses to report connection state and readings.
 */
public interface WScaleListener {
    // BLE连接成功，准备读数据
    void onReady();

    // BLE接连成功
    void onConnected();

    // BLE连接失败
    void onConnectFailed();

    // BLE断开成功
    void onDisconnected();

    // BLE协议匹配失败
    void onMatchFailed();

    // BLE数据读取成功
    void onData(WScaleData data);
}
