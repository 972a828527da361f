/*
 * Sends error-level messages to Logcat under one fixed tag, with one overload that also passes a
 * Throwable so its stack trace is logged.
 */
package com.veltefen.xuser.common;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 错误级别日志：固定 Tag，便于 Logcat 过滤。
 *
 * 使用规范：
 * - 仅输出排查相关错误（网络失败、回调/钩子异常、断言不满足等）。
 * - 使用中文描述，说明“做什么/为什么失败”，便于非维护人员读日志也能定位方向。
 *
 * 说明：该类只封装 Log，不做持久化，也不上报服务端。
 */
public final class NtwmDebugLog {

    /**
     * Public so that Logcat filters and other code can match the same tag.
     */
    public static final String TAG = "NTWM_DEBUG";

    private NtwmDebugLog() {
    }

    /**
     * 输出不带异常堆栈的错误日志（例如已知的业务失败或状态不满足）。
     */
    public static void e(@NonNull String message) {
        Log.e(TAG, message);
    }

    /**
     * 输出带异常堆栈的错误日志（例如捕获到的 Throwable/运行时异常）。
     */
    public static void e(@NonNull String message, @Nullable Throwable tr) {
        Log.e(TAG, message, tr);
    }
}
