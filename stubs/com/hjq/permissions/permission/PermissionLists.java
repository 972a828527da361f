// Stand-in for XXPermissions (com.hjq.permissions.permission): the permission objects for the names the app
// asks for, each with the Android versions on which the system enforces it.
package com.hjq.permissions.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.hjq.permissions.permission.base.IPermission;
import com.hjq.permissions.permission.dangerous.StandardDangerousPermission;

public final class PermissionLists {

    private static final int M = Build.VERSION_CODES.M;

    private PermissionLists() {
    }

    public static IPermission getReadExternalStoragePermission() {
        return new StandardDangerousPermission(Manifest.permission.READ_EXTERNAL_STORAGE, M, Build.VERSION_CODES.S_V2);
    }

    public static IPermission getWriteExternalStoragePermission() {
        return new StandardDangerousPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, M, Build.VERSION_CODES.P);
    }

    public static IPermission getReadMediaImagesPermission() {
        return new StandardDangerousPermission(Manifest.permission.READ_MEDIA_IMAGES, Build.VERSION_CODES.TIRAMISU);
    }

    public static IPermission getReadMediaVideoPermission() {
        return new StandardDangerousPermission(Manifest.permission.READ_MEDIA_VIDEO, Build.VERSION_CODES.TIRAMISU);
    }

    public static IPermission getReadMediaAudioPermission() {
        return new StandardDangerousPermission(Manifest.permission.READ_MEDIA_AUDIO, Build.VERSION_CODES.TIRAMISU);
    }

    public static IPermission getCameraPermission() {
        return new StandardDangerousPermission(Manifest.permission.CAMERA, M);
    }

    public static IPermission getRecordAudioPermission() {
        return new StandardDangerousPermission(Manifest.permission.RECORD_AUDIO, M);
    }

    public static IPermission getAccessFineLocationPermission() {
        return new StandardDangerousPermission(Manifest.permission.ACCESS_FINE_LOCATION, M);
    }

    public static IPermission getAccessCoarseLocationPermission() {
        return new StandardDangerousPermission(Manifest.permission.ACCESS_COARSE_LOCATION, M);
    }

    public static IPermission getActivityRecognitionPermission() {
        return new StandardDangerousPermission(Manifest.permission.ACTIVITY_RECOGNITION, Build.VERSION_CODES.Q);
    }

    public static IPermission getCallPhonePermission() {
        return new StandardDangerousPermission(Manifest.permission.CALL_PHONE, M);
    }

    public static IPermission getPostNotificationsPermission() {
        return new StandardDangerousPermission(Manifest.permission.POST_NOTIFICATIONS, Build.VERSION_CODES.TIRAMISU);
    }

    public static IPermission getBluetoothScanPermission() {
        return new StandardDangerousPermission(Manifest.permission.BLUETOOTH_SCAN, Build.VERSION_CODES.S);
    }

    public static IPermission getBluetoothConnectPermission() {
        return new StandardDangerousPermission(Manifest.permission.BLUETOOTH_CONNECT, Build.VERSION_CODES.S);
    }

    /** Drawing over other apps is granted on its own settings page. */
    public static IPermission getSystemAlertWindowPermission() {
        return new IPermission() {
            @Override
            public String getPermissionName() {
                return Manifest.permission.SYSTEM_ALERT_WINDOW;
            }

            @Override
            public boolean isGranted(Context context) {
                return Settings.canDrawOverlays(context);
            }

            @Override
            public boolean isSpecial() {
                return true;
            }

            @Override
            public Intent getSettingIntent(Context context) {
                return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
            }

            @Override
            public String toString() {
                return getPermissionName();
            }
        };
    }

    /** The permission object for a name, as the app's older calls pass plain names. */
    public static IPermission getPermission(String name) {
        switch (name) {
            case Manifest.permission.READ_EXTERNAL_STORAGE: return getReadExternalStoragePermission();
            case Manifest.permission.WRITE_EXTERNAL_STORAGE: return getWriteExternalStoragePermission();
            case Manifest.permission.READ_MEDIA_IMAGES: return getReadMediaImagesPermission();
            case Manifest.permission.READ_MEDIA_VIDEO: return getReadMediaVideoPermission();
            case Manifest.permission.READ_MEDIA_AUDIO: return getReadMediaAudioPermission();
            case Manifest.permission.ACTIVITY_RECOGNITION: return getActivityRecognitionPermission();
            case Manifest.permission.POST_NOTIFICATIONS: return getPostNotificationsPermission();
            case Manifest.permission.BLUETOOTH_SCAN: return getBluetoothScanPermission();
            case Manifest.permission.BLUETOOTH_CONNECT: return getBluetoothConnectPermission();
            case Manifest.permission.SYSTEM_ALERT_WINDOW: return getSystemAlertWindowPermission();
            default: return new StandardDangerousPermission(name, M);
        }
    }
}
