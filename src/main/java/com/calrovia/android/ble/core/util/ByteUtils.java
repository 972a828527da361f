package com.calrovia.android.ble.core.util;

public class ByteUtils {

    /**
     * 无符号读取一个字节，如 (byte) 0xC8 为 200
     */
    public static int toInt(byte b) {
        return b & 0xFF;
    }
}
