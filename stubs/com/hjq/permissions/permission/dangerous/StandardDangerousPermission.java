// Stand-in for XXPermissions (com.hjq.permissions.permission.dangerous): a runtime permission that Android
// enforces from one API level on (and, for the old storage ones, up to another); outside that range the
// system doesn't ask for it, so it counts as granted.
package com.hjq.permissions.permission.dangerous;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.hjq.permissions.permission.base.IPermission;

public class StandardDangerousPermission implements IPermission {

    private final String name;
    private final int fromAndroidVersion;
    private final int toAndroidVersion;

    public StandardDangerousPermission(String name, int fromAndroidVersion) {
        this(name, fromAndroidVersion, Integer.MAX_VALUE);
    }

    public StandardDangerousPermission(String name, int fromAndroidVersion, int toAndroidVersion) {
        this.name = name;
        this.fromAndroidVersion = fromAndroidVersion;
        this.toAndroidVersion = toAndroidVersion;
    }

    @Override
    public String getPermissionName() {
        return name;
    }

    @Override
    public boolean isGranted(Context context) {
        if (Build.VERSION.SDK_INT < fromAndroidVersion || Build.VERSION.SDK_INT > toAndroidVersion) return true;
        return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public String toString() {
        return name;
    }
}
