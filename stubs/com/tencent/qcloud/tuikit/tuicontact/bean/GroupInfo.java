// Stand-in for TUIKit TUIContact (com.tencent.qcloud.tuikit.tuicontact.bean): a group as the contact pages show it.
package com.tencent.qcloud.tuikit.tuicontact.bean;

import java.io.Serializable;

public class GroupInfo implements Serializable {
    private String id;
    private String groupName;
    private String faceUrl;
    private String groupType;
    private String notice;
    private int groupMemberCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getGroupMemberCount() {
        return groupMemberCount;
    }

    public void setGroupMemberCount(int groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }
}
