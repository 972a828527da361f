// Stand-in for TUIKit TUIContact (com.tencent.qcloud.tuikit.tuicontact.presenter): loads friends, groups, the blacklist
// or a group's members into a ContactListView, and reloads when the friend list changes.
package com.tencent.qcloud.tuikit.tuicontact.presenter;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.classicui.widget.ContactListView;

import java.util.ArrayList;
import java.util.List;

public class ContactPresenter {
    private ContactListView contactListView;
    private int dataSourceType;
    private String groupId;

    private final V2TIMFriendshipListener friendshipListener = new V2TIMFriendshipListener() {
        @Override
        public void onFriendListAdded(List<V2TIMFriendInfo> users) {
            reload();
        }

        @Override
        public void onFriendListDeleted(List<String> userList) {
            reload();
        }

        @Override
        public void onFriendInfoChanged(List<V2TIMFriendInfo> infoList) {
            reload();
        }

        @Override
        public void onBlackListAdd(List<V2TIMFriendInfo> infoList) {
            reload();
        }

        @Override
        public void onBlackListDeleted(List<String> userList) {
            reload();
        }
    };

    public void setContactListView(ContactListView view) {
        contactListView = view;
    }

    public void setFriendListListener() {
        V2TIMManager.getFriendshipManager().addFriendListener(friendshipListener);
    }

    public void removeFriendListListener() {
        V2TIMManager.getFriendshipManager().removeFriendListener(friendshipListener);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    private void reload() {
        if (dataSourceType != 0) {
            loadDataSource(dataSourceType);
        }
    }

    public void loadDataSource(int type) {
        dataSourceType = type;
        switch (type) {
            case ContactListView.DataSource.GROUP_LIST:
                loadGroups();
                break;
            case ContactListView.DataSource.BLACK_LIST:
                loadFriends(true);
                break;
            case ContactListView.DataSource.GROUP_MEMBER_LIST:
                loadGroupMembers();
                break;
            default:
                loadFriends(false);
                break;
        }
    }

    private void deliver(List<ContactItemBean> items) {
        if (contactListView != null) {
            contactListView.onDataSourceChanged(items);
        }
    }

    private ContactItemBean fromFriend(V2TIMFriendInfo info, boolean blackList) {
        ContactItemBean bean = new ContactItemBean(info.getUserID());
        bean.setRemark(info.getFriendRemark());
        if (info.getUserProfile() != null) {
            bean.setNickName(info.getUserProfile().getNickName());
            bean.setAvatarUrl(info.getUserProfile().getFaceUrl());
        }
        bean.setFriend(!blackList);
        bean.setBlackList(blackList);
        return bean;
    }

    private void loadFriends(boolean blackList) {
        V2TIMValueCallback<List<V2TIMFriendInfo>> callback = new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> infos) {
                List<ContactItemBean> items = new ArrayList<>();
                for (V2TIMFriendInfo info : infos) {
                    items.add(fromFriend(info, blackList));
                }
                deliver(items);
            }

            @Override
            public void onError(int code, String desc) {
                deliver(new ArrayList<>());
            }
        };
        if (blackList) {
            V2TIMManager.getFriendshipManager().getBlackList(callback);
        } else {
            V2TIMManager.getFriendshipManager().getFriendList(callback);
        }
    }

    private void loadGroups() {
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> groups) {
                List<ContactItemBean> items = new ArrayList<>();
                for (V2TIMGroupInfo group : groups) {
                    ContactItemBean bean = new ContactItemBean(group.getGroupID());
                    bean.setNickName(group.getGroupName());
                    bean.setAvatarUrl(group.getFaceUrl());
                    bean.setGroup(true);
                    items.add(bean);
                }
                deliver(items);
            }

            @Override
            public void onError(int code, String desc) {
                deliver(new ArrayList<>());
            }
        });
    }

    private void loadGroupMembers() {
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult result) {
                List<ContactItemBean> items = new ArrayList<>();
                for (V2TIMGroupMemberFullInfo member : result.getMemberInfoList()) {
                    ContactItemBean bean = new ContactItemBean(member.getUserID());
                    bean.setRemark(member.getFriendRemark());
                    bean.setNameCard(member.getNameCard());
                    bean.setNickName(member.getNickName());
                    bean.setAvatarUrl(member.getFaceUrl());
                    items.add(bean);
                }
                deliver(items);
            }

            @Override
            public void onError(int code, String desc) {
                deliver(new ArrayList<>());
            }
        });
    }
}
