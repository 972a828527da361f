// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.presenter): group chat; follows the group's events
// (dismissed, member left) while the page is open.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;

public class GroupChatPresenter extends ChatPresenter {
    public interface GroupEventListener {
        void onGroupGone(String groupID);
    }

    private GroupEventListener groupEventListener;
    private final V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            notifyGone(groupID);
        }

        @Override
        public void onQuitFromGroup(String groupID) {
            notifyGone(groupID);
        }
    };

    public void setGroupEventListener(GroupEventListener listener) {
        groupEventListener = listener;
        V2TIMManager.getInstance().addGroupListener(groupListener);
    }

    public void removeGroupChatEventListener() {
        groupEventListener = null;
        V2TIMManager.getInstance().removeGroupListener(groupListener);
    }

    private void notifyGone(String groupID) {
        if (groupEventListener != null && chatInfo != null && TextUtils.equals(groupID, chatInfo.getId())) {
            groupEventListener.onGroupGone(groupID);
        }
    }
}
