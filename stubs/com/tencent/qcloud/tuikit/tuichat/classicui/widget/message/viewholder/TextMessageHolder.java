// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder): text bubble.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.util.NtChatBubbleStyle;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;

public class TextMessageHolder extends MessageContentHolder<TUIMessageBean> {
    protected final TextView msgBodyText;

    public TextMessageHolder(View itemView) {
        super(itemView);
        msgBodyText = new TextView(itemView.getContext());
        msgBodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        msgContentFrame.addView(msgBodyText);
    }

    @Override
    public int getVariableLayout() {
        return 0;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        boolean self = msg.isSelf() && !msg.isUseMsgReceiverAvatar();
        msgBodyText.setTextColor(NtChatBubbleStyle.msgText(self));
        String text = msg instanceof TextMessageBean ? ((TextMessageBean) msg).getText() : msg.getExtra();
        msgBodyText.setText(text);
        if (!isForwardMode && !isReplyDetailMode) {
            setSelectionHelper(msg, msgBodyText, position);
        }
    }
}
