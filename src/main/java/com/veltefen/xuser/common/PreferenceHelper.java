package com.veltefen.xuser.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store, one SharedPreferences file. CacheRegistry.get() reads and writes the
 * same file through PreferenceCacheHelper, so a key written on one side is read on the other.
 *
 * A missing key reads as "", 0, 0L, 0f or the given default. Some keys are written with one type
 * and read with another ("co.management.group" is now a string but also read as a legacy int,
 * "com.veltefen.width" is an int also read as a float), so getString, getInt and getFloat convert
 * a value of another type; one that can't be converted reads as the default.
 */
public class PreferenceHelper {
    private static final String NAME = "com.veltefen.xuser_preferences";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        // A read before init (the cache step may run first) opens the store on the application.
        if (sp == null) {
            try {
                init((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application to open the preferences on", e);
            }
        }
        return sp;
    }

    private static Object raw(String key) {
        return sp().getAll().get(key);
    }

    public static String getString(String key) {
        try {
            return sp().getString(key, "");
        } catch (ClassCastException e) {
            return String.valueOf(raw(key));
        }
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    /** Like getInt, but a missing key reads as 1 (indexes that count from 1). */
    public static int getIntDefault1(String key) {
        return getInt(key, 1);
    }

    private static int getInt(String key, int def) {
        try {
            return sp().getInt(key, def);
        } catch (ClassCastException e) {
            Object v = raw(key);
            if (v instanceof Number) {
                return ((Number) v).intValue();
            }
            try {
                return Integer.parseInt(String.valueOf(v).trim());
            } catch (NumberFormatException nfe) {
                return def;
            }
        }
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public static float getFloat(String key) {
        try {
            return sp().getFloat(key, 0f);
        } catch (ClassCastException e) {
            Object v = raw(key);
            if (v instanceof Number) {
                return ((Number) v).floatValue();
            }
            try {
                return Float.parseFloat(String.valueOf(v).trim());
            } catch (NumberFormatException nfe) {
                return 0f;
            }
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }
}
