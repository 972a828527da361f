// Stand-in for TUIKit TUIConversation (com.tencent.qcloud.tuikit.tuiconversation.classicui.widget): holds the
// conversation list and starts its first load.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationPresenter;

public class ConversationLayout extends FrameLayout {
    private final ConversationListLayout conversationList;
    private ConversationPresenter presenter;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        conversationList = new ConversationListLayout(context);
        addView(conversationList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPresenter(ConversationPresenter presenter) {
        this.presenter = presenter;
        conversationList.setPresenter(presenter);
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    /** First page of the list. */
    public void initDefault() {
        if (presenter != null) {
            presenter.reloadConversation(null);
        }
    }

    public void clearUnreadStatusOfFoldItem() {
        if (presenter != null) {
            presenter.clearFoldMarkAndUnread();
        }
    }
}
