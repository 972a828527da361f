// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.page): base of the chat fragments. Builds the
// ChatView, binds it to the presenter, loads the history and marks the chat read while it is shown.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuicore.TUIConfig;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;

public abstract class TUIBaseChatFragment extends Fragment {
    protected ChatView chatView;
    protected TitleBarLayout titleBar;
    private ChatInfo chatInfo;

    public abstract ChatPresenter getPresenter();

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public ChatView getChatView() {
        return chatView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (TUIConfig.getAppContext() == null) {
            TUIConfig.setAppContext(requireContext().getApplicationContext());
        }
        chatView = new ChatView(requireContext());
        titleBar = chatView.getTitleBar();
        initView();
        return chatView;
    }

    /** Binds the page to its chat; subclasses add their own parts after calling super. */
    protected void initView() {
        ChatPresenter presenter = getPresenter();
        titleBar.setOnLeftClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        chatView.getInputLayout().setActivityResultCaller(this);
        if (presenter != null) {
            presenter.setChatInfo(chatInfo);
            chatView.setPresenter(presenter);
            presenter.attach();
        }
        chatView.setChatInfo(chatInfo);
        if (presenter != null) {
            presenter.loadInitialHistory();
        }
        setChatViewBackground(null);
    }

    /** The page background; the stand-in keeps the ChatView's own colour. */
    protected void setChatViewBackground(String uri) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPresenter() != null) {
            getPresenter().setChatFragmentShow(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getPresenter() != null) {
            getPresenter().setChatFragmentShow(false);
        }
    }

    @Override
    public void onDestroyView() {
        if (getPresenter() != null) {
            getPresenter().detach();
        }
        super.onDestroyView();
    }
}
