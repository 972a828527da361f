// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.page): the one-to-one chat page.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

public class TUIC2CChatActivity extends TUIBaseChatActivity {
    @Override
    protected TUIBaseChatFragment createFragment() {
        return new TUIC2CChatFragment();
    }
}
