// Stand-in for TUICallKit (com.tencent.qcloud.tuikit.tuicallkit.state): which call UI is up.
package com.tencent.qcloud.tuikit.tuicallkit.state;

import java.util.concurrent.atomic.AtomicReference;

public class ViewState {
    public enum ViewRouter {
        None,
        Banner,
        FullView,
        FloatView
    }

    private final AtomicReference<ViewRouter> router = new AtomicReference<>(ViewRouter.None);

    public AtomicReference<ViewRouter> getRouter() {
        return router;
    }
}
