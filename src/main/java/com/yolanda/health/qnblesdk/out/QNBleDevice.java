package com.yolanda.health.qnblesdk.out;

import android.bluetooth.BluetoothDevice;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.dravanex.wrist.utils.WristBleUtils;

/**
 * 扫描到的设备（秤或手环）。scaleCategory 200 marks a band.
 */
public class QNBleDevice {

    public static final int CATEGORY_WRIST = 200;

    private String mac;
    private String name;
    private int rssi;
    private String modeId;
    private int scaleCategory;
    private int algorithm;
    private boolean screenOn = true;

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public String getModeId() {
        return modeId;
    }

    public int getScaleCategory() {
        return scaleCategory;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    /**
     * 由广播数据生成设备；不是支持的秤或手环时返回 null
     */
    public QNBleDevice parseScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        ScanResult scanResult = new ScanResult(device.getAddress(), device.getName(), rssi, scanRecord);
        boolean isScale = ScaleBleUtils.isQNScale(scanResult);
        if (!isScale && !WristBleUtils.isWristDevice(scanResult)) {
            return null;
        }
        return getBleDevice(scanResult, isScale);
    }

    /**
     * 是否为支持的秤
     */
    public boolean isMatchScale(ScanResult scanResult) {
        return ScaleBleUtils.isQNScale(scanResult);
    }

    /**
     * 由扫描结果生成设备
     */
    public QNBleDevice getBleDevice(ScanResult scanResult, boolean isScale) {
        QNBleDevice device = new QNBleDevice();
        device.mac = scanResult.getMac();
        device.name = scanResult.getName();
        device.rssi = scanResult.getRssi();
        if (isScale) {
            device.scaleCategory = ScaleBleUtils.decodeCategory(scanResult);
            device.modeId = ScaleBleUtils.decodeModelId(scanResult);
            device.screenOn = ScaleBleUtils.isScreenOn(scanResult);
        } else {
            device.scaleCategory = CATEGORY_WRIST;
            device.modeId = WristBleUtils.decodeInternalModel(scanResult.getScanRecord());
        }
        return device;
    }

    @Override
    public String toString() {
        return "QNBleDevice{mac=" + mac + ", name=" + name + ", modeId=" + modeId + ", scaleCategory=" + scaleCategory + "}";
    }
}
