package com.yolanda.health.qnblesdk.out;

import com.dravanex.scale.model.BleScaleData;

/**
 * 一次测量结果（秤、用户与测量数据）
 */
public class QNScaleData {

    private QNBleDevice device;
    private QNUser user;
    private BleScaleData data;

    public QNScaleData convertData(QNBleDevice device, BleScaleData data, QNUser user) {
        this.device = device;
        this.data = data;
        this.user = user;
        return this;
    }

    public QNBleDevice getDevice() {
        return device;
    }

    public QNUser getUser() {
        return user;
    }

    public double getWeight() {
        return data.getWeight();
    }

    public double getBmi() {
        return data.getBmi();
    }

    public int getResistance() {
        return data.getResistance();
    }
}
