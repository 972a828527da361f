package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

/**
 * SDK 初始化回调：code 1 为成功
 */
public abstract class BleCallbackWrapper {

    public abstract void complete(int code, Object data);

    public void setSuccess() {
    }
}
