package com.dravanex.scale.utils;

import android.util.SparseArray;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;

/**
 * 广播秤的判断：广播包满 31 字节且带厂商数据（BroadcastDecoder 按此布局读取体重与阻抗）
 */
public class ScaleBleUtils {

    private static final int BROADCAST_LENGTH = 31;

    public static boolean isQNScale(ScanResult scanResult) {
        ScanRecord record = scanResult.getScanRecord();
        SparseArray<byte[]> data = record.getManufacturerSpecificData();
        boolean isScale = record.getBytes().length >= BROADCAST_LENGTH && data != null && data.size() > 0;
        if (isScale) {
            QNLogUtils.log("ScaleBleUtils", "isQNScale:" + scanResult);
        }
        return isScale;
    }

    /**
     * 广播秤的类别；Bit 3 of the flag byte (20) marks a scale whose unit can be set (121).
     */
    public static int decodeCategory(ScanResult scanResult) {
        byte[] bytes = scanResult.getScanRecord().getBytes();
        return bytes.length > 20 && (bytes[20] & 0x08) != 0 ? 121 : 120;
    }

    /**
     * 型号：厂商数据的前两个字节（十六进制）
     */
    public static String decodeModelId(ScanResult scanResult) {
        SparseArray<byte[]> data = scanResult.getScanRecord().getManufacturerSpecificData();
        if (data == null || data.size() == 0 || data.valueAt(0).length < 2) {
            return "0000";
        }
        byte[] bytes = data.valueAt(0);
        return String.format("%02X%02X", bytes[0], bytes[1]);
    }

    public static boolean isScreenOn(ScanResult scanResult) {
        return true;
    }
}
