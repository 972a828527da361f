package com.calrovia.android.ble.core.application;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Descriptions: SDK 全局上下文与初始化参数（appId、userId、log、ctei ...）
 */
public class ApplicationContext {

    public static Context context;

    private static final Map<String, Object> params = new ConcurrentHashMap<>();

    public static Object getParams(String key) {
        return params.get(key);
    }

    /**
     * A null value removes the parameter.
     */
    public static void setParams(String key, Object value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }
}
