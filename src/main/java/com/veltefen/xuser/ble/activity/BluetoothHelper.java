/*
 * Wraps the default Bluetooth adapter to switch it on or off and to run a low-latency BLE scan for
 * a device with a fixed name. scan builds the settings and callback once and reuses them. Each
 * result goes to parseScanResult, which turns the advertisement bytes into hex and cuts out a
 * 30-character frame. When a flag bit in that frame is set, it stops the scan and passes a
 * LeXinData built from the frame to the GetWeightListener given in the constructor. mScanning
 * stops scan from starting twice; stopScan or a scan failure clears it.
 */
package com.veltefen.xuser.ble.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.util.Log;

import com.veltefen.xuser.ble.GetWeightListener;

import java.util.List;

@SuppressLint("NewApi")
public class BluetoothHelper {
    private  GetWeightListener getWeightListener;
    BluetoothHelper(GetWeightListener getWeightListener) {
        this.getWeightListener = getWeightListener;
    }
    /**
     * Null on devices without Bluetooth, so each public method that uses the adapter checks it
     * first.
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private BluetoothLeScanner mBLEScanner;
    private ScanSettings mScanSettings;

    private ScanCallback mScanCallback;

    private boolean mScanning = false;

    private static final String TAG = "BluetoothHelper";
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private String lxStr;
    private LeXinData leXinData;

    /**
     * 打开蓝牙
     *
     * @return 打开蓝牙是否成功，当蓝牙已经打开时，返回false
     */
    public boolean open() {
        // True only when the adapter is off and enable() accepts the request; an adapter that is
        // on, or between states, gives false.
        return mBluetoothAdapter != null && mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF && mBluetoothAdapter.enable();
    }

    /**
     * 关闭蓝牙
     *
     * @return 关闭蓝牙是否成功，如果不在打开状态，返回false
     */
    public boolean close() {
        return isOpen() && mBluetoothAdapter.disable();
    }

    /**
     * 蓝牙是否打开
     *
     * @return 如果true，蓝牙已经打开，反之蓝牙没打开
     */
    public boolean isOpen() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * 开启蓝牙扫描
     */
    public void scan() {
        // The flag is set before startScan, so a second call returns at once while a scan runs.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() && !mScanning) {
            mScanning = true;

            if (mBLEScanner == null) {
                mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
            }

            mScanSettings = getScanSettings();
            mScanCallback = getScanCallback();
            // A null filter list reports every advertising device; the name check happens in
            // parseScanResult.
            mBLEScanner.startScan(null, mScanSettings, mScanCallback);
        }
    }

    /**
     * 停止蓝牙扫描
     */
    public void stopScan() {
        mScanning = false;
        // Before the first scan the callback is null and nothing is stopped; stopScan must get the
        // same callback object that startScan registered.
        if (mScanCallback != null) {
            mBLEScanner.stopScan(mScanCallback);
        }
    }

    private BluetoothAdapter.LeScanCallback getLeScanCallback() {
        if (mLeScanCallback == null) {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    if (device.getName().equals("TS-001-B")) {
                        String hexStr = BluetoothHelper.toHexString(scanRecord);
                        lxStr=hexStr.substring(24, 54);

                        String s = Integer.toBinaryString(Integer.parseInt(lxStr.substring(16, 18), 16));
                        String s1 = "00000000";
                        String a = s1.substring(0, 8 - s.length()) + s;
                        if (a.length() > 0 && a.substring(a.length() - 1, a.length()).equals("1")) {
                            stopScan();
                            leXinData = new LeXinData(lxStr);
                        }

                    }
                }
            };
        }

        return mLeScanCallback;
    }

    /**
     * Kept in a field and built once, so later scans and stopScan all use one instance.
     */
    private ScanCallback getScanCallback() {
        if (mScanCallback == null) {
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);

                    parseScanResult(result);
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);

                    Log.d("", "onScanFailed:" + errorCode);
                    // Clearing the flag lets a later scan() call try again.
                    mScanning = false;
                }
            };
        }

        return mScanCallback;
    }

    private void parseScanResult(ScanResult result) {

        BluetoothDevice bluetoothDevice = result.getDevice();

        ScanRecord record = result.getScanRecord();
        // A device that advertises no name reports null, hence the null check before the
        // comparison.
        if (bluetoothDevice.getName()!=null&&bluetoothDevice.getName().equals("TS-001-B")) {
            // 获取到乐心

            // 将byte数组转换成乐心通讯协议字符串

            String str = BluetoothHelper.toHexString(record.getBytes());
            // The hex string has two characters per byte, so characters 24 to 53 are bytes 12 to
            // 26 of the record: the 15-byte frame LeXinData expects. Characters 16 and 17 of that
            // frame are its flag byte.
            lxStr=str.substring(24, 54);
            // The flag byte is written in binary, padded on the left to eight digits, and its last
            // digit is tested. Byte 0x05 gives 101, padded to 00000101, last digit 1, so the scan
            // stops and the reading is delivered; 0x04 ends in 0 and scanning goes on.
            String s = Integer.toBinaryString(Integer.parseInt(lxStr.substring(16, 18), 16));
            String s1 = "00000000";
            String a = s1.substring(0, 8 - s.length()) + s;
            if (a.length() > 0 && a.substring(a.length() - 1, a.length()).equals("1")) {
                stopScan();
                leXinData = new LeXinData(lxStr);
                getWeightListener.getWeightDown(leXinData);
            }

        }

    }

    private ScanSettings getScanSettings() {
        if (mScanSettings == null) {
            // Low-latency mode, every match reported, sticky matching: results arrive as fast as
            // the scanner allows.
            ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);

            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);

            if (mBluetoothAdapter.isOffloadedScanBatchingSupported()) {
                // A zero delay asks for each result at once through onScanResult rather than in
                // batches.
                builder.setReportDelay(0L);
            }

            mScanSettings = builder.build();
        }

        return mScanSettings;
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits, e.g. {0x0A, 0xFF}
     * gives "0aff"; an empty array gives an empty string.
     */
    public static String toHexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex;
        }
        return ret;
    }
}
