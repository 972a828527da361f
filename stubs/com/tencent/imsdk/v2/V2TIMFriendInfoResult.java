// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): per-user result of getFriendsInfo.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfoResult {
    private final int resultCode;
    private final String resultInfo;
    private final int relation;
    private final V2TIMFriendInfo friendInfo;

    V2TIMFriendInfoResult(int resultCode, String resultInfo, int relation, V2TIMFriendInfo friendInfo) {
        this.resultCode = resultCode;
        this.resultInfo = resultInfo;
        this.relation = relation;
        this.friendInfo = friendInfo;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public int getRelation() {
        return relation;
    }

    public V2TIMFriendInfo getFriendInfo() {
        return friendInfo;
    }
}
