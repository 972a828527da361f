// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.util): checks the microphone/camera/storage permission.
package com.tencent.qcloud.tuikit.tuichat.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tuicore.TUIConfig;

public class PermissionHelper {
    public static final int PERMISSION_MICROPHONE = 1;
    public static final int PERMISSION_CAMERA = 2;
    public static final int PERMISSION_STORAGE = 3;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /** Reports whether the permission is granted; the stand-in shows no request dialog of its own. */
    public static void requestPermission(int type, PermissionCallback callback) {
        Context context = TUIConfig.getAppContext();
        String permission = type == PERMISSION_MICROPHONE ? Manifest.permission.RECORD_AUDIO
                : type == PERMISSION_CAMERA ? Manifest.permission.CAMERA : Manifest.permission.READ_EXTERNAL_STORAGE;
        boolean granted = context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        if (callback == null) {
            return;
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
