// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): a user's profile.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    public static final int V2TIM_FRIEND_ALLOW_ANY = 0;
    public static final int V2TIM_FRIEND_NEED_CONFIRM = 1;
    public static final int V2TIM_FRIEND_DENY_ANY = 2;

    String userID;
    private String nickName;
    private String faceUrl;
    private String selfSignature;
    private int allowType = V2TIM_FRIEND_NEED_CONFIRM;
    boolean nickNameSet;
    boolean faceUrlSet;
    boolean selfSignatureSet;
    boolean allowTypeSet;

    public V2TIMUserFullInfo() {
    }

    V2TIMUserFullInfo(String userID) {
        this.userID = userID;
    }

    V2TIMUserFullInfo copy() {
        V2TIMUserFullInfo copy = new V2TIMUserFullInfo(userID);
        copy.nickName = nickName;
        copy.faceUrl = faceUrl;
        copy.selfSignature = selfSignature;
        copy.allowType = allowType;
        return copy;
    }

    /** Applies the fields a setSelfInfo call set. */
    void applyChanges(V2TIMUserFullInfo changes) {
        if (changes.nickNameSet) {
            nickName = changes.nickName;
        }
        if (changes.faceUrlSet) {
            faceUrl = changes.faceUrl;
        }
        if (changes.selfSignatureSet) {
            selfSignature = changes.selfSignature;
        }
        if (changes.allowTypeSet) {
            allowType = changes.allowType;
        }
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNickname() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
        nickNameSet = true;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
        faceUrlSet = true;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public void setSelfSignature(String selfSignature) {
        this.selfSignature = selfSignature;
        selfSignatureSet = true;
    }

    public int getAllowType() {
        return allowType;
    }

    public void setAllowType(int allowType) {
        this.allowType = allowType;
        allowTypeSet = true;
    }
}
