package com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth;

import com.jaltania.bluetooth.zhjbluetoothsdk.ble.HandlerBleDataResult;
import com.jaltania.bluetooth.zhjbluetoothsdk.ble.bluetooth.exception.WriteBleException;

/**
 * 指令结果回调（主线程）
 */
public abstract class OnLeWriteCharacteristicListener {

    public abstract void onSuccess(HandlerBleDataResult result);

    public abstract void onFailed(WriteBleException exception);
}
