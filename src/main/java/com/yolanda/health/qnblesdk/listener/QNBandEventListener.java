package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.out.QNBleDevice;

/**
 * 手环端发起的事件
 */
public interface QNBandEventListener {

    void strikeTakePhotos(QNBleDevice device);

    void strikeFindPhone(QNBleDevice device);
}
