// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.bean): a user as the chat page shows it.
package com.tencent.qcloud.tuikit.timcommon.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class UserBean implements Serializable {
    private String userId;
    private String nickName;
    private String faceUrl;
    private String friendRemark;
    private String nameCard;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public String getNameCard() {
        return nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public String getDisplayString() {
        if (!TextUtils.isEmpty(friendRemark)) {
            return friendRemark;
        }
        if (!TextUtils.isEmpty(nameCard)) {
            return nameCard;
        }
        return TextUtils.isEmpty(nickName) ? userId : nickName;
    }
}
