// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): the in-process chat "server" behind every
// V2TIMManager client. It keeps accounts, friendships, friend requests, blacklists, groups (profile,
// notice, members, join requests) and each user's conversations and messages in memory, delivers a
// message from one local user to the others and calls the listeners of the receivers that are
// logged in on a client of this process. Not part of the vendor API: newClient() gives a second
// client (another local user in the same process) and reset() empties the store.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public final class ImLocalServer {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_PERMISSION_DENIED = 10004;
    static final int ERR_IN_PEER_BLACKLIST = 20007;
    static final int ERR_MESSAGE_NOT_FOUND = 6223;
    static final int ERR_NOT_FRIEND = 30001;

    private static final ImLocalServer INSTANCE = new ImLocalServer();

    final Object lock = this;
    private final Map<String, V2TIMUserFullInfo> users = new HashMap<>();
    private final Map<String, LinkedHashMap<String, FriendRecord>> friends = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> blacklists = new HashMap<>();
    private final Map<String, List<V2TIMFriendApplication>> friendApplications = new HashMap<>();
    private final Map<String, GroupRecord> groups = new LinkedHashMap<>();
    private final Map<String, LinkedHashMap<String, ConversationRecord>> conversations = new HashMap<>();
    private final Map<String, Map<String, Integer>> c2cReceiveOpts = new HashMap<>();
    private final Map<String, List<V2TIMMessage>> copiesById = new HashMap<>();
    private final Map<String, V2TIMManager> online = new HashMap<>();
    private long lastSeq;
    private long lastTimestamp;
    private long lastOrderKey;

    private ImLocalServer() {
    }

    public static ImLocalServer get() {
        return INSTANCE;
    }

    /** A further SDK client of this process, for another local user. */
    public V2TIMManager newClient() {
        return new V2TIMManager();
    }

    /** Empties the store and logs every client out. */
    public synchronized void reset() {
        for (V2TIMManager client : new ArrayList<>(online.values())) {
            client.detach();
        }
        online.clear();
        users.clear();
        friends.clear();
        blacklists.clear();
        friendApplications.clear();
        groups.clear();
        conversations.clear();
        c2cReceiveOpts.clear();
        copiesById.clear();
    }

    // ---------------------------------------------------------------- sessions and users

    synchronized void attach(V2TIMManager client, String userID) {
        V2TIMManager previous = online.get(userID);
        if (previous != null && previous != client) {
            previous.detach();
            previous.kickedOffline();
        }
        online.put(userID, client);
        profile(userID);
    }

    synchronized void detach(V2TIMManager client, String userID) {
        if (online.get(userID) == client) {
            online.remove(userID);
        }
    }

    private V2TIMManager clientOf(String userID) {
        return userID == null ? null : online.get(userID);
    }

    synchronized V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo info = users.get(userID);
        if (info == null) {
            info = new V2TIMUserFullInfo(userID);
            users.put(userID, info);
        }
        return info;
    }

    synchronized void setSelfInfo(String me, V2TIMUserFullInfo changes) {
        profile(me).applyChanges(changes);
        V2TIMManager client = clientOf(me);
        if (client != null) {
            client.notifySelfInfoUpdated(profile(me).copy());
        }
    }

    synchronized List<V2TIMUserFullInfo> usersInfo(List<String> userIDs) {
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        for (String id : userIDs) {
            if (!TextUtils.isEmpty(id)) {
                result.add(profile(id).copy());
            }
        }
        return result;
    }

    private String displayName(String owner, String userID) {
        FriendRecord friend = friendsOf(owner).get(userID);
        if (friend != null && !TextUtils.isEmpty(friend.remark)) {
            return friend.remark;
        }
        String nick = profile(userID).getNickName();
        return TextUtils.isEmpty(nick) ? userID : nick;
    }

    // ---------------------------------------------------------------- messages

    synchronized int send(String me, V2TIMMessage msg, String receiver, String groupID, V2TIMOfflinePushInfo pushInfo,
                          boolean onlineUserOnly) {
        if (msg == null || (TextUtils.isEmpty(receiver) && TextUtils.isEmpty(groupID))) {
            return ERR_INVALID_PARAMETERS;
        }
        if (onlineUserOnly) {
            return sendOnline(me, msg, receiver, groupID);
        }
        GroupRecord group = null;
        if (!TextUtils.isEmpty(groupID)) {
            group = groups.get(groupID);
            if (group == null) {
                return fail(msg, ERR_GROUP_NOT_FOUND);
            }
            if (!group.members.containsKey(me)) {
                return fail(msg, ERR_NOT_GROUP_MEMBER);
            }
        } else if (blacklistOf(receiver).contains(me)) {
            return fail(msg, ERR_IN_PEER_BLACKLIST);
        }
        V2TIMUserFullInfo self = profile(me);
        if (msg.msgID == null) {
            msg.msgID = UUID.randomUUID().toString();
        }
        msg.timestamp = nextTimestamp();
        msg.seq = ++lastSeq;
        msg.random = (long) (Math.random() * Integer.MAX_VALUE);
        msg.sender = me;
        msg.nickName = self.getNickName();
        msg.faceUrl = self.getFaceUrl();
        msg.self = true;
        msg.read = true;
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        msg.offlinePushInfo = pushInfo;
        List<V2TIMMessage> copies = copiesOf(msg.msgID);
        if (!copies.contains(msg)) {
            copies.add(msg);
        }
        if (group != null) {
            msg.groupID = groupID;
            msg.userID = null;
            msg.nameCard = group.members.get(me).nameCard;
            store(me, groupConversationId(groupID), V2TIMConversation.V2TIM_GROUP, groupID, msg, false);
            for (GroupMember member : new ArrayList<>(group.members.values())) {
                if (member.userID.equals(me) || member.recvOpt == V2TIMMessageManager.V2TIM_NOT_RECEIVE_MESSAGE) {
                    continue;
                }
                V2TIMMessage copy = msg.copyForReceiver();
                copy.userID = null;
                copy.nameCard = msg.nameCard;
                copy.friendRemark = friendsOf(member.userID).containsKey(me) ? friendsOf(member.userID).get(me).remark : null;
                copies.add(copy);
                store(member.userID, groupConversationId(groupID), V2TIMConversation.V2TIM_GROUP, groupID, copy, true);
            }
        } else {
            msg.userID = receiver;
            msg.groupID = null;
            store(me, c2cConversationId(receiver), V2TIMConversation.V2TIM_C2C, receiver, msg, false);
            Integer opt = c2cReceiveOptsOf(receiver).get(me);
            if (opt == null || opt != V2TIMMessageManager.V2TIM_NOT_RECEIVE_MESSAGE) {
                V2TIMMessage copy = msg.copyForReceiver();
                copy.userID = me;
                FriendRecord remark = friendsOf(receiver).get(me);
                copy.friendRemark = remark == null ? null : remark.remark;
                copies.add(copy);
                store(receiver, c2cConversationId(me), V2TIMConversation.V2TIM_C2C, me, copy, true);
            }
        }
        return 0;
    }

    /** Online-only messages (typing notes) reach the receivers logged in now and are stored nowhere. */
    private int sendOnline(String me, V2TIMMessage msg, String receiver, String groupID) {
        msg.msgID = msg.msgID == null ? UUID.randomUUID().toString() : msg.msgID;
        msg.timestamp = nextTimestamp();
        msg.sender = me;
        msg.self = true;
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        List<String> targets = new ArrayList<>();
        if (!TextUtils.isEmpty(groupID)) {
            GroupRecord group = groups.get(groupID);
            if (group == null || !group.members.containsKey(me)) {
                return fail(msg, group == null ? ERR_GROUP_NOT_FOUND : ERR_NOT_GROUP_MEMBER);
            }
            msg.groupID = groupID;
            targets.addAll(group.members.keySet());
            targets.remove(me);
        } else {
            msg.userID = receiver;
            targets.add(receiver);
        }
        for (String target : targets) {
            V2TIMManager client = clientOf(target);
            if (client != null) {
                V2TIMMessage copy = msg.copyForReceiver();
                copy.userID = TextUtils.isEmpty(groupID) ? me : null;
                client.notifyNewMessage(copy);
            }
        }
        return 0;
    }

    private int fail(V2TIMMessage msg, int code) {
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
        return code;
    }

    private long nextTimestamp() {
        long now = System.currentTimeMillis() / 1000;
        lastTimestamp = Math.max(now, lastTimestamp);
        return lastTimestamp;
    }

    /** Strictly increasing order key (milliseconds scaled), so later activity always sorts first. */
    private long nextOrderKey() {
        lastOrderKey = Math.max(System.currentTimeMillis() * 1000, lastOrderKey + 1);
        return lastOrderKey;
    }

    private List<V2TIMMessage> copiesOf(String msgID) {
        List<V2TIMMessage> copies = copiesById.get(msgID);
        if (copies == null) {
            copies = new ArrayList<>();
            copiesById.put(msgID, copies);
        }
        return copies;
    }

    /** Files a message into the owner's conversation and tells the owner's client. */
    private void store(String owner, String conversationID, int type, String peer, V2TIMMessage msg, boolean incoming) {
        ConversationRecord record = conversation(owner, conversationID, type, peer);
        boolean isNew = record.messages.isEmpty() && !record.announced;
        record.announced = true;
        if (!record.messages.contains(msg)) {
            record.messages.add(msg);
        }
        record.orderKey = nextOrderKey();
        if (incoming && !msg.read && !msg.excludedFromUnreadCount) {
            record.unread++;
        }
        V2TIMManager client = clientOf(owner);
        if (client != null) {
            if (incoming) {
                client.notifyNewMessage(msg);
            }
            client.notifyConversation(snapshot(owner, record), isNew);
            client.notifyTotalUnread(totalUnread(owner));
        }
    }

    synchronized List<V2TIMMessage> history(String owner, String conversationID, int count, V2TIMMessage lastMsg) {
        ConversationRecord record = conversationsOf(owner).get(conversationID);
        List<V2TIMMessage> result = new ArrayList<>();
        if (record == null) {
            return result;
        }
        int end = record.messages.size();
        if (lastMsg != null) {
            for (int i = 0; i < record.messages.size(); i++) {
                if (TextUtils.equals(record.messages.get(i).msgID, lastMsg.msgID)) {
                    end = i;
                    break;
                }
            }
        }
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(record.messages.get(i));
        }
        return result;
    }

    synchronized List<V2TIMMessage> find(String owner, List<String> msgIDs) {
        List<V2TIMMessage> result = new ArrayList<>();
        for (String id : msgIDs) {
            List<V2TIMMessage> copies = copiesById.get(id);
            if (copies == null) {
                continue;
            }
            for (V2TIMMessage copy : copies) {
                if (owner.equals(ownerOf(copy))) {
                    result.add(copy);
                }
            }
        }
        return result;
    }

    private String ownerOf(V2TIMMessage copy) {
        for (Map.Entry<String, LinkedHashMap<String, ConversationRecord>> entry : conversations.entrySet()) {
            for (ConversationRecord record : entry.getValue().values()) {
                if (record.messages.contains(copy)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    synchronized int revoke(String me, V2TIMMessage msg) {
        List<V2TIMMessage> copies = msg == null ? null : copiesById.get(msg.msgID);
        if (copies == null || copies.isEmpty()) {
            return ERR_MESSAGE_NOT_FOUND;
        }
        boolean allowed = me.equals(msg.sender);
        if (!allowed && msg.groupID != null) {
            GroupRecord group = groups.get(msg.groupID);
            GroupMember member = group == null ? null : group.members.get(me);
            allowed = member != null && member.role >= V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN;
        }
        if (!allowed) {
            return ERR_PERMISSION_DENIED;
        }
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        msg.revokerID = me;
        for (V2TIMMessage copy : copies) {
            copy.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
            copy.revokerID = me;
            String owner = ownerOf(copy);
            V2TIMManager client = clientOf(owner);
            if (client != null) {
                if (!owner.equals(me)) {
                    client.notifyRevoked(copy.msgID);
                }
                ConversationRecord record = recordHolding(owner, copy);
                if (record != null) {
                    client.notifyConversation(snapshot(owner, record), false);
                }
            }
        }
        return 0;
    }

    /**
     * The app server's recall of a group message by its seq, made for the user who asks (as the chat service's REST
     * call); the clients hear of it on their main thread, where the SDK calls its listeners.
     */
    public int revokeGroupMessage(String me, String groupID, long seq) {
        if (Looper.myLooper() == Looper.getMainLooper()) return revokeGroupMessageHere(me, groupID, seq);
        FutureTask<Integer> recall = new FutureTask<>(() -> revokeGroupMessageHere(me, groupID, seq));
        new Handler(Looper.getMainLooper()).post(recall);
        try {
            return recall.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            return ERR_MESSAGE_NOT_FOUND;
        }
    }

    private synchronized int revokeGroupMessageHere(String me, String groupID, long seq) {
        for (List<V2TIMMessage> copies : copiesById.values()) {
            for (V2TIMMessage copy : copies) {
                if (groupID.equals(copy.groupID) && copy.seq == seq) {
                    return revoke(me, copy);
                }
            }
        }
        return ERR_MESSAGE_NOT_FOUND;
    }

    /**
     * The app server's own calls, as the chat service's REST API takes them: a group under the server's id (its type,
     * name, owner and members), a member added to or taken out of a group, two users made friends. They are made on
     * the main thread, where the SDK calls its listeners.
     */
    public void serverCreateGroup(String groupID, String type, String name, String owner, List<String> members) {
        onMain(() -> {
            V2TIMGroupInfo info = new V2TIMGroupInfo();
            info.setGroupID(groupID);
            info.setGroupType(type);
            info.setGroupName(name);
            return createGroup(owner, info, members);
        });
    }

    public void serverAddMember(String groupID, String userID) {
        onMain(() -> {
            synchronized (this) {
                GroupRecord group = groups.get(groupID);
                if (group != null && !group.members.containsKey(userID)) {
                    addMember(group, userID, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
                }
            }
            return null;
        });
    }

    public void serverRemoveMember(String groupID, String userID) {
        onMain(() -> {
            synchronized (this) {
                GroupRecord group = groups.get(groupID);
                if (group != null) {
                    removeMember(group, userID, null);
                }
            }
            return null;
        });
    }

    public void serverMakeFriends(String a, String b) {
        onMain(() -> {
            synchronized (this) {
                makeFriend(a, b, null);
                makeFriend(b, a, null);
            }
            return null;
        });
    }

    private <T> T onMain(java.util.concurrent.Callable<T> call) {
        try {
            if (Looper.getMainLooper() == null || Looper.myLooper() == Looper.getMainLooper()) return call.call();
            FutureTask<T> task = new FutureTask<>(call);
            new Handler(Looper.getMainLooper()).post(task);
            return task.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("chat service call failed", e);
        }
    }

    synchronized int modify(String me, V2TIMMessage msg) {
        List<V2TIMMessage> copies = msg == null ? null : copiesById.get(msg.msgID);
        if (copies == null || copies.isEmpty()) {
            return ERR_MESSAGE_NOT_FOUND;
        }
        for (V2TIMMessage copy : copies) {
            copy.takeModifiableContent(msg);
            String owner = ownerOf(copy);
            V2TIMManager client = clientOf(owner);
            if (client != null && !owner.equals(me)) {
                client.notifyModified(copy);
            }
        }
        return 0;
    }

    synchronized void delete(String me, List<V2TIMMessage> messages) {
        for (V2TIMMessage msg : messages) {
            for (ConversationRecord record : conversationsOf(me).values()) {
                if (record.messages.remove(msg)) {
                    msg.status = V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED;
                    V2TIMManager client = clientOf(me);
                    if (client != null) {
                        client.notifyConversation(snapshot(me, record), false);
                    }
                }
            }
            List<V2TIMMessage> copies = copiesById.get(msg.msgID);
            if (copies != null) {
                copies.remove(msg);
            }
        }
    }

    /** Puts a message into the owner's store only (a local tip, say); nobody else sees it. */
    synchronized V2TIMMessage insertLocal(String owner, V2TIMMessage msg, String peer, boolean group, String sender) {
        msg.msgID = msg.msgID == null ? UUID.randomUUID().toString() : msg.msgID;
        msg.timestamp = nextTimestamp();
        msg.seq = ++lastSeq;
        msg.sender = sender;
        msg.self = owner.equals(sender);
        msg.read = true;
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED;
        if (group) {
            msg.groupID = peer;
        } else {
            msg.userID = peer;
        }
        copiesOf(msg.msgID).add(msg);
        store(owner, group ? groupConversationId(peer) : c2cConversationId(peer),
                group ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C, peer, msg, false);
        return msg;
    }

    synchronized void setC2CReceiveOpt(String me, List<String> userIDs, int opt) {
        for (String id : userIDs) {
            c2cReceiveOptsOf(me).put(id, opt);
            notifyChanged(me, c2cConversationId(id));
        }
    }

    synchronized int setGroupReceiveOpt(String me, String groupID, int opt) {
        GroupRecord group = groups.get(groupID);
        GroupMember member = group == null ? null : group.members.get(me);
        if (member == null) {
            return group == null ? ERR_GROUP_NOT_FOUND : ERR_NOT_GROUP_MEMBER;
        }
        member.recvOpt = opt;
        notifyChanged(me, groupConversationId(groupID));
        return 0;
    }

    // ---------------------------------------------------------------- conversations

    static String c2cConversationId(String userID) {
        return "c2c_" + userID;
    }

    static String groupConversationId(String groupID) {
        return "group_" + groupID;
    }

    private LinkedHashMap<String, ConversationRecord> conversationsOf(String owner) {
        LinkedHashMap<String, ConversationRecord> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
        }
        return map;
    }

    private ConversationRecord conversation(String owner, String conversationID, int type, String peer) {
        ConversationRecord record = conversationsOf(owner).get(conversationID);
        if (record == null) {
            record = new ConversationRecord(conversationID, type, peer);
            record.orderKey = nextOrderKey();
            conversationsOf(owner).put(conversationID, record);
        }
        return record;
    }

    private ConversationRecord recordHolding(String owner, V2TIMMessage msg) {
        for (ConversationRecord record : conversationsOf(owner).values()) {
            if (record.messages.contains(msg)) {
                return record;
            }
        }
        return null;
    }

    /** The record for an id, parsed from "c2c_"/"group_" when the owner has none yet. */
    private ConversationRecord recordFor(String owner, String conversationID, boolean create) {
        ConversationRecord record = conversationsOf(owner).get(conversationID);
        if (record != null || !create || conversationID == null) {
            return record;
        }
        if (conversationID.startsWith("c2c_")) {
            return conversation(owner, conversationID, V2TIMConversation.V2TIM_C2C, conversationID.substring(4));
        }
        if (conversationID.startsWith("group_")) {
            return conversation(owner, conversationID, V2TIMConversation.V2TIM_GROUP, conversationID.substring(6));
        }
        return null;
    }

    V2TIMConversation snapshot(String owner, ConversationRecord record) {
        V2TIMConversation c = new V2TIMConversation();
        c.conversationID = record.id;
        c.type = record.type;
        c.unreadCount = record.unread;
        c.pinned = record.pinned;
        c.draftText = record.draft;
        c.orderKey = record.orderKey;
        c.markList = new ArrayList<>(record.marks);
        for (int i = record.messages.size() - 1; i >= 0; i--) {
            if (!record.messages.get(i).excludedFromLastMessage) {
                c.lastMessage = record.messages.get(i);
                break;
            }
        }
        if (record.type == V2TIMConversation.V2TIM_GROUP) {
            c.groupID = record.peer;
            GroupRecord group = groups.get(record.peer);
            c.showName = group == null || TextUtils.isEmpty(group.info.getGroupName()) ? record.peer : group.info.getGroupName();
            c.faceUrl = group == null ? null : group.info.getFaceUrl();
            c.groupType = group == null ? null : group.info.getGroupType();
            GroupMember member = group == null ? null : group.members.get(owner);
            c.recvOpt = member == null ? 0 : member.recvOpt;
        } else {
            c.userID = record.peer;
            c.showName = displayName(owner, record.peer);
            c.faceUrl = profile(record.peer).getFaceUrl();
            Integer opt = c2cReceiveOptsOf(owner).get(record.peer);
            c.recvOpt = opt == null ? 0 : opt;
        }
        return c;
    }

    synchronized V2TIMConversationResult conversationPage(String owner, long nextSeq, int count) {
        List<ConversationRecord> sorted = new ArrayList<>(conversationsOf(owner).values());
        Collections.sort(sorted, (a, b) -> {
            if (a.pinned != b.pinned) {
                return a.pinned ? -1 : 1;
            }
            return Long.compare(b.orderKey, a.orderKey);
        });
        List<V2TIMConversation> page = new ArrayList<>();
        int start = (int) Math.max(0, nextSeq);
        int end = Math.min(sorted.size(), start + Math.max(0, count));
        for (int i = start; i < end; i++) {
            page.add(snapshot(owner, sorted.get(i)));
        }
        return new V2TIMConversationResult(end, end >= sorted.size(), page);
    }

    synchronized V2TIMConversation conversationSnapshot(String owner, String conversationID) {
        ConversationRecord record = conversationsOf(owner).get(conversationID);
        if (record == null) {
            record = recordFor(owner, conversationID, false);
        }
        if (record == null) {
            ConversationRecord empty = conversationID != null && conversationID.startsWith("group_")
                    ? new ConversationRecord(conversationID, V2TIMConversation.V2TIM_GROUP, conversationID.substring(6))
                    : new ConversationRecord(conversationID, V2TIMConversation.V2TIM_C2C,
                            conversationID == null ? null : conversationID.replaceFirst("^c2c_", ""));
            return snapshot(owner, empty);
        }
        return snapshot(owner, record);
    }

    synchronized boolean deleteConversation(String owner, String conversationID) {
        ConversationRecord record = conversationsOf(owner).remove(conversationID);
        if (record == null) {
            return false;
        }
        for (V2TIMMessage msg : record.messages) {
            List<V2TIMMessage> copies = copiesById.get(msg.msgID);
            if (copies != null) {
                copies.remove(msg);
            }
        }
        V2TIMManager client = clientOf(owner);
        if (client != null) {
            client.notifyConversationDeleted(conversationID);
            client.notifyTotalUnread(totalUnread(owner));
        }
        return true;
    }

    synchronized void pin(String owner, String conversationID, boolean pinned) {
        ConversationRecord record = recordFor(owner, conversationID, true);
        if (record != null) {
            record.pinned = pinned;
            notifyChanged(owner, conversationID);
        }
    }

    synchronized void setDraft(String owner, String conversationID, String draft) {
        ConversationRecord record = recordFor(owner, conversationID, true);
        if (record != null) {
            record.draft = draft;
            notifyChanged(owner, conversationID);
        }
    }

    synchronized List<V2TIMConversationOperationResult> mark(String owner, List<String> ids, long markType, boolean enable) {
        List<V2TIMConversationOperationResult> results = new ArrayList<>();
        for (String id : ids) {
            ConversationRecord record = recordFor(owner, id, false);
            if (record == null) {
                results.add(new V2TIMConversationOperationResult(id, ERR_INVALID_PARAMETERS, "conversation not found"));
                continue;
            }
            if (enable) {
                record.marks.add(markType);
            } else {
                record.marks.remove(markType);
            }
            notifyChanged(owner, id);
            results.add(new V2TIMConversationOperationResult(id, 0, ""));
        }
        return results;
    }

    /** Clears the unread count and marks the messages read; the peer's copies become peer-read. */
    synchronized void cleanUnread(String owner, String conversationID) {
        ConversationRecord record = recordFor(owner, conversationID, false);
        if (record == null) {
            return;
        }
        record.unread = 0;
        for (V2TIMMessage msg : record.messages) {
            if (!msg.read) {
                msg.read = true;
                List<V2TIMMessage> copies = record.type == V2TIMConversation.V2TIM_C2C ? copiesById.get(msg.msgID) : null;
                if (copies != null) {
                    for (V2TIMMessage copy : copies) {
                        if (copy.self) {
                            copy.peerRead = true;
                        }
                    }
                }
            }
        }
        notifyChanged(owner, conversationID);
    }

    synchronized long totalUnread(String owner) {
        long total = 0;
        for (ConversationRecord record : conversationsOf(owner).values()) {
            if (snapshot(owner, record).recvOpt == V2TIMMessageManager.V2TIM_RECEIVE_MESSAGE) {
                total += record.unread;
            }
        }
        return total;
    }

    private void notifyChanged(String owner, String conversationID) {
        ConversationRecord record = conversationsOf(owner).get(conversationID);
        V2TIMManager client = clientOf(owner);
        if (record != null && client != null) {
            client.notifyConversation(snapshot(owner, record), false);
            client.notifyTotalUnread(totalUnread(owner));
        }
    }

    private Map<String, Integer> c2cReceiveOptsOf(String owner) {
        Map<String, Integer> map = c2cReceiveOpts.get(owner);
        if (map == null) {
            map = new HashMap<>();
            c2cReceiveOpts.put(owner, map);
        }
        return map;
    }

    // ---------------------------------------------------------------- friendship

    private LinkedHashMap<String, FriendRecord> friendsOf(String owner) {
        LinkedHashMap<String, FriendRecord> map = friends.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            friends.put(owner, map);
        }
        return map;
    }

    private LinkedHashSet<String> blacklistOf(String owner) {
        LinkedHashSet<String> set = blacklists.get(owner);
        if (set == null) {
            set = new LinkedHashSet<>();
            blacklists.put(owner, set);
        }
        return set;
    }

    private List<V2TIMFriendApplication> applicationsOf(String owner) {
        List<V2TIMFriendApplication> list = friendApplications.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            friendApplications.put(owner, list);
        }
        return list;
    }

    private V2TIMFriendInfo friendInfo(String owner, String userID) {
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.setUserID(userID);
        FriendRecord record = friendsOf(owner).get(userID);
        if (record != null) {
            info.setFriendRemark(record.remark);
        }
        info.friendRemarkSet = false;
        info.userProfile = profile(userID).copy();
        return info;
    }

    synchronized List<V2TIMFriendInfo> friendList(String owner) {
        List<V2TIMFriendInfo> result = new ArrayList<>();
        for (String id : friendsOf(owner).keySet()) {
            result.add(friendInfo(owner, id));
        }
        return result;
    }

    synchronized List<V2TIMFriendInfoResult> friendsInfo(String owner, List<String> userIDs) {
        List<V2TIMFriendInfoResult> result = new ArrayList<>();
        for (String id : userIDs) {
            boolean mine = friendsOf(owner).containsKey(id);
            boolean theirs = friendsOf(id).containsKey(owner);
            int relation = mine && theirs ? V2TIMFriendInfo.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY
                    : mine ? V2TIMFriendInfo.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST
                    : theirs ? V2TIMFriendInfo.V2TIM_FRIEND_RELATION_TYPE_IN_OTHER_FRIEND_LIST
                    : V2TIMFriendInfo.V2TIM_FRIEND_RELATION_TYPE_NONE;
            result.add(new V2TIMFriendInfoResult(0, "", relation, friendInfo(owner, id)));
        }
        return result;
    }

    synchronized int setFriendInfo(String owner, V2TIMFriendInfo info) {
        FriendRecord record = info == null ? null : friendsOf(owner).get(info.getUserID());
        if (record == null) {
            return ERR_NOT_FRIEND;
        }
        if (info.friendRemarkSet) {
            record.remark = info.getFriendRemark();
        }
        V2TIMManager client = clientOf(owner);
        if (client != null) {
            client.notifyFriendInfoChanged(Collections.singletonList(friendInfo(owner, info.getUserID())));
        }
        notifyChanged(owner, c2cConversationId(info.getUserID()));
        return 0;
    }

    synchronized V2TIMFriendOperationResult addFriend(String me, V2TIMFriendAddApplication application) {
        String target = application.userID;
        if (TextUtils.isEmpty(target) || target.equals(me)) {
            return new V2TIMFriendOperationResult(target, 30524, "Err_SNS_FriendAdd_Invalid_Peer");
        }
        if (friendsOf(me).containsKey(target)) {
            return new V2TIMFriendOperationResult(target, 30515, "Err_SNS_FriendAdd_Friend_Exist");
        }
        if (blacklistOf(target).contains(me)) {
            return new V2TIMFriendOperationResult(target, 30525, "Err_SNS_FriendAdd_Peer_In_Your_Black_List");
        }
        boolean both = application.getAddType() == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH;
        int allow = profile(target).getAllowType();
        boolean theyAsked = removeApplication(me, target, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN);
        if (allow == V2TIMUserFullInfo.V2TIM_FRIEND_DENY_ANY && !theyAsked) {
            return new V2TIMFriendOperationResult(target, 30516, "Err_SNS_FriendAdd_Peer_Deny_Any");
        }
        if (allow == V2TIMUserFullInfo.V2TIM_FRIEND_ALLOW_ANY || theyAsked) {
            removeApplication(target, me, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN);
            makeFriend(me, target, application.getFriendRemark());
            if (both || theyAsked) {
                makeFriend(target, me, null);
            }
            return new V2TIMFriendOperationResult(target, 0, "");
        }
        long now = nextTimestamp();
        removeApplication(target, me, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN);
        removeApplication(me, target, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_SEND_OUT);
        V2TIMFriendApplication incoming = new V2TIMFriendApplication(me, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN,
                application.getAddWording(), application.getAddSource(), now);
        incoming.nickname = profile(me).getNickName();
        incoming.faceUrl = profile(me).getFaceUrl();
        applicationsOf(target).add(incoming);
        V2TIMFriendApplication outgoing = new V2TIMFriendApplication(target, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_SEND_OUT,
                application.getAddWording(), application.getAddSource(), now);
        outgoing.nickname = profile(target).getNickName();
        outgoing.faceUrl = profile(target).getFaceUrl();
        outgoing.read = true;
        applicationsOf(me).add(outgoing);
        V2TIMManager client = clientOf(target);
        if (client != null) {
            client.notifyFriendApplicationsAdded(Collections.singletonList(incoming));
        }
        return new V2TIMFriendOperationResult(target, 30539, "Err_SNS_FriendAdd_Need_Confirm");
    }

    private boolean removeApplication(String owner, String from, int type) {
        boolean removed = false;
        for (Iterator<V2TIMFriendApplication> it = applicationsOf(owner).iterator(); it.hasNext(); ) {
            V2TIMFriendApplication app = it.next();
            if (app.userID.equals(from) && app.type == type) {
                it.remove();
                removed = true;
            }
        }
        if (removed) {
            V2TIMManager client = clientOf(owner);
            if (client != null) {
                client.notifyFriendApplicationsDeleted(Collections.singletonList(from));
            }
        }
        return removed;
    }

    private void makeFriend(String owner, String friend, String remark) {
        if (friendsOf(owner).containsKey(friend)) {
            return;
        }
        FriendRecord record = new FriendRecord();
        record.remark = remark;
        record.addTime = nextTimestamp();
        friendsOf(owner).put(friend, record);
        V2TIMManager client = clientOf(owner);
        if (client != null) {
            client.notifyFriendsAdded(Collections.singletonList(friendInfo(owner, friend)));
        }
    }

    private void unfriend(String owner, String friend) {
        if (friendsOf(owner).remove(friend) != null) {
            V2TIMManager client = clientOf(owner);
            if (client != null) {
                client.notifyFriendsDeleted(Collections.singletonList(friend));
            }
        }
    }

    synchronized List<V2TIMFriendOperationResult> deleteFriends(String me, List<String> userIDs, int deleteType) {
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String id : userIDs) {
            boolean wasFriend = friendsOf(me).containsKey(id);
            unfriend(me, id);
            if (deleteType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH) {
                unfriend(id, me);
            }
            results.add(new V2TIMFriendOperationResult(id, wasFriend ? 0 : 31704, wasFriend ? "" : "Err_SNS_FriendDelete_Not_Friend"));
        }
        return results;
    }

    synchronized V2TIMFriendApplicationResult friendApplications(String me) {
        int unread = 0;
        List<V2TIMFriendApplication> list = new ArrayList<>(applicationsOf(me));
        for (V2TIMFriendApplication app : list) {
            if (!app.read && app.type == V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN) {
                unread++;
            }
        }
        return new V2TIMFriendApplicationResult(unread, list);
    }

    synchronized V2TIMFriendOperationResult acceptFriend(String me, V2TIMFriendApplication application, int responseType) {
        if (application == null || !removeApplication(me, application.userID, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN)) {
            return new V2TIMFriendOperationResult(application == null ? null : application.userID, 30614, "Err_SNS_FriendResponse_No_Application");
        }
        String from = application.userID;
        removeApplication(from, me, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_SEND_OUT);
        makeFriend(from, me, null);
        if (responseType == V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD) {
            makeFriend(me, from, null);
        }
        return new V2TIMFriendOperationResult(from, 0, "");
    }

    synchronized V2TIMFriendOperationResult refuseFriend(String me, V2TIMFriendApplication application) {
        if (application == null || !removeApplication(me, application.userID, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN)) {
            return new V2TIMFriendOperationResult(application == null ? null : application.userID, 30614, "Err_SNS_FriendResponse_No_Application");
        }
        removeApplication(application.userID, me, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_SEND_OUT);
        return new V2TIMFriendOperationResult(application.userID, 0, "");
    }

    synchronized void deleteFriendApplication(String me, V2TIMFriendApplication application) {
        if (application != null) {
            removeApplication(me, application.userID, application.type);
        }
    }

    synchronized void setFriendApplicationsRead(String me) {
        for (V2TIMFriendApplication app : applicationsOf(me)) {
            app.read = true;
        }
        V2TIMManager client = clientOf(me);
        if (client != null) {
            client.notifyFriendApplicationsRead();
        }
    }

    synchronized List<V2TIMFriendOperationResult> addToBlacklist(String me, List<String> userIDs) {
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        List<V2TIMFriendInfo> added = new ArrayList<>();
        for (String id : userIDs) {
            if (blacklistOf(me).add(id)) {
                added.add(friendInfo(me, id));
            }
            unfriend(me, id);
            unfriend(id, me);
            results.add(new V2TIMFriendOperationResult(id, 0, ""));
        }
        V2TIMManager client = clientOf(me);
        if (client != null && !added.isEmpty()) {
            client.notifyBlacklistAdded(added);
        }
        return results;
    }

    synchronized List<V2TIMFriendOperationResult> deleteFromBlacklist(String me, List<String> userIDs) {
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        List<String> removed = new ArrayList<>();
        for (String id : userIDs) {
            if (blacklistOf(me).remove(id)) {
                removed.add(id);
            }
            results.add(new V2TIMFriendOperationResult(id, 0, ""));
        }
        V2TIMManager client = clientOf(me);
        if (client != null && !removed.isEmpty()) {
            client.notifyBlacklistDeleted(removed);
        }
        return results;
    }

    synchronized List<V2TIMFriendInfo> blacklist(String me) {
        List<V2TIMFriendInfo> result = new ArrayList<>();
        for (String id : blacklistOf(me)) {
            result.add(friendInfo(me, id));
        }
        return result;
    }

    // ---------------------------------------------------------------- groups

    synchronized String createGroup(String me, V2TIMGroupInfo info, List<String> memberIDs) {
        String groupID = info.getGroupID();
        if (TextUtils.isEmpty(groupID)) {
            groupID = "@TGS#" + Long.toString(System.nanoTime() & 0xffffffffL, 36).toUpperCase();
        }
        if (groups.containsKey(groupID)) {
            return null;
        }
        GroupRecord group = new GroupRecord(info.copy());
        group.info.setGroupID(groupID);
        group.info.owner = me;
        group.info.createTime = nextTimestamp();
        groups.put(groupID, group);
        addMember(group, me, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER);
        for (String id : memberIDs) {
            if (!TextUtils.isEmpty(id) && !group.members.containsKey(id)) {
                addMember(group, id, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
            }
        }
        V2TIMManager client = clientOf(me);
        if (client != null) {
            client.notifyGroupCreated(groupID);
        }
        return groupID;
    }

    private void addMember(GroupRecord group, String userID, int role) {
        GroupMember member = new GroupMember(userID);
        member.role = role;
        member.joinTime = nextTimestamp();
        group.members.put(userID, member);
        group.info.memberCount = group.members.size();
        String groupID = group.info.getGroupID();
        ConversationRecord record = conversation(userID, groupConversationId(groupID), V2TIMConversation.V2TIM_GROUP, groupID);
        V2TIMManager client = clientOf(userID);
        if (client != null) {
            client.notifyConversation(snapshot(userID, record), !record.announced);
        }
        record.announced = true;
        List<V2TIMGroupMemberInfo> entered = Collections.singletonList(new V2TIMGroupMemberInfo(userID, profile(userID).getNickName()));
        for (String other : group.members.keySet()) {
            V2TIMManager otherClient = clientOf(other);
            if (otherClient != null && !other.equals(userID)) {
                otherClient.notifyMemberEnter(groupID, entered);
            }
        }
    }

    private void removeMember(GroupRecord group, String userID, String operator) {
        if (group.members.remove(userID) == null) {
            return;
        }
        group.info.memberCount = group.members.size();
        String groupID = group.info.getGroupID();
        V2TIMGroupMemberInfo left = new V2TIMGroupMemberInfo(userID, profile(userID).getNickName());
        for (String other : group.members.keySet()) {
            V2TIMManager client = clientOf(other);
            if (client == null) {
                continue;
            }
            if (operator == null) {
                client.notifyMemberLeave(groupID, left);
            } else {
                client.notifyMemberKicked(groupID, new V2TIMGroupMemberInfo(operator, profile(operator).getNickName()),
                        Collections.singletonList(left));
            }
        }
    }

    synchronized GroupRecord group(String groupID) {
        return groupID == null ? null : groups.get(groupID);
    }

    synchronized V2TIMGroupInfo groupInfoFor(String owner, GroupRecord group) {
        V2TIMGroupInfo info = group.info.copy();
        GroupMember member = group.members.get(owner);
        info.role = member == null ? V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_UNDEFINED : member.role;
        info.recvOpt = member == null ? 0 : member.recvOpt;
        return info;
    }

    synchronized List<V2TIMGroupInfo> joinedGroups(String me) {
        List<V2TIMGroupInfo> result = new ArrayList<>();
        for (GroupRecord group : groups.values()) {
            if (group.members.containsKey(me)) {
                result.add(groupInfoFor(me, group));
            }
        }
        return result;
    }

    synchronized int setGroupInfo(String me, V2TIMGroupInfo changes) {
        GroupRecord group = changes == null ? null : groups.get(changes.getGroupID());
        if (group == null) {
            return ERR_GROUP_NOT_FOUND;
        }
        GroupMember member = group.members.get(me);
        if (member == null) {
            return ERR_NOT_GROUP_MEMBER;
        }
        boolean manager = member.role >= V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN;
        boolean workGroup = V2TIMManager.GROUP_TYPE_WORK.equals(group.info.getGroupType());
        if (!manager && !workGroup) {
            return ERR_PERMISSION_DENIED;
        }
        List<V2TIMGroupChangeInfo> changeList = new ArrayList<>();
        if (changes.nameSet) {
            group.info.setGroupName(changes.getGroupName());
            changeList.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME, changes.getGroupName()));
        }
        if (changes.introductionSet) {
            group.info.setIntroduction(changes.getIntroduction());
            changeList.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION, changes.getIntroduction()));
        }
        if (changes.notificationSet) {
            group.info.setNotification(changes.getNotification());
            changeList.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION, changes.getNotification()));
        }
        if (changes.faceUrlSet) {
            group.info.setFaceUrl(changes.getFaceUrl());
            changeList.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL, changes.getFaceUrl()));
        }
        if (changes.addOptSet) {
            group.info.setGroupAddOpt(changes.getGroupAddOpt());
        }
        String groupID = group.info.getGroupID();
        for (String id : group.members.keySet()) {
            V2TIMManager client = clientOf(id);
            if (client != null) {
                if (!changeList.isEmpty()) {
                    client.notifyGroupInfoChanged(groupID, changeList);
                }
                ConversationRecord record = conversationsOf(id).get(groupConversationId(groupID));
                if (record != null) {
                    client.notifyConversation(snapshot(id, record), false);
                }
            }
        }
        return 0;
    }

    synchronized int join(String me, String groupID, String requestMsg) {
        GroupRecord group = groups.get(groupID);
        if (group == null) {
            return ERR_GROUP_NOT_FOUND;
        }
        if (group.members.containsKey(me)) {
            return 0;
        }
        String type = group.info.getGroupType();
        boolean open = V2TIMManager.GROUP_TYPE_MEETING.equals(type) || V2TIMManager.GROUP_TYPE_AVCHATROOM.equals(type)
                || V2TIMManager.GROUP_TYPE_COMMUNITY.equals(type);
        if (open || group.info.getGroupAddOpt() == V2TIMGroupInfo.V2TIM_GROUP_ADD_ANY) {
            addMember(group, me, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
            return 0;
        }
        if (V2TIMManager.GROUP_TYPE_WORK.equals(type) || group.info.getGroupAddOpt() == V2TIMGroupInfo.V2TIM_GROUP_ADD_FORBID) {
            return ERR_PERMISSION_DENIED;
        }
        for (V2TIMGroupApplication app : group.applications) {
            if (app.fromUser.equals(me) && app.handleStatus == V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED) {
                return 0;
            }
        }
        V2TIMGroupApplication app = new V2TIMGroupApplication(groupID, me, requestMsg, nextTimestamp());
        app.fromUserNickName = profile(me).getNickName();
        app.fromUserFaceUrl = profile(me).getFaceUrl();
        group.applications.add(app);
        V2TIMGroupMemberInfo applicant = new V2TIMGroupMemberInfo(me, app.fromUserNickName);
        for (GroupMember member : group.members.values()) {
            V2TIMManager client = clientOf(member.userID);
            if (client != null && member.role >= V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                client.notifyJoinApplication(groupID, applicant, requestMsg);
            }
        }
        return 0;
    }

    synchronized int quit(String me, String groupID) {
        GroupRecord group = groups.get(groupID);
        if (group == null) {
            return ERR_GROUP_NOT_FOUND;
        }
        GroupMember member = group.members.get(me);
        if (member == null) {
            return ERR_NOT_GROUP_MEMBER;
        }
        if (member.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER
                && !V2TIMManager.GROUP_TYPE_WORK.equals(group.info.getGroupType())) {
            return ERR_PERMISSION_DENIED;
        }
        removeMember(group, me, null);
        return 0;
    }

    synchronized int dismiss(String me, String groupID) {
        GroupRecord group = groups.get(groupID);
        if (group == null) {
            return ERR_GROUP_NOT_FOUND;
        }
        if (!me.equals(group.info.owner)) {
            return ERR_PERMISSION_DENIED;
        }
        groups.remove(groupID);
        V2TIMGroupMemberInfo owner = new V2TIMGroupMemberInfo(me, profile(me).getNickName());
        for (String id : group.members.keySet()) {
            V2TIMManager client = clientOf(id);
            if (client != null) {
                client.notifyGroupDismissed(groupID, owner);
            }
        }
        return 0;
    }

    synchronized List<V2TIMGroupMemberOperationResult> invite(String me, String groupID, List<String> userIDs) {
        GroupRecord group = groups.get(groupID);
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        GroupMember self = group == null ? null : group.members.get(me);
        boolean allowed = self != null && (self.role >= V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN
                || V2TIMManager.GROUP_TYPE_WORK.equals(group.info.getGroupType()));
        for (String id : userIDs) {
            if (!allowed || TextUtils.isEmpty(id)) {
                results.add(new V2TIMGroupMemberOperationResult(id, V2TIMGroupMemberOperationResult.OPERATE_RESULT_FAIL));
            } else if (group.members.containsKey(id)) {
                results.add(new V2TIMGroupMemberOperationResult(id, V2TIMGroupMemberOperationResult.OPERATE_RESULT_INVALID));
            } else {
                addMember(group, id, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
                results.add(new V2TIMGroupMemberOperationResult(id, V2TIMGroupMemberOperationResult.OPERATE_RESULT_SUCC));
            }
        }
        return results;
    }

    synchronized List<V2TIMGroupMemberOperationResult> kick(String me, String groupID, List<String> userIDs) {
        GroupRecord group = groups.get(groupID);
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        GroupMember self = group == null ? null : group.members.get(me);
        for (String id : userIDs) {
            GroupMember target = group == null ? null : group.members.get(id);
            if (self == null || target == null || target.role >= self.role
                    || self.role < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                results.add(new V2TIMGroupMemberOperationResult(id, V2TIMGroupMemberOperationResult.OPERATE_RESULT_FAIL));
            } else {
                removeMember(group, id, me);
                results.add(new V2TIMGroupMemberOperationResult(id, V2TIMGroupMemberOperationResult.OPERATE_RESULT_SUCC));
            }
        }
        return results;
    }

    synchronized V2TIMGroupMemberFullInfo memberInfo(String viewer, GroupRecord group, GroupMember member) {
        V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo(member.userID);
        V2TIMUserFullInfo profile = profile(member.userID);
        info.nickName = profile.getNickName();
        info.faceUrl = profile.getFaceUrl();
        FriendRecord friend = friendsOf(viewer).get(member.userID);
        info.friendRemark = friend == null ? null : friend.remark;
        info.nameCard = member.nameCard;
        info.role = member.role;
        info.joinTime = member.joinTime;
        return info;
    }

    synchronized V2TIMGroupApplicationResult groupApplications(String me) {
        List<V2TIMGroupApplication> list = new ArrayList<>();
        int unread = 0;
        for (GroupRecord group : groups.values()) {
            GroupMember member = group.members.get(me);
            if (member == null || member.role < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                continue;
            }
            for (V2TIMGroupApplication app : group.applications) {
                list.add(app);
                if (!app.read && app.handleStatus == V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED) {
                    unread++;
                }
            }
        }
        return new V2TIMGroupApplicationResult(unread, list);
    }

    synchronized int handleGroupApplication(String me, V2TIMGroupApplication app, boolean agree, String reason) {
        GroupRecord group = app == null ? null : groups.get(app.groupID);
        if (group == null) {
            return ERR_GROUP_NOT_FOUND;
        }
        GroupMember self = group.members.get(me);
        if (self == null || self.role < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
            return ERR_PERMISSION_DENIED;
        }
        if (app.handleStatus != V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED) {
            return 10024;
        }
        app.handleStatus = V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_HANDLED_BY_SELF;
        app.handleResult = agree ? V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_RESULT_AGREE
                : V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_RESULT_REFUSE;
        app.read = true;
        if (agree) {
            addMember(group, app.fromUser, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
        }
        V2TIMManager client = clientOf(app.fromUser);
        if (client != null) {
            client.notifyApplicationProcessed(app.groupID, new V2TIMGroupMemberInfo(me, profile(me).getNickName()), agree, reason);
        }
        return 0;
    }

    synchronized void setGroupApplicationsRead(String me) {
        for (V2TIMGroupApplication app : groupApplications(me).getGroupApplicationList()) {
            app.read = true;
        }
    }

    synchronized int setMemberNameCard(String me, String groupID, String userID, String nameCard) {
        GroupRecord group = groups.get(groupID);
        GroupMember member = group == null ? null : group.members.get(userID);
        GroupMember self = group == null ? null : group.members.get(me);
        if (member == null || self == null) {
            return group == null ? ERR_GROUP_NOT_FOUND : ERR_NOT_GROUP_MEMBER;
        }
        if (!me.equals(userID) && self.role < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
            return ERR_PERMISSION_DENIED;
        }
        member.nameCard = nameCard;
        return 0;
    }

    // ---------------------------------------------------------------- records

    static final class ConversationRecord {
        final String id;
        final int type;
        final String peer;
        final List<V2TIMMessage> messages = new ArrayList<>();
        final Set<Long> marks = new LinkedHashSet<>();
        int unread;
        boolean pinned;
        boolean announced;
        String draft;
        long orderKey;

        ConversationRecord(String id, int type, String peer) {
            this.id = id;
            this.type = type;
            this.peer = peer;
        }
    }

    static final class FriendRecord {
        String remark;
        long addTime;
    }

    static final class GroupRecord {
        final V2TIMGroupInfo info;
        final LinkedHashMap<String, GroupMember> members = new LinkedHashMap<>();
        final List<V2TIMGroupApplication> applications = new ArrayList<>();

        GroupRecord(V2TIMGroupInfo info) {
            this.info = info;
        }
    }

    static final class GroupMember {
        final String userID;
        int role;
        String nameCard;
        long joinTime;
        int recvOpt;

        GroupMember(String userID) {
            this.userID = userID;
        }
    }
}
