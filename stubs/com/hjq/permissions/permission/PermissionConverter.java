// Stand-in for the XXPermissions converter (com.hjq.permissions.permission): a permission's short name and
// what it is for, in words (the permissions of one group share them), else as Android's package manager
// describes it.
package com.hjq.permissions.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.hjq.permissions.permission.base.IPermission;

import java.util.HashMap;
import java.util.Map;

public final class PermissionConverter {

    private static final Map<String, String> WORDS = new HashMap<>();

    static {
        for (String name : new String[]{"READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE", "READ_MEDIA_IMAGES",
                "READ_MEDIA_VIDEO", "READ_MEDIA_VISUAL_USER_SELECTED"}) {
            WORDS.put("android.permission." + name, "相册/存储权限");
        }
        WORDS.put("android.permission.READ_MEDIA_AUDIO", "音乐和音频权限");
        WORDS.put("android.permission.CAMERA", "相机权限");
        WORDS.put("android.permission.RECORD_AUDIO", "麦克风权限");
        WORDS.put("android.permission.ACCESS_FINE_LOCATION", "定位权限");
        WORDS.put("android.permission.ACCESS_COARSE_LOCATION", "定位权限");
        WORDS.put("android.permission.BLUETOOTH_SCAN", "附近设备权限");
        WORDS.put("android.permission.BLUETOOTH_CONNECT", "附近设备权限");
        WORDS.put("android.permission.POST_NOTIFICATIONS", "通知权限");
        WORDS.put("android.permission.ACTIVITY_RECOGNITION", "身体活动权限");
        WORDS.put("android.permission.CALL_PHONE", "电话权限");
        WORDS.put("android.permission.SYSTEM_ALERT_WINDOW", "悬浮窗权限");
    }

    private PermissionConverter() {
    }

    public static String getNickNameByPermission(Context context, IPermission permission) {
        String words = WORDS.get(permission.getPermissionName());
        if (words != null) return words;
        PermissionInfo info = info(context, permission);
        if (info != null) {
            CharSequence label = info.loadLabel(context.getPackageManager());
            if (label != null && label.length() > 0) return label.toString();
        }
        String name = permission.getPermissionName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static String getDescriptionByPermission(Context context, IPermission permission) {
        String words = WORDS.get(permission.getPermissionName());
        if (words != null) return words;
        PermissionInfo info = info(context, permission);
        if (info != null) {
            CharSequence description = info.loadDescription(context.getPackageManager());
            if (description != null && description.length() > 0) return description.toString();
        }
        return getNickNameByPermission(context, permission);
    }

    private static PermissionInfo info(Context context, IPermission permission) {
        try {
            return context.getPackageManager().getPermissionInfo(permission.getPermissionName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
