package com.veltefen.xuser.utils;

import android.content.Context;

import com.common.core.umeng.UmengRegistry;

import java.util.HashMap;

/**
 * Analytics events, each named after its method: loading a day's scale weights, and the CGM SDK's
 * state when its listeners are wired.
 */
public class UmengEventUtils {
    public static void GetWeightTodayTask(Context context, String day) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("day", day);
        UmengRegistry.analytics().onEvent(context, "GetWeightTodayTask", params);
    }

    public static void SubmitSdkListener(Context context, boolean isInitSdk) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("isInitSdk", String.valueOf(isInitSdk));
        UmengRegistry.analytics().onEvent(context, "SubmitSdkListener", params);
    }
}
