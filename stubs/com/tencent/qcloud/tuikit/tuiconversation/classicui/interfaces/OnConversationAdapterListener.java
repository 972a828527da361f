// Stand-in for TUIKit TUIConversation (com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces): row events of the list.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces;

import android.view.View;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.List;

public interface OnConversationAdapterListener {
    void onItemClick(View view, int viewType, ConversationInfo conversationInfo);

    void onItemLongClick(View view, ConversationInfo conversationInfo);

    void onConversationChanged(List<? extends ConversationInfo> dataSource);
}
