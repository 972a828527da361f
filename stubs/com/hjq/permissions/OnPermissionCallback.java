// Stand-in for XXPermissions (com.hjq.permissions): the result callback of a permission request. The app
// overrides either onGranted/onDenied (names) or onResult (permission objects); each is called for every result.
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionCallback {

    /** Called when at least one permission is granted; all tells whether every requested one is. */
    default void onGranted(List<String> permissions, boolean all) {
    }

    /** Called when at least one permission is denied; never tells whether one may no longer be asked. */
    default void onDenied(List<String> permissions, boolean never) {
    }

    /** Called once per request with the granted and the denied permissions. */
    default void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
    }
}
