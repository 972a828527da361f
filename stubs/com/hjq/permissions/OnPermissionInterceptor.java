// Stand-in for XXPermissions (com.hjq.permissions): the hook that a request's result passes through on its
// way to the callback.
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionInterceptor {

    default void onRequestResult(Activity activity, List<IPermission> grantedList, List<IPermission> deniedList,
                                 OnPermissionCallback callback) {
        XXPermissions.deliver(activity, grantedList, deniedList, callback);
    }
}
