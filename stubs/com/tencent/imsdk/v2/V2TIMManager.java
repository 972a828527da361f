// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): the SDK client. It logs one user in (any
// non-empty UserSig is accepted once initSDK has a positive app id) and reaches the in-process
// ImLocalServer; callbacks and listeners run synchronously on the calling thread.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    public static final String GROUP_TYPE_WORK = "Work";
    public static final String GROUP_TYPE_PUBLIC = "Public";
    public static final String GROUP_TYPE_MEETING = "Meeting";
    public static final String GROUP_TYPE_AVCHATROOM = "AVChatRoom";
    public static final String GROUP_TYPE_COMMUNITY = "Community";

    private static V2TIMManager defaultClient;

    final ImLocalServer server = ImLocalServer.get();
    final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    final V2TIMConversationManager conversationManager = new V2TIMConversationManager(this);
    final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager(this);
    final V2TIMGroupManager groupManager = new V2TIMGroupManager(this);
    private final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();
    private int sdkAppID;
    private String loginUser;
    private int loginStatus = V2TIM_STATUS_LOGOUT;

    V2TIMManager() {
    }

    public static synchronized V2TIMManager getInstance() {
        if (defaultClient == null) {
            defaultClient = new V2TIMManager();
        }
        return defaultClient;
    }

    public static V2TIMMessageManager getMessageManager() {
        return getInstance().messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return getInstance().conversationManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return getInstance().friendshipManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return getInstance().groupManager;
    }

    /** This client's managers (for a client made by ImLocalServer.newClient()). */
    public V2TIMMessageManager messages() {
        return messageManager;
    }

    public V2TIMConversationManager conversations() {
        return conversationManager;
    }

    public V2TIMFriendshipManager friendship() {
        return friendshipManager;
    }

    public V2TIMGroupManager groups() {
        return groupManager;
    }

    public boolean initSDK(Context context, int sdkAppID) {
        if (sdkAppID <= 0) {
            return false;
        }
        this.sdkAppID = sdkAppID;
        for (V2TIMSDKListener listener : sdkListeners) {
            listener.onConnecting();
            listener.onConnectSuccess();
        }
        return true;
    }

    public void unInitSDK() {
        logout(null);
        sdkAppID = 0;
    }

    public int getSDKAppID() {
        return sdkAppID;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (sdkAppID <= 0) {
            fail(callback, 6013, "sdk not init");
            return;
        }
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            fail(callback, ImLocalServer.ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        if (loginStatus == V2TIM_STATUS_LOGINED && userID.equals(loginUser)) {
            succeed(callback);
            return;
        }
        if (loginUser != null) {
            detach();
        }
        loginStatus = V2TIM_STATUS_LOGINING;
        loginUser = userID;
        server.attach(this, userID);
        loginStatus = V2TIM_STATUS_LOGINED;
        succeed(callback);
    }

    public void logout(V2TIMCallback callback) {
        detach();
        succeed(callback);
    }

    void detach() {
        if (loginUser != null) {
            server.detach(this, loginUser);
        }
        loginUser = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
    }

    void kickedOffline() {
        for (V2TIMSDKListener listener : sdkListeners) {
            listener.onKickedOffline();
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    /** The logged-in user, or null after telling the callback that nobody is logged in. */
    String requireUser(Object callback) {
        if (loginUser == null) {
            if (callback instanceof V2TIMCallback) {
                ((V2TIMCallback) callback).onError(ImLocalServer.ERR_NOT_LOGGED_IN, "not logged in");
            } else if (callback instanceof V2TIMValueCallback) {
                ((V2TIMValueCallback<?>) callback).onError(ImLocalServer.ERR_NOT_LOGGED_IN, "not logged in");
            } else if (callback instanceof V2TIMCompleteCallback) {
                ((V2TIMCompleteCallback<?>) callback).onComplete(ImLocalServer.ERR_NOT_LOGGED_IN, "not logged in", null);
            }
        }
        return loginUser;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String me = requireUser(callback);
        if (me == null || info == null) {
            return;
        }
        server.setSelfInfo(me, info);
        succeed(callback);
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (requireUser(callback) == null) {
            return;
        }
        List<V2TIMUserFullInfo> result = server.usersInfo(userIDList == null ? new ArrayList<>() : userIDList);
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (listener != null && !groupListeners.contains(listener)) {
            groupListeners.add(listener);
        }
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupType(groupType);
        info.setGroupID(groupID);
        info.setGroupName(groupName);
        groupManager.createGroup(info, null, callback);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        String me = requireUser(callback);
        if (me != null) {
            done(callback, server.join(me, groupID, message));
        }
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        String me = requireUser(callback);
        if (me != null) {
            done(callback, server.quit(me, groupID));
        }
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        String me = requireUser(callback);
        if (me != null) {
            done(callback, server.dismiss(me, groupID));
        }
    }

    // ---------------------------------------------------------------- helpers

    static void succeed(V2TIMCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) {
            callback.onError(code, desc);
        }
    }

    static void done(V2TIMCallback callback, int code) {
        if (code == 0) {
            succeed(callback);
        } else {
            fail(callback, code, describe(code));
        }
    }

    static String describe(int code) {
        switch (code) {
            case ImLocalServer.ERR_NOT_LOGGED_IN:
                return "not logged in";
            case ImLocalServer.ERR_GROUP_NOT_FOUND:
                return "group not found";
            case ImLocalServer.ERR_NOT_GROUP_MEMBER:
                return "not a group member";
            case ImLocalServer.ERR_PERMISSION_DENIED:
                return "permission denied";
            case ImLocalServer.ERR_IN_PEER_BLACKLIST:
                return "in the peer's blacklist";
            case ImLocalServer.ERR_MESSAGE_NOT_FOUND:
                return "message not found";
            case ImLocalServer.ERR_NOT_FRIEND:
                return "not a friend";
            default:
                return "error " + code;
        }
    }

    // ---------------------------------------------------------------- events from the server

    void notifySelfInfoUpdated(V2TIMUserFullInfo info) {
        for (V2TIMSDKListener listener : sdkListeners) {
            listener.onSelfInfoUpdated(info);
        }
    }

    void notifyNewMessage(V2TIMMessage msg) {
        for (V2TIMAdvancedMsgListener listener : messageManager.listeners) {
            listener.onRecvNewMessage(msg);
        }
    }

    void notifyRevoked(String msgID) {
        for (V2TIMAdvancedMsgListener listener : messageManager.listeners) {
            listener.onRecvMessageRevoked(msgID);
        }
    }

    void notifyModified(V2TIMMessage msg) {
        for (V2TIMAdvancedMsgListener listener : messageManager.listeners) {
            listener.onRecvMessageModified(msg);
        }
    }

    void notifyConversation(V2TIMConversation conversation, boolean isNew) {
        List<V2TIMConversation> list = new ArrayList<>();
        list.add(conversation);
        for (V2TIMConversationListener listener : conversationManager.listeners) {
            if (isNew) {
                listener.onNewConversation(list);
            } else {
                listener.onConversationChanged(list);
            }
        }
    }

    void notifyConversationDeleted(String conversationID) {
        List<String> list = new ArrayList<>();
        list.add(conversationID);
        for (V2TIMConversationListener listener : conversationManager.listeners) {
            listener.onConversationDeleted(list);
        }
    }

    void notifyTotalUnread(long total) {
        for (V2TIMConversationListener listener : conversationManager.listeners) {
            listener.onTotalUnreadMessageCountChanged(total);
        }
    }

    void notifyFriendApplicationsAdded(List<V2TIMFriendApplication> list) {
        for (V2TIMFriendshipListener listener : friendshipManager.listeners) {
            listener.onFriendApplicationListAdded(list);
        }
    }

    void notifyFriendApplicationsDeleted(List<String> userIDs) {
        for (V2TIMFriendshipListener listener : friendshipManager.listeners) {
            listener.onFriendApplicationListDeleted(userIDs);
        }
    }

    void notifyFriendApplicationsRead() {
        for (V2TIMFriendshipListener listener : friendshipManager.listeners) {
            listener.onFriendApplicationListRead();
        }
    }

    void notifyFriendsAdded(List<V2TIMFriendInfo> list) {
        for (V2TIMFriendshipListener listener : friendshipManager.listeners) {
            listener.onFriendListAdded(list);
        }
    }

    void notifyFriendsDeleted(List<String> userIDs) {
        for (V2TIMFriendshipListener listener : friendshipManager.listeners) {
            listener.onFriendListDeleted(userIDs);
        }
    }

    void notifyFriendInfoChanged(List<V2TIMFriendInfo> list) {
        for (V2TIMFriendshipListener listener : friendshipManager.listeners) {
            listener.onFriendInfoChanged(list);
        }
    }

    void notifyBlacklistAdded(List<V2TIMFriendInfo> list) {
        for (V2TIMFriendshipListener listener : friendshipManager.listeners) {
            listener.onBlackListAdd(list);
        }
    }

    void notifyBlacklistDeleted(List<String> userIDs) {
        for (V2TIMFriendshipListener listener : friendshipManager.listeners) {
            listener.onBlackListDeleted(userIDs);
        }
    }

    void notifyGroupCreated(String groupID) {
        for (V2TIMGroupListener listener : groupListeners) {
            listener.onGroupCreated(groupID);
        }
    }

    void notifyGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
        for (V2TIMGroupListener listener : groupListeners) {
            listener.onGroupDismissed(groupID, opUser);
        }
    }

    void notifyGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changes) {
        for (V2TIMGroupListener listener : groupListeners) {
            listener.onGroupInfoChanged(groupID, changes);
        }
    }

    void notifyMemberEnter(String groupID, List<V2TIMGroupMemberInfo> members) {
        for (V2TIMGroupListener listener : groupListeners) {
            listener.onMemberEnter(groupID, members);
        }
    }

    void notifyMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
        for (V2TIMGroupListener listener : groupListeners) {
            listener.onMemberLeave(groupID, member);
        }
    }

    void notifyMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> members) {
        for (V2TIMGroupListener listener : groupListeners) {
            listener.onMemberKicked(groupID, opUser, members);
        }
    }

    void notifyJoinApplication(String groupID, V2TIMGroupMemberInfo member, String reason) {
        for (V2TIMGroupListener listener : groupListeners) {
            listener.onReceiveJoinApplication(groupID, member, reason);
        }
    }

    void notifyApplicationProcessed(String groupID, V2TIMGroupMemberInfo opUser, boolean agree, String reason) {
        for (V2TIMGroupListener listener : groupListeners) {
            listener.onApplicationProcessed(groupID, opUser, agree, reason);
        }
    }
}
