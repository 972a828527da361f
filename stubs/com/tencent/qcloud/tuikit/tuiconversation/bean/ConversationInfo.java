// Stand-in for TUIKit TUIConversation (com.tencent.qcloud.tuikit.tuiconversation.bean): one row of the conversation list.
package com.tencent.qcloud.tuikit.tuiconversation.bean;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;

public class ConversationInfo implements Serializable {
    private String conversationId;
    private String id;
    private boolean group;
    private String title;
    private String showName;
    private String iconUrl;
    private int unRead;
    private boolean markUnread;
    private boolean markFold;
    private boolean top;
    private boolean showDisturbIcon;
    private String draftText;
    private long lastMessageTime;
    private transient V2TIMMessage lastMessage;
    private long orderKey;

    /** The row for an SDK conversation. */
    public static ConversationInfo from(V2TIMConversation conversation) {
        ConversationInfo info = new ConversationInfo();
        info.conversationId = conversation.getConversationID();
        info.group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        info.id = info.group ? conversation.getGroupID() : conversation.getUserID();
        info.title = conversation.getShowName();
        info.showName = conversation.getShowName();
        info.iconUrl = conversation.getFaceUrl();
        info.unRead = conversation.getUnreadCount();
        info.markUnread = conversation.getMarkList().contains(V2TIMConversation.V2TIM_CONVERSATION_MARK_TYPE_UNREAD);
        info.markFold = conversation.getMarkList().contains(V2TIMConversation.V2TIM_CONVERSATION_MARK_TYPE_FOLD);
        info.top = conversation.isPinned();
        info.showDisturbIcon = conversation.getRecvOpt() != 0;
        info.draftText = conversation.getDraftText();
        info.lastMessage = conversation.getLastMessage();
        info.lastMessageTime = info.lastMessage == null ? 0 : info.lastMessage.getTimestamp();
        info.orderKey = conversation.getOrderKey();
        return info;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getId() {
        return id;
    }

    public boolean isGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    public String getShowName() {
        return showName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public boolean isMarkUnread() {
        return markUnread;
    }

    public void setMarkUnread(boolean markUnread) {
        this.markUnread = markUnread;
    }

    public boolean isMarkFold() {
        return markFold;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isShowDisturbIcon() {
        return showDisturbIcon;
    }

    public String getDraftText() {
        return draftText;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public long getOrderKey() {
        return orderKey;
    }
}
