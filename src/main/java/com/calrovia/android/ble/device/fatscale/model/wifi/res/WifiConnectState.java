package com.calrovia.android.ble.device.fatscale.model.wifi.res;

/**
 * 秤的 Wi-Fi 连接状态
 */
public enum WifiConnectState {
    CONNECTED,
    DISCONNECTED
}
