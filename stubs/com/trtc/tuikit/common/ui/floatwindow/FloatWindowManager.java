// Stand-in for TUIKit common UI (com.trtc.tuikit.common.ui.floatwindow): the call's floating window. The stand-in call
// page is never shrunk into a floating window, so none is ever showing.
package com.trtc.tuikit.common.ui.floatwindow;

public class FloatWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    public static FloatWindowManager sharedInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return false;
    }

    public void dismiss() {
    }
}
