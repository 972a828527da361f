// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder): grey centred tip
// row (local tips and "message recalled" notes).
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.UserBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessagePolicyDelegate;

public class TipsMessageHolder extends MessageBaseHolder<TUIMessageBean> {
    protected final TextView tipsText;

    public TipsMessageHolder(View itemView) {
        super(itemView);
        tipsText = (TextView) itemView;
    }

    public static View createItemView(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    @Override
    public void layoutViews(TUIMessageBean msg, int position) {
        String text;
        if (msg.getStatus() == TUIMessageBean.MSG_STATUS_REVOKE) {
            UserBean sender = new UserBean();
            sender.setUserId(msg.getSender());
            sender.setNickName(msg.getNickName());
            sender.setFriendRemark(msg.getFriendRemark());
            sender.setNameCard(msg.getNameCard());
            if (ChatMessagePolicyDelegate.shouldSuppressRevokeTip(msg, sender)) {
                text = null;
            } else {
                text = msg.isSelf() ? "你撤回了一条消息" : "\"" + msg.getUserDisplayName() + "\"撤回了一条消息";
            }
        } else {
            text = msg.getExtra();
        }
        tipsText.setText(text);
        tipsText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
