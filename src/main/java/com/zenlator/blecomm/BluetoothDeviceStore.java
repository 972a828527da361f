package com.zenlator.blecomm;

import android.bluetooth.le.ScanResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Scan results seen so far, one per device address; a later result for an address replaces the
 * earlier one.
 */
public class BluetoothDeviceStore {

    private final Map<String, ScanResult> deviceMap = new LinkedHashMap<>();

    public synchronized void add(ScanResult result) {
        deviceMap.put(result.getDevice().getAddress(), result);
    }

    public synchronized void addAll(Map<String, ScanResult> results) {
        deviceMap.putAll(results);
    }

    public synchronized Map<String, ScanResult> getDeviceMap() {
        return new LinkedHashMap<>(deviceMap);
    }
}
