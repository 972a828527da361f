// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.classicui.widget.message): base of message rows
// (click listener and the list's display modes).
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;

public abstract class MessageBaseHolder<T extends TUIMessageBean> extends RecyclerView.ViewHolder {
    protected OnItemClickListener onItemClickListener;
    protected boolean isForwardMode;
    protected boolean isReplyDetailMode;
    protected boolean isMultiSelectMode;

    public MessageBaseHolder(View itemView) {
        super(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setForwardMode(boolean forwardMode) {
        isForwardMode = forwardMode;
    }

    public void setReplyDetailMode(boolean replyDetailMode) {
        isReplyDetailMode = replyDetailMode;
    }

    public void setMultiSelectMode(boolean multiSelectMode) {
        isMultiSelectMode = multiSelectMode;
    }

    public abstract void layoutViews(T msg, int position);

    public void onRecycled() {
    }
}
