// Stand-in for the XXPermissions converter (com.hjq.permissions.permission): a permission's short name and
// what it is for, as Android's package manager describes it.
package com.hjq.permissions.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionConverter {

    private PermissionConverter() {
    }

    public static String getNickNameByPermission(Context context, IPermission permission) {
        PermissionInfo info = info(context, permission);
        if (info != null) {
            CharSequence label = info.loadLabel(context.getPackageManager());
            if (label != null && label.length() > 0) return label.toString();
        }
        String name = permission.getPermissionName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static String getDescriptionByPermission(Context context, IPermission permission) {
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
