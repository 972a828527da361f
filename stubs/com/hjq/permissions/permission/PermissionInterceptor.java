// Stand-in for the XXPermissions interceptor (com.hjq.permissions.permission): passes request results on to
// the callback (the app's own dialogs explain denials) and opens the app's permission settings on demand.
package com.hjq.permissions.permission;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public class PermissionInterceptor implements OnPermissionInterceptor {

    /** Opens the app's settings page; when the user returns, reports which of the permissions are now granted. */
    public void openSettingGuide(Activity activity, List<IPermission> permissions, OnPermissionCallback callback) {
        XXPermissions.startPermissionActivity(activity, permissions, callback);
    }
}
