/*
 * Contract for a scale driver: pick a characteristic once the GATT services are ready, then turn
 * each received byte array, together with user details, into WScaleData.
 */
package com.veltefen.xuser.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public interface WScaleAdapter {
    BluetoothGattCharacteristic onServiceReady(BluetoothGatt gatt);

    WScaleData onData(BluetoothGatt gatt, UUID uuid, byte[] data, WScaleUserInfo userInfo);
}
