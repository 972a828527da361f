package com.yolanda.health.qnblesdk.out;

import com.dravanex.scale.model.BleScaleData;

/**
 * 秤中存储的一次测量（尚未关联用户）
 */
public class QNScaleStoreData {

    private QNBleDevice device;
    private BleScaleData data;

    public QNScaleStoreData getStoreData(BleScaleData data, QNBleDevice device) {
        this.data = data;
        this.device = device;
        return this;
    }

    public QNBleDevice getDevice() {
        return device;
    }

    public double getWeight() {
        return data.getWeight();
    }

    public long getMeasureTime() {
        return data.getMeasureTime();
    }
}
