package com.calrovia.android.ble.core.scan;

import com.calrovia.android.ble.core.application.model.enums.ConnectionState;

/**
 * Descriptions: 设备连接状态变化监听
 */
public interface ConnectionStatusListener {

    void updateConnectStatus(String mac, ConnectionState state);
}
