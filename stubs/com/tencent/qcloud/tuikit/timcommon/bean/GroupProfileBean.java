// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.bean): the group shown on the group profile page.
package com.tencent.qcloud.tuikit.timcommon.bean;

import java.io.Serializable;

public class GroupProfileBean implements Serializable {
    private String groupID;
    private String groupName;
    private String groupFaceUrl;
    private String groupType;
    private String notification;
    private int memberCount;
    private int roleInGroup;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupFaceUrl() {
        return groupFaceUrl;
    }

    public void setGroupFaceUrl(String groupFaceUrl) {
        this.groupFaceUrl = groupFaceUrl;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getRoleInGroup() {
        return roleInGroup;
    }

    public void setRoleInGroup(int roleInGroup) {
        this.roleInGroup = roleInGroup;
    }
}
