/*
 * Stand-in GATT manager for the QN Bluetooth-connected scale: its services and characteristics
 * are part of the scale protocol, which is not in the tree, so no scale is accepted as supported
 * and the writes go nowhere.
 */
package com.dravanex.scale.measure.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleManagerCallbacks;

import java.util.LinkedList;
import java.util.Queue;

public class BleScaleManager extends BleManager<BleScaleManager.BleScaleEventListener> {

    public interface BleScaleEventListener extends BleManagerCallbacks {

        void onReceiveData(BluetoothGattCharacteristic characteristic);
    }

    private final BleManagerGattCallback gattCallback = new BleManagerGattCallback() {
        @Override
        protected Queue<Request> initGatt(BluetoothGatt gatt) {
            return new LinkedList<>();
        }

        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            return false;
        }

        @Override
        protected void onDeviceDisconnected() {
        }

        @Override
        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mCallbacks.onReceiveData(characteristic);
        }
    };

    public BleScaleManager(Context context) {
        super(context);
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return gattCallback;
    }

    public boolean writeBleData(byte[] data) {
        return false;
    }

    public boolean writeModelData(byte[] data) {
        return false;
    }

    public boolean writeScaleData(byte[] data) {
        return false;
    }

    public boolean readBattery() {
        return false;
    }
}
