// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): a pending friend request as one side sees it.
package com.tencent.imsdk.v2;

public class V2TIMFriendApplication {
    public static final int V2TIM_FRIEND_APPLICATION_COME_IN = 1;
    public static final int V2TIM_FRIEND_APPLICATION_SEND_OUT = 2;
    public static final int V2TIM_FRIEND_APPLICATION_BOTH = 3;

    public static final int V2TIM_FRIEND_ACCEPT_AGREE = 0;
    public static final int V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD = 1;

    final String userID;
    final int type;
    final String addWording;
    final String addSource;
    final long addTime;
    String nickname;
    String faceUrl;
    boolean read;

    V2TIMFriendApplication(String userID, int type, String addWording, String addSource, long addTime) {
        this.userID = userID;
        this.type = type;
        this.addWording = addWording;
        this.addSource = addSource;
        this.addTime = addTime;
    }

    public String getUserID() {
        return userID;
    }

    public int getType() {
        return type;
    }

    public String getAddWording() {
        return addWording;
    }

    public String getAddSource() {
        return addSource;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
