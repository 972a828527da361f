// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.interfaces): clicks on a message row.
package com.tencent.qcloud.tuikit.timcommon.interfaces;

import android.view.View;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public interface OnItemClickListener {
    default void onMessageLongClick(View view, TUIMessageBean messageInfo) {
    }

    default void onMessageClick(View view, TUIMessageBean messageInfo) {
    }

    default void onUserIconClick(View view, TUIMessageBean messageInfo) {
    }

    default void onSendFailBtnClick(View view, TUIMessageBean messageInfo) {
    }

    default void onTextSelected(View view, int position, TUIMessageBean messageInfo) {
    }
}
