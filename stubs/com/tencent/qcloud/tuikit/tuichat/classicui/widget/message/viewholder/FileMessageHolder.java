// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder): file bubble.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.util.NtChatBubbleStyle;
import com.tencent.qcloud.tuikit.tuichat.bean.message.FileMessageBean;

public class FileMessageHolder extends MessageContentHolder<TUIMessageBean> {
    protected final TextView fileText;

    public FileMessageHolder(View itemView) {
        super(itemView);
        fileText = new TextView(itemView.getContext());
        msgContentFrame.addView(fileText);
    }

    @Override
    public int getVariableLayout() {
        return 0;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        fileText.setTextColor(NtChatBubbleStyle.msgText(msg.isSelf()));
        if (msg instanceof FileMessageBean) {
            FileMessageBean file = (FileMessageBean) msg;
            fileText.setText(file.getFileName() + "\n" + Formatter.formatShortFileSize(itemView.getContext(), file.getFileSize()));
        } else {
            fileText.setText(msg.getExtra());
        }
    }
}
