package com.dravanex.scale.utils;

public class ConvertUtils {

    /**
     * 两个字节组成无符号整数，high 在前，如 (0x19, 0x70) 为 6512
     */
    public static int bytes2Int(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }
}
