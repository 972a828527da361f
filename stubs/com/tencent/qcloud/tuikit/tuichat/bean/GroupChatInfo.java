// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.bean): a group chat.
package com.tencent.qcloud.tuikit.tuichat.bean;

public class GroupChatInfo extends ChatInfo {
    private String groupType;

    public GroupChatInfo() {
        setType(TYPE_GROUP);
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
}
