package com.veltefen.xuser.common;

import com.common.core.utils.preferencehelper.ICacheHelper;

/**
 * The ICacheHelper that CacheRegistry loads through ServiceLoader
 * (META-INF/services/com.common.core.utils.preferencehelper.ICacheHelper). It reads and writes
 * PreferenceHelper's store, so both names see one set of keys.
 */
public class PreferenceCacheHelper implements ICacheHelper {
    @Override
    public String getString(String key) {
        return PreferenceHelper.getString(key);
    }

    @Override
    public int getInt(String key) {
        return PreferenceHelper.getInt(key);
    }

    @Override
    public float getFloat(String key) {
        return PreferenceHelper.getFloat(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return PreferenceHelper.getBoolean(key, defValue);
    }

    @Override
    public void putString(String key, String value) {
        PreferenceHelper.putString(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        PreferenceHelper.putInt(key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        PreferenceHelper.putFloat(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        PreferenceHelper.putBoolean(key, value);
    }

    @Override
    public void remove(String key) {
        PreferenceHelper.remove(key);
    }

    @Override
    public boolean contains(String key) {
        return PreferenceHelper.contains(key);
    }
}
