package com.veltefen.xuser.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain system toasts, short or long.
 */
public class ToastUtils {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
