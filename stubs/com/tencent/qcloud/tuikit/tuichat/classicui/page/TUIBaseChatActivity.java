// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.page): hosts a chat fragment built from the
// intent extras "chatId", "chatName" and "chatType" (1 one-to-one, 2 group).
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupChatInfo;

public abstract class TUIBaseChatActivity extends BaseLightActivity {
    protected abstract TUIBaseChatFragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState != null) {
            return;
        }
        int type = getIntent().getIntExtra("chatType", ChatInfo.TYPE_C2C);
        ChatInfo chatInfo = type == ChatInfo.TYPE_GROUP ? new GroupChatInfo() : new ChatInfo();
        chatInfo.setType(type);
        chatInfo.setId(getIntent().getStringExtra("chatId"));
        chatInfo.setChatName(getIntent().getStringExtra("chatName"));
        TUIBaseChatFragment fragment = createFragment();
        fragment.setChatInfo(chatInfo);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }
}
