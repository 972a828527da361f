package com.jaltania.bluetooth.zhjbluetoothsdk.ble;

import com.jaltania.bluetooth.zhjbluetoothsdk.bean.HealthSleepItem;

import java.util.List;

/**
 * 指令返回的数据。For day-by-day history, isComplete marks a whole day and hasNext tells that the
 * band held records for the day asked (so the day before may be asked next).
 */
public class HandlerBleDataResult {

    public Object data;

    public List<HealthSleepItem> sleepItems;

    public boolean isComplete;

    public boolean hasNext;
}
