// Stand-in for TUIKit TUIConversation (com.tencent.qcloud.tuikit.tuiconversation.classicui.page): the conversation list
// page. A search entrance on top, then the list; a tap opens the chat.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page;

import com.tencent.qcloud.tuikit.timcommon.util.KitViewIds;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces.OnConversationAdapterListener;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.util.TUIConversationUtils;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationLayout;
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationPresenter;

import java.util.List;

public class TUIConversationFragmentContainer extends Fragment {
    private ConversationLayout conversationLayout;
    private ConversationPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout searchLayout = new LinearLayout(requireContext());
        searchLayout.setId(KitViewIds.id(requireContext(), "conversation_search_layout"));
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        searchLayout.setPadding(pad, pad, pad, pad);
        LinearLayout field = new LinearLayout(requireContext());
        field.setGravity(Gravity.CENTER);
        TextView title = new TextView(requireContext());
        title.setId(KitViewIds.id(requireContext(), "search_title"));
        title.setText("搜索");
        field.addView(title);
        searchLayout.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        searchLayout.setOnClickListener(v -> TUICore.startActivity(v.getContext(), "SearchMainActivity", null));
        root.addView(searchLayout);

        conversationLayout = new ConversationLayout(requireContext());
        conversationLayout.setId(KitViewIds.id(requireContext(), "conversation_layout"));
        root.addView(conversationLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        presenter = new ConversationPresenter();
        presenter.setConversationListener();
        conversationLayout.setPresenter(presenter);
        conversationLayout.getConversationList().getAdapter().setHideSearchHeader(true);
        conversationLayout.getConversationList().setOnConversationAdapterListener(new OnConversationAdapterListener() {
            @Override
            public void onItemClick(View view, int viewType, ConversationInfo conversationInfo) {
                TUIConversationUtils.startChatActivity(conversationInfo);
            }

            @Override
            public void onItemLongClick(View view, ConversationInfo conversationInfo) {
            }

            @Override
            public void onConversationChanged(List<? extends ConversationInfo> dataSource) {
            }
        });
        conversationLayout.initDefault();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.setFocus(true);
        conversationLayout.getConversationList().flushPendingTopReveal();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.setFocus(false);
    }

    @Override
    public void onDestroyView() {
        presenter.removeConversationListener();
        super.onDestroyView();
    }
}
