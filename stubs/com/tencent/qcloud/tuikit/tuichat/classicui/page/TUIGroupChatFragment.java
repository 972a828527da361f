// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.page): group chat fragment; closes the page
// when the group is dismissed.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuichat.presenter.GroupChatPresenter;

public class TUIGroupChatFragment extends TUIBaseChatFragment {
    private final GroupChatPresenter presenter = new GroupChatPresenter();

    @Override
    public GroupChatPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initView() {
        super.initView();
        presenter.setGroupEventListener(groupID -> {
            ToastUtil.toastShortMessage("群聊已解散");
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }
}
