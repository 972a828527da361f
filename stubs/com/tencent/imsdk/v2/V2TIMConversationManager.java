// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): the logged-in user's conversations (list, unread, marks, pin, draft).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMConversationManager {
    private final V2TIMManager client;
    final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMConversationManager(V2TIMManager client) {
        this.client = client;
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /** nextSeq is the list offset; pinned conversations come first, then the most recent. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String me = client.requireUser(callback);
        if (me != null && callback != null) {
            callback.onSuccess(client.server.conversationPage(me, nextSeq, count));
        }
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        String me = client.requireUser(callback);
        if (me != null && callback != null) {
            callback.onSuccess(client.server.conversationSnapshot(me, conversationID));
        }
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            client.server.deleteConversation(me, conversationID);
            V2TIMManager.succeed(callback);
        }
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            client.server.pin(me, conversationID, isPinned);
            V2TIMManager.succeed(callback);
        }
    }

    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            client.server.setDraft(me, conversationID, draftText);
            V2TIMManager.succeed(callback);
        }
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        String me = client.requireUser(callback);
        if (me != null && callback != null) {
            callback.onSuccess(client.server.totalUnread(me));
        }
    }

    public void markConversation(List<String> conversationIDList, long markType, boolean enableMark,
                                 V2TIMValueCallback<List<V2TIMConversationOperationResult>> callback) {
        String me = client.requireUser(callback);
        if (me == null) {
            return;
        }
        List<V2TIMConversationOperationResult> results = client.server.mark(me,
                conversationIDList == null ? new ArrayList<>() : conversationIDList, markType, enableMark);
        if (callback != null) {
            callback.onSuccess(results);
        }
    }

    /** Clears the whole unread count of the conversation (timestamp and sequence are not used here). */
    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence, V2TIMCallback callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            client.server.cleanUnread(me, conversationID);
            V2TIMManager.succeed(callback);
        }
    }
}
