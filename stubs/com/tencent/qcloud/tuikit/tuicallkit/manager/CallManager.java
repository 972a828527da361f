// Stand-in for TUICallKit (com.tencent.qcloud.tuikit.tuicallkit.manager): UI-side state of the call kit.
package com.tencent.qcloud.tuikit.tuicallkit.manager;

import com.tencent.qcloud.tuikit.tuicallkit.state.ViewState;

public class CallManager {
    public static final CallManager instance = new CallManager();
    private final ViewState viewState = new ViewState();

    public ViewState getViewState() {
        return viewState;
    }

    public void reset() {
        viewState.getRouter().set(ViewState.ViewRouter.None);
    }
}
