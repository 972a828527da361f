// Stand-in for TUIKit TUIContact (com.tencent.qcloud.tuikit.tuicontact.bean): a row of a contact list (friend, group,
// group member, or one of the fixed top entries).
package com.tencent.qcloud.tuikit.tuicontact.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ContactItemBean implements Serializable {
    public static final int ITEM_BEAN_TYPE_CONTACT = 1;
    public static final int ITEM_BEAN_TYPE_CONTROLLER = 2;

    private String id;
    private String remark;
    private String nickName;
    private String nameCard;
    private String avatarUrl;
    private boolean group;
    private boolean top;
    private boolean selected;
    private boolean enable = true;
    private boolean friend;
    private boolean blackList;
    private int itemBeanType = ITEM_BEAN_TYPE_CONTACT;

    public ContactItemBean() {
    }

    public ContactItemBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNameCard() {
        return nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    /** A fixed entry above the list (new friends, groups, ...). */
    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public boolean isBlackList() {
        return blackList;
    }

    public void setBlackList(boolean blackList) {
        this.blackList = blackList;
    }

    public int getItemBeanType() {
        return itemBeanType;
    }

    public void setItemBeanType(int itemBeanType) {
        this.itemBeanType = itemBeanType;
    }

    /** Remark, then name card, then nickname, then id. */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        if (!TextUtils.isEmpty(nameCard)) {
            return nameCard;
        }
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        return id;
    }
}
