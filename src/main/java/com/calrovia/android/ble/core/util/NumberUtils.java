package com.calrovia.android.ble.core.util;

public class NumberUtils {

    /**
     * 无符号读取一个字节
     */
    public static int toInt(byte b) {
        return b & 0xFF;
    }
}
