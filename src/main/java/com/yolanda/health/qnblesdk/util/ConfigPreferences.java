/*
 * Lazily created singleton over the private "qn_sdk_config" preferences file, offering long reads
 * and synchronous long writes.
 */
package com.yolanda.health.qnblesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPreferences {

    private SharedPreferences prefs;
    private static ConfigPreferences instance;

    private ConfigPreferences(Context context) {
        prefs = context.getSharedPreferences("qn_sdk_config", Context.MODE_PRIVATE);
    }

    public static ConfigPreferences getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold on to whichever
            // activity or service asked first.
            instance = new ConfigPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public long getLong(String key, long defaultValue){
        return prefs.getLong(key, defaultValue);
    }

    public SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    /**
     * commit writes synchronously and returns false when the write fails; an editor from getEditor
     * writes nothing until its caller commits it.
     */
    public boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        return editor.commit();

    }
}
