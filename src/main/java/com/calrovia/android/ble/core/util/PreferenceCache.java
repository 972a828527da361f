/*
 * Wraps one private SharedPreferences file with string and int accessors, and builds three
 * features on it: an authorised-MAC list, a scan rate limiter and per-device info keyed by MAC.
 * Writes use commit, so they are synchronous and return whether they were saved.
 * ApplicationContext.context must be set before any method is called.
 */
package com.calrovia.android.ble.core.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.calrovia.android.ble.core.application.ApplicationContext;
import com.calrovia.android.ble.core.valueobject.DeviceInfo;

import java.util.List;

public class PreferenceCache {
    public static String PREFERENCE_NAME = "TrineaAndroidCommon";

    public static boolean putString(String key, String value) {
        SharedPreferences prefs = ApplicationContext.context.getSharedPreferences(
                PREFERENCE_NAME, 0
        );
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences prefs = ApplicationContext.context.getSharedPreferences(
                PREFERENCE_NAME, 0
        );
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        SharedPreferences prefs = ApplicationContext.context.getSharedPreferences(
                PREFERENCE_NAME, 0
        );
        return prefs.getString(key, defValue);
    }

    public static int getInt(String key) {
        // Missing keys read as -1 unless a default is passed.
        return getInt(key, -1);
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences prefs = ApplicationContext.context.getSharedPreferences(
                PREFERENCE_NAME, 0
        );
        return prefs.getInt(key, defValue);
    }

    /**
     * The list is one string of MACs joined without separators, so membership is a substring test.
     */
    public static boolean authedDevice(String mac) {
        String ACL_DEVICE = getString("ACL_DEVICE");
        if (TextUtils.isEmpty(ACL_DEVICE)) {
            return false;
        } else {
            return ACL_DEVICE.contains(mac);
        }
    }

    public static void addAuthDevice(String mac) {
        String ACL_DEVICE = getString("ACL_DEVICE", "");
        // Appends even if the MAC is already present.
        ACL_DEVICE = ACL_DEVICE.concat(mac);
        putString("ACL_DEVICE", ACL_DEVICE);
    }

    /**
     * Allows at most five scans per 30 s window and returns how many milliseconds the next scan
     * must wait. The stored value is comma-separated timestamps, and entries older than 30 s are
     * dropped on each call.
     */
    public static long scanDelay() {
        String t = getString("scan_control");
        if (TextUtils.isEmpty(t)) {
            putString("scan_control", String.valueOf(System.currentTimeMillis()));
            return 0;
        }

        long currentTime = System.currentTimeMillis();
        Stream<Long> timely = Stream.of(t.split(","))
                .map(Long::parseLong)
                .filter(it -> currentTime - it < 30000L);

        List<Long> vals = timely.toList();
        // Four or fewer recent entries means this call is the fifth or earlier, so it is recorded
        // and may start at once.
        if (vals.size() <= 4) {
            vals.add(currentTime);

            putString("scan_control", TextUtils.join(",", vals));
            return 0;
        }

        // Waits until the fifth-newest entry leaves the window, plus 100 ms. With entries 0, 5000,
        // 10000, 15000, 20000 and now 25000, the wait is 30000 - (25000 - 0) + 100 = 5100, and
        // 30100 is stored as the reserved slot.
        long delay = (30000L - (currentTime - vals.get(vals.size() - 5))) + 100L;
        // The stored future time keeps counting as recent, so back-to-back callers queue behind
        // each other.
        vals.add(currentTime + delay);
        putString("scan_control", TextUtils.join(",", vals));
        return delay;
    }

    public static void cacheDeviceInfo(String mac, DeviceInfo deviceInfo) {
        PreferenceCache.putString("deviceName_" + mac, deviceInfo.getDeviceName());

        // save protocolType
        PreferenceCache.putString("protocolType_" + mac, deviceInfo.getProtocolType());

        // These keys feed DeviceFactory.create(String) through getDeviceType.
        PreferenceCache.putString("deviceType_" + mac, deviceInfo.getDeviceType());

        if (deviceInfo.getDeviceId() != null)
            PreferenceCache.putString("deviceId_" + mac, deviceInfo.getDeviceId());
    }

    public static String getDeviceName(String mac) {
        return PreferenceCache.getString("deviceName_" + mac);
    }

    public static String getDeviceId(String mac) {
        return PreferenceCache.getString("deviceId_" + mac);
    }

    public static String getProtocolType(String mac) {
        return PreferenceCache.getString("protocolType_" + mac, null);
    }

    public static String getDeviceType(String mac) {
        return PreferenceCache.getString("deviceType_" + mac, null);
    }

    public static void clearDeviceName(List<String> macList){
        if (macList == null || macList.size() == 0) {
            return;
        }
        for (String mac : macList){
            // Putting null removes the key, so getDeviceName then returns null.
            PreferenceCache.putString("deviceName_" + mac, null);

        }
    }
}
