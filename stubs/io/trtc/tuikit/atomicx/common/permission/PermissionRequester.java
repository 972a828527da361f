// Stand-in for TUIKit AtomicX (io.trtc.tuikit.atomicx.common.permission): checks runtime permissions. Without an
// activity to ask from, a missing permission is reported as requesting, then denied.
package io.trtc.tuikit.atomicx.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tuicore.TUIConfig;

public class PermissionRequester {
    private final String[] permissions;
    private PermissionCallback callback;

    private PermissionRequester(String... permissions) {
        this.permissions = permissions;
    }

    public static PermissionRequester newInstance(String... permissions) {
        return new PermissionRequester(permissions);
    }

    public PermissionRequester title(String title) {
        return this;
    }

    public PermissionRequester description(String description) {
        return this;
    }

    public PermissionRequester settingsTip(String settingsTip) {
        return this;
    }

    public PermissionRequester callback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public boolean has() {
        Context context = TUIConfig.getAppContext();
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request() {
        if (callback == null) {
            return;
        }
        if (has()) {
            callback.onGranted();
        } else {
            callback.onRequesting();
            callback.onDenied();
        }
    }
}
