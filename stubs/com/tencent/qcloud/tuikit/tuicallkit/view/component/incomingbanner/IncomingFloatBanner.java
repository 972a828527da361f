// Stand-in for TUICallKit (com.tencent.qcloud.tuikit.tuicallkit.view.component.incomingbanner): the in-app incoming call
// banner; the stand-in opens the full call page instead, so this only closes a banner that is up.
package com.tencent.qcloud.tuikit.tuicallkit.view.component.incomingbanner;

import com.tencent.qcloud.tuikit.tuicallkit.manager.CallManager;
import com.tencent.qcloud.tuikit.tuicallkit.state.ViewState;

public class IncomingFloatBanner {
    public static void dismissIfShowing() {
        CallManager.instance.getViewState().getRouter().compareAndSet(ViewState.ViewRouter.Banner, ViewState.ViewRouter.None);
    }
}
