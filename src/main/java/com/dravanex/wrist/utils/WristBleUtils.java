/*
 * Static helpers for scan results: reading a model code from manufacturer data, deriving a
 * neighbouring MAC address, and checking whether a device advertises the wrist service UUID.
 */
package com.dravanex.wrist.utils;

import android.os.ParcelUuid;
import android.util.SparseArray;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.constant.WristInfoConst;

import java.util.List;
import java.util.UUID;

public class WristBleUtils {

    private static final String TAG = "WristBleUtils";

    public static String decodeInternalModel(ScanRecord scanRecord) {
        SparseArray<byte[]> manufacturerSpecificData = scanRecord.getManufacturerSpecificData();
        // This default is returned when there is no manufacturer data or its first entry has fewer
        // than two bytes.
        String model = "0001";
        if (manufacturerSpecificData != null && manufacturerSpecificData.size() > 0) {

            byte[] bytes = manufacturerSpecificData.valueAt(0);
            if (bytes != null && bytes.length > 1) {
                model = String.format("", bytes[0], bytes[1]);
            }
        }
        QNLogUtils.log(TAG, "decodeInternalModel:" + model);
        return model;
    }

    public static String fetchOTAMac(String mac) {
        // Increments only the last octet, with no carry into the one before it. A MAC ending 0F
        // becomes one ending 10, and one ending FF gives 0x100, which is wrapped to "00". The last
        // two characters must be hex digits, or parseInt throws.
        String tail = mac.substring(mac.length() - 2, mac.length());
        int number = Integer.parseInt(tail, 16);
        number++;
        tail = Integer.toHexString(number).toUpperCase();
        // After the increment the number is at least 1, so tail + "0" never parses back to it and
        // a single digit gets a leading zero, e.g. 5 becomes "05".
        if (tail.length() == 1) {
            String tail1 = tail + "0";
            String tail2 = "0" + tail;
            if (Integer.parseInt(tail1, 16) == number) {
                tail = tail1;
            } else if (Integer.parseInt(tail2, 16) == number) {
                tail = tail2;
            }
        } else if (tail.equals("100")) {
            tail = "00";
        }
        return mac.substring(0, mac.length() - 2) + tail;
    }

    /**
     * 判断扫描到的设备是不是手环设备
     *
     * @param scanResult
     * @return
     */
    public static boolean isWristDevice(ScanResult scanResult) {
        boolean isQnDevice = false;
        ScanRecord scanRecord = scanResult.getScanRecord();
        List<ParcelUuid> uuidList = scanRecord.getServiceUuids();
        // A null service UUID list yields false.
        if (uuidList != null && uuidList.contains(new ParcelUuid(UUID.fromString(WristInfoConst.UUID_WRIST_SERVICE)))) {
            QNLogUtils.log(TAG, "isWristDevice--是qnWrist设备:" + scanResult);
            isQnDevice = true;
        }
        return isQnDevice;
    }
}
