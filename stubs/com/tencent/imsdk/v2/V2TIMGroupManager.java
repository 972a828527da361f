// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): groups, their profiles, members and join requests.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    public static final int V2TIM_GROUP_MEMBER_FILTER_ALL = 0x00;

    private final V2TIMManager client;

    V2TIMGroupManager(V2TIMManager client) {
        this.client = client;
    }

    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        String me = client.requireUser(callback);
        if (me == null || info == null) {
            return;
        }
        List<String> ids = new ArrayList<>();
        if (memberList != null) {
            for (V2TIMCreateGroupMemberInfo member : memberList) {
                ids.add(member.getUserID());
            }
        }
        String groupID = client.server.createGroup(me, info, ids);
        if (callback == null) {
            return;
        }
        if (groupID == null) {
            callback.onError(10025, "group id already used");
        } else {
            callback.onSuccess(groupID);
        }
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        String me = client.requireUser(callback);
        if (me != null && callback != null) {
            callback.onSuccess(client.server.joinedGroups(me));
        }
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        String me = client.requireUser(callback);
        if (me == null || callback == null) {
            return;
        }
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        if (groupIDList != null) {
            for (String id : groupIDList) {
                ImLocalServer.GroupRecord group = client.server.group(id);
                results.add(group == null
                        ? new V2TIMGroupInfoResult(ImLocalServer.ERR_GROUP_NOT_FOUND, "group not found", null)
                        : new V2TIMGroupInfoResult(0, "", client.server.groupInfoFor(me, group)));
            }
        }
        callback.onSuccess(results);
    }

    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            V2TIMManager.done(callback, client.server.setGroupInfo(me, info));
        }
    }

    /** nextSeq is the member offset; the page holds up to 100 members. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        String me = client.requireUser(callback);
        if (me == null || callback == null) {
            return;
        }
        ImLocalServer.GroupRecord group = client.server.group(groupID);
        if (group == null) {
            callback.onError(ImLocalServer.ERR_GROUP_NOT_FOUND, "group not found");
            return;
        }
        List<V2TIMGroupMemberFullInfo> page = new ArrayList<>();
        synchronized (client.server.lock) {
            List<ImLocalServer.GroupMember> members = new ArrayList<>(group.members.values());
            int start = (int) Math.max(0, nextSeq);
            int end = Math.min(members.size(), start + 100);
            for (int i = start; i < end; i++) {
                page.add(client.server.memberInfo(me, group, members.get(i)));
            }
            callback.onSuccess(new V2TIMGroupMemberInfoResult(end >= members.size() ? 0 : end, page));
        }
    }

    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        String me = client.requireUser(callback);
        if (me == null || callback == null) {
            return;
        }
        ImLocalServer.GroupRecord group = client.server.group(groupID);
        if (group == null) {
            callback.onError(ImLocalServer.ERR_GROUP_NOT_FOUND, "group not found");
            return;
        }
        List<V2TIMGroupMemberFullInfo> result = new ArrayList<>();
        synchronized (client.server.lock) {
            for (String id : memberList == null ? new ArrayList<String>() : memberList) {
                ImLocalServer.GroupMember member = group.members.get(id);
                if (member != null) {
                    result.add(client.server.memberInfo(me, group, member));
                }
            }
        }
        callback.onSuccess(result);
    }

    public void setGroupMemberNameCard(String groupID, String userID, String nameCard, V2TIMCallback callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            V2TIMManager.done(callback, client.server.setMemberNameCard(me, groupID, TextUtils.isEmpty(userID) ? me : userID, nameCard));
        }
    }

    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        String me = client.requireUser(callback);
        if (me == null) {
            return;
        }
        if (client.server.group(groupID) == null) {
            if (callback != null) {
                callback.onError(ImLocalServer.ERR_GROUP_NOT_FOUND, "group not found");
            }
            return;
        }
        List<V2TIMGroupMemberOperationResult> results = client.server.invite(me, groupID, userList == null ? new ArrayList<>() : userList);
        if (callback != null) {
            callback.onSuccess(results);
        }
    }

    public void kickGroupMember(String groupID, List<String> memberList, String reason,
                                V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        String me = client.requireUser(callback);
        if (me == null) {
            return;
        }
        List<V2TIMGroupMemberOperationResult> results = client.server.kick(me, groupID, memberList == null ? new ArrayList<>() : memberList);
        if (callback != null) {
            callback.onSuccess(results);
        }
    }

    public void getGroupApplicationList(V2TIMValueCallback<V2TIMGroupApplicationResult> callback) {
        String me = client.requireUser(callback);
        if (me != null && callback != null) {
            callback.onSuccess(client.server.groupApplications(me));
        }
    }

    public void acceptGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            V2TIMManager.done(callback, client.server.handleGroupApplication(me, application, true, reason));
        }
    }

    public void refuseGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            V2TIMManager.done(callback, client.server.handleGroupApplication(me, application, false, reason));
        }
    }

    public void setGroupApplicationRead(V2TIMCallback callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            client.server.setGroupApplicationsRead(me);
            V2TIMManager.succeed(callback);
        }
    }
}
