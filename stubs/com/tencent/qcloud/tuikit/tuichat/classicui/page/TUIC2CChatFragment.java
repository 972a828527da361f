// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.page): one-to-one chat fragment; shows the
// peer's typing state in the title when the indicator is on.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;

public class TUIC2CChatFragment extends TUIBaseChatFragment {
    private final C2CChatPresenter presenter = new C2CChatPresenter();

    @Override
    public C2CChatPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initView() {
        super.initView();
        presenter.setTypingListener(status -> {
            if (chatView.mTypingListener != null) {
                chatView.mTypingListener.onTyping(status);
            } else if (getChatInfo() != null) {
                titleBar.setTitle(status == 1 ? "对方正在输入..." : getChatInfo().getChatName(), ITitleBarLayout.Position.MIDDLE);
            }
        });
    }
}
