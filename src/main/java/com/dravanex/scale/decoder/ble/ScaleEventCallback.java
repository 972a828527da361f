package com.dravanex.scale.decoder.ble;

import com.dravanex.scale.decoder.DecoderCallback;
import com.dravanex.scale.model.ScaleMeasuredBean;

/**
 * 蓝牙连接秤的解码回调：除测量结果外，还需要写数据、读电量与体脂/BMI 等级
 */
public interface ScaleEventCallback extends DecoderCallback {

    void onGetBatteryInfo(int batteryInfo);

    void onNeedSetFatAndBmiLevel(ScaleMeasuredBean scaleMeasuredBean);

    void onWriteBleData(byte[] data);

    void onWriteScaleData(byte[] data);

    void readBattery();

    boolean isHoltek();

    void setHoltek();
}
