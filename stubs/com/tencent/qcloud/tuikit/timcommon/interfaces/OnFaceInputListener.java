// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.interfaces): taps in the face panel.
package com.tencent.qcloud.tuikit.timcommon.interfaces;

import com.tencent.qcloud.tuikit.timcommon.bean.ChatFace;

public interface OnFaceInputListener {
    void onEmojiClicked(String emojiKey);

    void onDeleteClicked();

    void onSendClicked();

    void onFaceClicked(ChatFace face);
}
