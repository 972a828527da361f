package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import android.bluetooth.BluetoothGatt;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.ConnBleException;

/**
 * 连接状态回调（主线程）
 */
public abstract class OnLeConnectListener {

    public abstract void onDeviceConnecting();

    public abstract void onDeviceConnected();

    public abstract void onDeviceDisconnected();

    public abstract void onServicesDiscovered(BluetoothGatt gatt);

    public abstract void onDeviceConnectFail(ConnBleException exception);
}
