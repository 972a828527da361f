/*
 * Reports whether the app both declares a permission in its manifest and currently holds it.
 */
package com.calrovia.android.ble.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.annimon.stream.Optional;

public class PermissionUtils {

    /**
     * Returns true only when the name matches a requested permission, compared ignoring case, and
     * the package manager reports it granted. Null arguments, no requested permissions or an
     * unknown package name all give false.
     */
    public static boolean checkPermission(Context ctx, String permission) {
        try {
            if (ctx != null && ctx.getPackageManager() != null && ctx.getPackageName() != null && permission != null) {
                PackageManager pecketManager = ctx.getPackageManager();
                // GET_PERMISSIONS is needed, otherwise requestedPermissions is left null.
                String[] permissions = pecketManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;

                if (permissions != null && permissions.length != 0) {
                    for (String str : permissions) {
                        if (permission.equalsIgnoreCase(str) && pecketManager.checkPermission(str, ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            com.calrovia.android.ble.core.log.Logger.e(com.calrovia.android.ble.core.log.LogCategory.NOR, Optional.ofNullable(e.getMessage()).orElse("NPE"));
        }
        return false;
    }

}
