// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): a group's profile (also the change set of setGroupInfo).
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    public static final int V2TIM_GROUP_ADD_FORBID = 0;
    public static final int V2TIM_GROUP_ADD_AUTH = 1;
    public static final int V2TIM_GROUP_ADD_ANY = 2;

    private String groupID;
    private String groupType = V2TIMManager.GROUP_TYPE_WORK;
    private String groupName;
    private String notification;
    private String introduction;
    private String faceUrl;
    private int groupAddOpt = V2TIM_GROUP_ADD_AUTH;
    String owner;
    long createTime;
    int memberCount;
    int role;
    int recvOpt;
    boolean nameSet;
    boolean notificationSet;
    boolean introductionSet;
    boolean faceUrlSet;
    boolean addOptSet;

    V2TIMGroupInfo copy() {
        V2TIMGroupInfo copy = new V2TIMGroupInfo();
        copy.groupID = groupID;
        copy.groupType = groupType;
        copy.groupName = groupName;
        copy.notification = notification;
        copy.introduction = introduction;
        copy.faceUrl = faceUrl;
        copy.groupAddOpt = groupAddOpt;
        copy.owner = owner;
        copy.createTime = createTime;
        copy.memberCount = memberCount;
        return copy;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
        nameSet = true;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
        notificationSet = true;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
        introductionSet = true;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
        faceUrlSet = true;
    }

    public int getGroupAddOpt() {
        return groupAddOpt;
    }

    public void setGroupAddOpt(int groupAddOpt) {
        this.groupAddOpt = groupAddOpt;
        addOptSet = true;
    }

    public String getOwner() {
        return owner;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getMemberCount() {
        return memberCount;
    }

    /** The logged-in user's role in this group. */
    public int getRole() {
        return role;
    }

    public int getRecvOpt() {
        return recvOpt;
    }
}
