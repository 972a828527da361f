/*
 * Bridges both Android BLE scan APIs into one RxJava stream. Results from the legacy
 * LeScanCallback and from ScanCallback are each turned into a BleDevice by DeviceFactory and
 * pushed to the current emitter. That emitter is shared mutable state that can be swapped; while
 * it is null, results are dropped. Scan failures are only logged and never signalled to the
 * stream.
 */
package com.calrovia.android.ble.core.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.calrovia.android.ble.core.aggregate.BleDevice;
import com.calrovia.android.ble.core.util.DeviceFactory;
import com.calrovia.android.ble.core.log.LogCategory;
import com.calrovia.android.ble.core.log.Logger;

import io.reactivex.ObservableEmitter;

import java.util.List;

public class BleScanCallback extends ScanCallback implements BluetoothAdapter.LeScanCallback {

    private ObservableEmitter<BleDevice> emitter;

    public BleScanCallback(ObservableEmitter<BleDevice> emitter) {
        this.emitter = emitter;
    }

    /**
     * Lets a later subscription reuse this callback object, and passing null stops any further
     * emission.
     */
    public void setEmitter(ObservableEmitter<BleDevice> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        // Results whose device reports no name are skipped here, while onLeScan has no such
        // filter.
        if (emitter != null && result.getDevice().getName() != null) {
            BleDevice bleDevice = DeviceFactory.create(result);
            // DeviceFactory may return null, and those results are ignored rather than emitted.
            if (bleDevice != null)
                emitter.onNext(bleDevice);
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (emitter != null) {
            BleDevice bleDevice = DeviceFactory.create(device, rssi, scanRecord);
            if (bleDevice != null)
                emitter.onNext(bleDevice);
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        Logger.i(LogCategory.NOR, "onScanFailed: " + errorCode);
        // 2 = SCAN_FAILED_APPLICATION_REGISTRATION_FAILED
        if (errorCode == 2) {
            // Only this error code gets an extra hint logged; every other code is just logged with
            // its number.
            Logger.i(LogCategory.NOR, "当前app无法注册蓝牙， 需要重启蓝牙");
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        // Batched results are not forwarded, so only single-result callbacks reach the stream.
        super.onBatchScanResults(results);
    }
}
