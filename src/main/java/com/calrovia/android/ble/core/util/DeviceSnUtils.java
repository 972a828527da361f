package com.calrovia.android.ble.core.util;

public class DeviceSnUtils {

    /**
     * The device id is 12 hex digits (48 bits); its SN is that number in decimal, padded with zeros
     * to 16 digits, e.g. "00000000007B" gives "0000000000000123". A null id gives null; an id that
     * is not such a hex number is returned unchanged.
     */
    public static String converDeviceIdToDeviceSNFor16Digits(String deviceId) {
        if (deviceId == null) {
            return null;
        }
        try {
            long value = Long.parseLong(deviceId, 16);
            return ByteUtils2.formatWithZero(Long.toString(value), 16);
        } catch (NumberFormatException e) {
            return deviceId;
        }
    }
}
