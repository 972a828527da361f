/*
 * Static wrappers over android.util.Log that log only while isDebug is true and otherwise do
 * nothing. The d, e and w variants capture the current thread's stack and append the caller's
 * simple class name, method and line number; the i and v variants log the message unchanged. Calls
 * without a tag use the fixed DEFAULT_TAG.
 */
package com.lib.widgets.util;

import android.util.Log;

/**
 * 打印工具类.
 *
 */
public class LogUtil {
    /**
     * Public and not final, so any code can change it at runtime; false silences every method
     * here, error logging included.
     */
    public static boolean isDebug = true;
    private static final String DEFAULT_TAG = "LogUtil";

    public static void i(String message) {
        if (isDebug) {
            Log.i(DEFAULT_TAG, message);
        }
    }

    public static void d(String message) {
        if (isDebug) {
            // The trace is captured directly in each public method because buildStackTraceElements
            // reads a fixed index, 3, as the caller; capturing it one call deeper would shift the
            // reported frame by one.
            StackTraceElement[] st = Thread.currentThread().getStackTrace();
            Log.d(DEFAULT_TAG, message + buildStackTraceElements(st));
        }
    }

    public static void e(String message) {
        if (isDebug) {
            StackTraceElement[] st = Thread.currentThread().getStackTrace();
            Log.e(DEFAULT_TAG, message + buildStackTraceElements(st));
        }
    }

    public static void v(String message) {
        if (isDebug) {
            Log.v(DEFAULT_TAG, message);
        }
    }

    public static void w(String message) {
        if (isDebug) {
            StackTraceElement[] st = Thread.currentThread().getStackTrace();
            Log.w(DEFAULT_TAG, message + buildStackTraceElements(st));
        }
    }

    public static void i(String tag, String message) {
        if (isDebug) {
            Log.i(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (isDebug) {
            StackTraceElement[] st = Thread.currentThread().getStackTrace();
            Log.d(tag, message + buildStackTraceElements(st));
        }
    }

    public static void e(String tag, String message) {
        if (isDebug) {
            StackTraceElement[] st = Thread.currentThread().getStackTrace();
            Log.e(tag, message + buildStackTraceElements(st));
        }
    }

    public static void v(String tag, String message) {
        if (isDebug) {
            Log.v(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (isDebug) {
            StackTraceElement[] st = Thread.currentThread().getStackTrace();
            Log.w(tag, message + buildStackTraceElements(st));
        }
    }

    public static void e(String message, Throwable throwable) {
        if (isDebug) {
            StackTraceElement[] st = Thread.currentThread().getStackTrace();
            Log.e(DEFAULT_TAG, message + buildStackTraceElements(st), throwable);
        }
    }

    public static void w(String message, Throwable throwable) {
        if (isDebug) {
            StackTraceElement[] st = Thread.currentThread().getStackTrace();
            Log.w(DEFAULT_TAG, message + buildStackTraceElements(st), throwable);
        }
    }

    /**
     * Always starts with the arrow prefix; with fewer than 4 frames it logs a separate error and
     * returns only that prefix.
     */
    private static String buildStackTraceElements(StackTraceElement[] elements) {
        StringBuilder builder = new StringBuilder("  \t===> ");
        if (elements.length < 4) {
            Log.e(DEFAULT_TAG, "Stack to shallow");
        }else {
            String classStr = elements[3].getClassName();
            builder.append(classStr.substring(classStr.lastIndexOf(".") + 1))
                    .append(".")
                    .append(elements[3].getMethodName())
                    .append("(...) [line ")
                    .append(elements[3].getLineNumber())
                    .append("]");
        }

        return builder.toString();
    }

}
