// Stand-in for TUIKit AtomicX (io.trtc.tuikit.atomicx.common.permission): outcome of a permission request.
package io.trtc.tuikit.atomicx.common.permission;

public abstract class PermissionCallback {
    public void onGranted() {
    }

    public void onDenied() {
    }

    public void onRequesting() {
    }
}
