package com.dravanex.qnble.utils;

import android.util.Log;

/**
 * 日志工具：第一个参数为 tag，其余拼接为内容
 */
public class QNLogUtils {

    private static final String TAG = "QNBle";

    public static void log(Object... msgs) {
        Log.d(TAG, join(msgs));
    }

    public static void logAndWrite(Object... msgs) {
        Log.i(TAG, join(msgs));
    }

    public static void error(Object... msgs) {
        Log.e(TAG, join(msgs));
    }

    public static void companyLog(Object... msgs) {
        Log.i(TAG, join(msgs));
    }

    /**
     * 字节数组转十六进制，以空格分隔，如 "0A 1B"
     */
    public static String byte2hex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    private static String join(Object... msgs) {
        StringBuilder builder = new StringBuilder();
        if (msgs != null) {
            for (Object msg : msgs) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(msg);
            }
        }
        return builder.toString();
    }
}
