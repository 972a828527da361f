/*
 * Static wrappers over android.util.Log. The debug method skips null or empty text and logs the
 * rest at info level under one fixed tag.
 */
package com.veltefen.xuser.common;

import android.text.TextUtils;
import android.util.Log;

public class WLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String content) {
        if (!TextUtils.isEmpty(content)) {
            Log.i("MyDebug", content);
        }
    }

    public static void e(String tag ,String msg){
            Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
            Log.e(tag, msg, tr);
    }
}
