/*
 * Stand-in for the QN Bluetooth-connected scale decoder: that scale protocol is not in the tree
 * (only the broadcast scale's is, in BroadcastDecoder), so frames from such a scale are logged and
 * nothing is decoded from them.
 */
package com.dravanex.scale.decoder.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.decoder.BaseDecoder;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

public class ConfigDecoder extends BaseDecoder {

    public ConfigDecoder(BleScale scale, BleUser user, ScaleEventCallback callback) {
        super(scale, user, callback);
    }

    public void decode(BluetoothGattCharacteristic characteristic) {
        QNLogUtils.log("ConfigDecoder", "no decoder for", characteristic.getUuid(), QNLogUtils.byte2hex(characteristic.getValue()));
    }

    /**
     * 把体脂率与 BMI 的等级发给秤显示；协议不在代码中，只记录
     */
    public void setFatAndBmiLevel(double bodyfat, int bodyfatLevel, double bmi, int bmiLevel) {
        QNLogUtils.log("ConfigDecoder", "fat/bmi level", bodyfat, bodyfatLevel, bmi, bmiLevel);
    }

    @Override
    public boolean setupLightTime(int time) {
        return false;
    }

    @Override
    public boolean setupUnit(int unit) {
        return false;
    }
}
