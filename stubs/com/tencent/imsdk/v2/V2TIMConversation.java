// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): snapshot of one conversation of the logged-in user.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    public static final long V2TIM_CONVERSATION_MARK_TYPE_STAR = 1L;
    public static final long V2TIM_CONVERSATION_MARK_TYPE_UNREAD = 1L << 1;
    public static final long V2TIM_CONVERSATION_MARK_TYPE_FOLD = 1L << 2;
    public static final long V2TIM_CONVERSATION_MARK_TYPE_HIDE = 1L << 3;

    String conversationID;
    int type;
    String userID;
    String groupID;
    String groupType;
    String showName;
    String faceUrl;
    int unreadCount;
    int recvOpt;
    boolean pinned;
    String draftText;
    long orderKey;
    V2TIMMessage lastMessage;
    List<Long> markList = new ArrayList<>();

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getRecvOpt() {
        return recvOpt;
    }

    public boolean isPinned() {
        return pinned;
    }

    public String getDraftText() {
        return draftText;
    }

    public long getOrderKey() {
        return orderKey;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public List<Long> getMarkList() {
        return markList;
    }
}
