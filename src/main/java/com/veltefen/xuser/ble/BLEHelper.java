/*
 * Static helpers for Bluetooth LE access on Android: checking the adapter, asking the user to turn
 * it on, and checking or requesting the permissions a scan needs. The default adapter is looked up
 * lazily and cached in one static field that the adapter methods share. When the device has no
 * adapter, each of these methods returns false. Location permissions are always needed, and on API
 * S and above the scan and connect permissions are needed too. Permission work goes through
 * PmsRequests, with overloads for activities and for fragments.
 */
package com.veltefen.xuser.ble;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.PmsRequests;

public class BLEHelper {
    /**
     * Stays null on devices without Bluetooth, so every call repeats the lookup until an adapter
     * is found.
     */
    private static BluetoothAdapter mBAdapter;

    /**
     * 判断蓝牙是否关闭
     */
    public static boolean isClose() {
        if (mBAdapter == null) {
            mBAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (mBAdapter == null) {
            // With no adapter this returns false, the same answer as for an adapter that is on or
            // changing state.
            return false;
        }
        // Only STATE_OFF counts as closed; the turning-on and turning-off states return false.
        return mBAdapter.getState() == BluetoothAdapter.STATE_OFF;
    }

    /**
     * 判断蓝牙是否可用
     */
    public static boolean isReady() {
        if (mBAdapter == null) {
            mBAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (mBAdapter == null) {
            return false;
        }
        return mBAdapter.isEnabled();
    }

    /**
     * 为蓝牙启动一个activity
     *
     * @return boolean 是否成功发起了开启蓝牙
     */
    public static boolean openBluetooth(Fragment activity, int requestCode) {
        if (mBAdapter == null) {
            mBAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (mBAdapter == null) {
            return false;
        }
        // An adapter that is already on counts as success, and no system prompt is shown.
        if (mBAdapter.isEnabled()) {
            return true;
        }
        // While the adapter is turning on or off, no request is sent and false is returned.
        if (mBAdapter.getState() != BluetoothAdapter.STATE_OFF) {
            return false;
        }
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The user's answer comes back to the fragment under requestCode. Here true only means the
        // prompt was launched.
        activity.startActivityForResult(intent, requestCode);
        return true;

    }

    /**
     * Same steps as the fragment overload, except that the result is delivered to the activity.
     */
    public static boolean openBluetooth(FragmentActivity activity, int requestCode) {
        if (mBAdapter == null) {
            mBAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (mBAdapter == null) {
            return false;
        }
        if (mBAdapter.isEnabled()) {
            return true;
        }
        if (mBAdapter.getState() != BluetoothAdapter.STATE_OFF) {
            return false;
        }
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    /**
     * 检查扫描需要的所有权限是否已经申请
     */
    public static boolean checkPermissions(Activity context) {
        // An activity that is not a FragmentActivity is reported as lacking permissions, because
        // the check below needs a FragmentActivity.
        if (!(context instanceof FragmentActivity)) {
            return false;
        }
        return hasBluetoothScanPermissions((FragmentActivity) context);
    }

    /**
     * 获取申请所有权限的结果
     */
    public static boolean hasBluetoothScanPermissions(FragmentActivity activity) {
        // Both location permissions are checked together and are required on every API level.
        boolean flag = PmsRequests.isGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        if (!flag) {
            return false;
        }
        // From API S on, BLUETOOTH_SCAN and BLUETOOTH_CONNECT must also be granted, which matches
        // what requestPermissions asks for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PmsRequests.isGranted(activity, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
            if (!flag) {
                return false;
            }
        }
        return true;
    }

    /**
     * 依次弹出权限申请弹窗
     */
    public static void requestPermissions(FragmentActivity activity, Runnable callback) {
        // Asks for all four permissions on API S and above and only the two location ones below
        // that. This is the same set hasBluetoothScanPermissions checks, and callback is handed to
        // PmsRequests.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PmsRequests.request(activity, callback, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            PmsRequests.request(activity, callback, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * 依次弹出权限申请弹窗
     */
    public static void requestPermissions(Fragment fragment, Runnable callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PmsRequests.request(fragment, callback, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            PmsRequests.request(fragment, callback, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * 依次弹出权限申请弹窗
     */
    public static void requestPermissions(Activity context) {
        // Any other activity type is ignored, and the empty callback means nothing runs after the
        // dialogs.
        if (context instanceof FragmentActivity) {
            requestPermissions((FragmentActivity) context, () -> {
            });
        }
    }

    /**
     * 依次弹出权限申请弹窗
     */
    public static void requestPermissions(Fragment fragment) {
        // Same as the fragment overload with a callback, but nothing runs afterwards.
        requestPermissions(fragment, () -> {
        });
    }
}
