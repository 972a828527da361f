// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.page): the group chat page.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

public class TUIGroupChatActivity extends TUIBaseChatActivity {
    @Override
    protected TUIBaseChatFragment createFragment() {
        return new TUIGroupChatFragment();
    }
}
