/*
 * Sends command bytes to the wristband over BLE and hands notified characteristic values to the
 * registered WristCallback. The four characteristic fields are filled by WristGattCallback when it
 * checks the wrist service, and are set to null again on disconnect. handlePacket picks the health
 * or normal write characteristic from the key it is given, and it returns false whenever either
 * write characteristic is unset.
 */
package com.dravanex.wrist.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleManagerCallbacks;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.constant.WristInfoConst;

/**
 * 手环管理
 */
public class WristBleManager extends BleManager<WristBleManager.WristCallback> implements WristPacketHandler {

    /**
     * Package-private so WristGattCallback can assign them; each is null before the service check
     * and after a disconnect.
     */
    BluetoothGattCharacteristic normalWriteCharacteristic, healthWriteCharacteristic, normalNotifyCharacteristic, healthNotifyCharacteristic;
    /**
     * Built once per manager with this instance as owner, and returned on each getGattCallback
     * call.
     */
    private final BleManager<WristCallback>.BleManagerGattCallback gattCallback = new WristGattCallback(this);

    public interface WristCallback extends BleManagerCallbacks {
        /**
         * 接收数据回调
         * @param characteristic
         */
        void onReceiveData(final BluetoothGattCharacteristic characteristic);
    }

    public WristBleManager(Context context) {
        super(context);
    }

    @Override
    protected BleManager<WristCallback>.BleManagerGattCallback getGattCallback() {
        return gattCallback;
    }

    /**
     * Returns false without writing if the chosen characteristic is null; otherwise it stores the
     * bytes on the characteristic and returns whatever writeCharacteristic reports.
     */
    private boolean writeCharacteristicValue(boolean isHealth, byte[] cmdByte){
        if (isHealth){
            if (healthWriteCharacteristic == null){
                return false;
            }
            healthWriteCharacteristic.setValue(cmdByte);
            return writeCharacteristic(healthWriteCharacteristic);
        }else{
            if (normalWriteCharacteristic == null){
                return false;
            }
            normalWriteCharacteristic.setValue(cmdByte);
            return writeCharacteristic(normalWriteCharacteristic);
        }
    }

    @Override
    public boolean handlePacket(byte[] cmdByte, String uniqueKey) {
        // Both write characteristics must be present even though only one is used, so a partly
        // discovered service rejects every command.
        if (healthWriteCharacteristic == null || normalWriteCharacteristic == null){
            return false;
        }
        QNLogUtils.logAndWrite("WristBleManager",
                "发送的手环命令：" + QNLogUtils.byte2hex(cmdByte));
        // Only an exact match with the health write UUID string selects the health channel; any
        // other key, including the normal write UUID, goes to the normal channel. uniqueKey must
        // be non-null because equals is called on it.
        boolean isHealth = uniqueKey.equals(WristInfoConst.UUID_CHARACTERISTIC_HEALTH_WRITE);
        boolean send = writeCharacteristicValue(isHealth, cmdByte);
        QNLogUtils.logAndWrite("WristBleManager", "send：" + send + ";isHealth:" + isHealth);
        return send;
    }

}
