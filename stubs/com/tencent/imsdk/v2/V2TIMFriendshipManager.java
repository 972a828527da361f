// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): friends, friend requests, remarks and the blacklist.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMFriendshipManager {
    private final V2TIMManager client;
    final List<V2TIMFriendshipListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMFriendshipManager(V2TIMManager client) {
        this.client = client;
    }

    public void addFriendListener(V2TIMFriendshipListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeFriendListener(V2TIMFriendshipListener listener) {
        listeners.remove(listener);
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        String me = client.requireUser(callback);
        if (me != null && callback != null) {
            callback.onSuccess(client.server.friendList(me));
        }
    }

    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        String me = client.requireUser(callback);
        if (me != null && callback != null) {
            callback.onSuccess(client.server.friendsInfo(me, userIDList == null ? new ArrayList<>() : userIDList));
        }
    }

    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            V2TIMManager.done(callback, client.server.setFriendInfo(me, info));
        }
    }

    /** Adds at once when the peer allows anyone; otherwise files a request (result code 30539). */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String me = client.requireUser(callback);
        if (me != null && application != null) {
            V2TIMFriendOperationResult result = client.server.addFriend(me, application);
            if (callback != null) {
                callback.onSuccess(result);
            }
        }
    }

    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            List<V2TIMFriendOperationResult> results = client.server.deleteFriends(me,
                    userIDList == null ? new ArrayList<>() : userIDList, deleteType);
            if (callback != null) {
                callback.onSuccess(results);
            }
        }
    }

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        String me = client.requireUser(callback);
        if (me != null && callback != null) {
            callback.onSuccess(client.server.friendApplications(me));
        }
    }

    public void acceptFriendApplication(V2TIMFriendApplication application, int responseType,
                                        V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            V2TIMFriendOperationResult result = client.server.acceptFriend(me, application, responseType);
            if (callback == null) {
                return;
            }
            if (result.getResultCode() == 0) {
                callback.onSuccess(result);
            } else {
                callback.onError(result.getResultCode(), result.getResultInfo());
            }
        }
    }

    public void refuseFriendApplication(V2TIMFriendApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            V2TIMFriendOperationResult result = client.server.refuseFriend(me, application);
            if (callback == null) {
                return;
            }
            if (result.getResultCode() == 0) {
                callback.onSuccess(result);
            } else {
                callback.onError(result.getResultCode(), result.getResultInfo());
            }
        }
    }

    public void deleteFriendApplication(V2TIMFriendApplication application, V2TIMCallback callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            client.server.deleteFriendApplication(me, application);
            V2TIMManager.succeed(callback);
        }
    }

    public void setFriendApplicationRead(V2TIMCallback callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            client.server.setFriendApplicationsRead(me);
            V2TIMManager.succeed(callback);
        }
    }

    /** Blacklisting also ends the friendship both ways. */
    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            List<V2TIMFriendOperationResult> results = client.server.addToBlacklist(me, userIDList == null ? new ArrayList<>() : userIDList);
            if (callback != null) {
                callback.onSuccess(results);
            }
        }
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            List<V2TIMFriendOperationResult> results = client.server.deleteFromBlacklist(me, userIDList == null ? new ArrayList<>() : userIDList);
            if (callback != null) {
                callback.onSuccess(results);
            }
        }
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        String me = client.requireUser(callback);
        if (me != null && callback != null) {
            callback.onSuccess(client.server.blacklist(me));
        }
    }
}
