// Stand-in for TUIKit TUIConversation (com.tencent.qcloud.tuikit.tuiconversation.classicui.page): picks conversations to
// forward to. Result extra "forward_select_conversation_key": a HashMap of id to "is a group".
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.search.ConversationForwardSearchSupport;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationLayout;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationListAdapter;
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationPresenter;

import java.util.HashMap;

public class TUIForwardSelectActivity extends BaseLightActivity {
    public static final String FORWARD_SELECT_CONVERSATION_KEY = "forward_select_conversation_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(this);
        titleBar.setTitle("选择一个聊天", ITitleBarLayout.Position.MIDDLE);
        titleBar.setTitle("完成", ITitleBarLayout.Position.RIGHT);
        root.addView(titleBar);
        LinearLayout listContainer = new LinearLayout(this);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        TextView emptyTip = new TextView(this);
        emptyTip.setVisibility(TextView.GONE);
        ConversationLayout conversationLayout = new ConversationLayout(this);
        listContainer.addView(emptyTip);
        listContainer.addView(conversationLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(listContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        ConversationPresenter presenter = new ConversationPresenter();
        conversationLayout.setPresenter(presenter);
        ConversationListAdapter adapter = conversationLayout.getConversationList().getAdapter();
        adapter.setForwardMode(true);
        ConversationForwardSearchSupport.attach(listContainer, adapter, emptyTip, "搜索");
        conversationLayout.initDefault();

        titleBar.setOnLeftClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        titleBar.setOnRightClickListener(v -> {
            HashMap<String, Boolean> chosen = new HashMap<>();
            for (ConversationInfo info : adapter.getSelectedItem()) {
                chosen.put(info.getId(), info.isGroup());
            }
            setResult(RESULT_OK, new Intent().putExtra(FORWARD_SELECT_CONVERSATION_KEY, chosen));
            finish();
        });
    }
}
