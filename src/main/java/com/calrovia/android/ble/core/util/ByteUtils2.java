package com.calrovia.android.ble.core.util;

import java.util.zip.CRC32;

/**
 * Descriptions: 字节与十六进制字符串转换
 */
public class ByteUtils2 {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 字节数组转十六进制字符串，无分隔，如 {0x0A, 0x1B} 为 "0A1B"；null 为 ""
     */
    public static String byte2hexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return builder.toString();
    }

    /**
     * 字节数组转十六进制字符串，以空格分隔，用于日志，如 "0A 1B"
     */
    public static String byte2hex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(HEX[(bytes[i] >> 4) & 0x0F]).append(HEX[bytes[i] & 0x0F]);
        }
        return builder.toString();
    }

    /**
     * 十六进制字符串转字节数组；奇数长度时前补 0
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        return decodeHex(hex.toCharArray());
    }

    public static byte[] decodeHex(char[] chars) {
        String hex = new String(chars).trim();
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * 左侧补 0 到 length 位，如 ("5", 2) 为 "05"；已够长则原样返回
     */
    public static String formatWithZero(String value, int length) {
        StringBuilder builder = new StringBuilder(value == null ? "" : value);
        while (builder.length() < length) {
            builder.insert(0, '0');
        }
        return builder.toString();
    }

    /**
     * 低 16 位，大端
     */
    public static byte[] to2Bytes(int value) {
        return new byte[]{(byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
    }

    /**
     * CRC32 校验值，4 字节大端
     */
    public static byte[] get_crc32_string(byte[] data) {
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        long value = crc32.getValue();
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
