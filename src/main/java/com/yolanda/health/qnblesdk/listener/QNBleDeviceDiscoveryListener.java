package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.out.QNBleDevice;

/**
 * 扫描监听
 */
public interface QNBleDeviceDiscoveryListener {

    void onDeviceDiscover(QNBleDevice device);

    void onStartScan();

    void onStopScan();

    void onScanFail(int code);
}
