// Stand-in for XXPermissions (com.hjq.permissions.permission.base): one permission, with how to tell whether
// it is granted and, for a special one, the settings page that grants it.
package com.hjq.permissions.permission.base;

import android.content.Context;
import android.content.Intent;

public interface IPermission {

    String getPermissionName();

    boolean isGranted(Context context);

    /** Special permissions are granted on a settings page, not in the runtime permission dialog. */
    default boolean isSpecial() {
        return false;
    }

    default Intent getSettingIntent(Context context) {
        return null;
    }
}
