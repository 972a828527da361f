// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.presenter): one-to-one chat; also sends and receives
// the "typing" notes when the typing indicator is on.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class C2CChatPresenter extends ChatPresenter {
    private TypingListener typingListener;

    public void setTypingListener(TypingListener typingListener) {
        this.typingListener = typingListener;
    }

    @Override
    protected void onTypingMessage(V2TIMMessage msg) {
        if (typingListener == null || msg.getCustomElem() == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8));
            typingListener.onTyping(json.optInt("typingStatus", 0));
        } catch (Exception ignored) {
            // A malformed note is dropped.
        }
    }

    /** Tells the peer (only if online) that this user starts (true) or stops typing. */
    public void sendTypingStatus(boolean typing) {
        if (!TUIChatConfigClassic.isEnableTypingIndicator() || chatInfo == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("businessID", ChatMessageParser.BUSINESS_ID_TYPING);
            json.put("typingStatus", typing ? 1 : 0);
            V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(json.toString().getBytes(StandardCharsets.UTF_8));
            message.setExcludedFromUnreadCount(true);
            message.setExcludedFromLastMessage(true);
            V2TIMManager.getMessageManager().sendMessage(message, chatInfo.getId(), null, V2TIMMessage.V2TIM_PRIORITY_LOW,
                    true, null, null);
        } catch (Exception ignored) {
            // Nothing is sent on a JSON failure.
        }
    }
}
