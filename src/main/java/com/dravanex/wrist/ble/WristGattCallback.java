/*
 * Connects the wristband's GATT events to its WristBleManager owner. When the service is checked,
 * it looks up the wrist service and writes its four characteristics straight into the owner's
 * fields, reporting support only when all four exist. initGatt then queues notification enabling
 * for both notify characteristics, reading those same fields, so it depends on the service check
 * having run first. Each notification is passed unchanged to the owner's callbacks. On disconnect
 * the fields are set to null, so the owner's writes return false until the next successful check.
 */
package com.dravanex.wrist.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.constant.WristInfoConst;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

class WristGattCallback extends BleManager<WristBleManager.WristCallback>.BleManagerGattCallback {

    final WristBleManager owner;

    WristGattCallback(WristBleManager owner) {
        // The superclass is an inner class of BleManager, so its constructor needs an enclosing
        // instance; the qualified super call binds it to owner.
        owner.super();
        this.owner = owner;
    }

    @Override
    protected Queue<BleManager.Request> initGatt(final BluetoothGatt gatt) {
        // Two requests are built, the health notify one first and then the normal notify one, from
        // the fields set in isRequiredServiceSupported.
        LinkedList<BleManager.Request> requests = new LinkedList<>();
        // 健康数据通知
        requests.add(BleManager.Request.newEnableNotificationsRequest(owner.healthNotifyCharacteristic));
        // 手环数据通知
        requests.add(BleManager.Request.newEnableNotificationsRequest(owner.normalNotifyCharacteristic));
        return requests;
    }

    @Override
    protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        BluetoothGattService wristService = gatt.getService(UUID.fromString(WristInfoConst.UUID_WRIST_SERVICE));
        // With no wrist service the fields are left as they were, which after a disconnect means
        // null.
        if(wristService == null) return false;
        owner.normalWriteCharacteristic = wristService.getCharacteristic(UUID.fromString(WristInfoConst.UUID_CHARACTERISTIC_NORMAL_WRITE));
        owner.healthWriteCharacteristic = wristService.getCharacteristic(UUID.fromString(WristInfoConst.UUID_CHARACTERISTIC_HEALTH_WRITE));
        owner.normalNotifyCharacteristic = wristService.getCharacteristic(UUID.fromString(WristInfoConst.UUID_CHARACTERISTIC_NORMAL_NOTIFY));
        owner.healthNotifyCharacteristic = wristService.getCharacteristic(UUID.fromString(WristInfoConst.UUID_CHARACTERISTIC_HEALTH_NOTIFY));
        QNLogUtils.log("WristBleManager", "writeNormalBgc:" + owner.normalWriteCharacteristic +
                ";writeHealthBgc:" + owner.healthWriteCharacteristic +
                ";notifyNormalBgc:" + owner.normalNotifyCharacteristic +
                ";notifyHealthBgc:" + owner.healthNotifyCharacteristic);
        // When some characteristics are missing, the ones that were found stay assigned on the
        // owner even though false is returned.
        return (owner.normalWriteCharacteristic != null && owner.healthWriteCharacteristic != null
                && owner.normalNotifyCharacteristic != null && owner.healthNotifyCharacteristic != null);
    }

    @Override
    protected void onDeviceDisconnected() {
        // Clearing these makes writeCharacteristicValue and handlePacket return false until the
        // service is found again.
        owner.normalWriteCharacteristic = null;
        owner.healthWriteCharacteristic = null;
        owner.normalNotifyCharacteristic = null;
        owner.healthNotifyCharacteristic = null;
    }

    @Override
    protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Both notify characteristics arrive here alike; the receiver tells them apart by the
        // characteristic it is given.
        owner.mCallbacks.onReceiveData(characteristic);
    }
}
