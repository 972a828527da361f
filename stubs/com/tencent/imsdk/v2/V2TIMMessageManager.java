// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): creates, sends and reads messages through ImLocalServer.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    public static final int V2TIM_RECEIVE_MESSAGE = 0;
    public static final int V2TIM_NOT_RECEIVE_MESSAGE = 1;
    public static final int V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE = 2;

    private final V2TIMManager client;
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager(V2TIMManager client) {
        this.client = client;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        msg.textElem = new V2TIMTextElem();
        msg.textElem.setText(text);
        return msg;
    }

    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        V2TIMMessage msg = createTextMessage(text);
        if (atUserList != null) {
            msg.groupAtUserList = new ArrayList<>(atUserList);
        }
        return msg;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return createCustomMessage(data, null, null);
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        msg.customElem = new V2TIMCustomElem();
        msg.customElem.setData(data);
        msg.customElem.setDescription(description);
        msg.customElem.setExtension(extension);
        return msg;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
        msg.imageElem = new V2TIMImageElem(imagePath);
        return msg;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_SOUND;
        msg.soundElem = new V2TIMSoundElem(soundPath, duration);
        return msg;
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO;
        msg.videoElem = new V2TIMVideoElem(videoFilePath, type, duration, snapshotPath);
        return msg;
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_FILE;
        msg.fileElem = new V2TIMFileElem(filePath, fileName);
        return msg;
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_FACE;
        msg.faceElem = new V2TIMFaceElem(index, data);
        return msg;
    }

    /** Delivers at once; returns the message id (null when nothing was sent). */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        String me = client.requireUser(callback);
        if (me == null) {
            if (message != null) {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            }
            return null;
        }
        if (message != null) {
            message.priority = priority;
        }
        int code = client.server.send(me, message, receiver, groupID, offlinePushInfo, onlineUserOnly);
        if (code != 0) {
            if (callback != null) {
                callback.onError(code, V2TIMManager.describe(code));
            }
            return message == null ? null : message.msgID;
        }
        if (callback != null) {
            callback.onProgress(100);
            callback.onSuccess(message);
        }
        return message.msgID;
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = client.requireUser(callback);
        if (me != null && callback != null) {
            callback.onSuccess(client.server.history(me, ImLocalServer.c2cConversationId(userID), count, lastMsg));
        }
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = client.requireUser(callback);
        if (me != null && callback != null) {
            callback.onSuccess(client.server.history(me, ImLocalServer.groupConversationId(groupID), count, lastMsg));
        }
    }

    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = client.requireUser(callback);
        if (me != null && callback != null) {
            callback.onSuccess(client.server.find(me, messageIDList == null ? new ArrayList<>() : messageIDList));
        }
    }

    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            V2TIMManager.done(callback, client.server.revoke(me, msg));
        }
    }

    public void modifyMessage(V2TIMMessage msg, V2TIMCompleteCallback<V2TIMMessage> callback) {
        String me = client.requireUser(callback);
        if (me == null) {
            return;
        }
        int code = client.server.modify(me, msg);
        if (callback != null) {
            callback.onComplete(code, code == 0 ? "" : V2TIMManager.describe(code), msg);
        }
    }

    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            client.server.delete(me, messages == null ? new ArrayList<>() : messages);
            V2TIMManager.succeed(callback);
        }
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            client.server.cleanUnread(me, ImLocalServer.c2cConversationId(userID));
            V2TIMManager.succeed(callback);
        }
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            client.server.cleanUnread(me, ImLocalServer.groupConversationId(groupID));
            V2TIMManager.succeed(callback);
        }
    }

    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            client.server.setC2CReceiveOpt(me, userIDList == null ? new ArrayList<>() : userIDList, opt);
            V2TIMManager.succeed(callback);
        }
    }

    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        String me = client.requireUser(callback);
        if (me != null) {
            V2TIMManager.done(callback, client.server.setGroupReceiveOpt(me, groupID, opt));
        }
    }

    /** Stores a message for this user only (nobody else receives it). */
    public String insertC2CMessageToLocalStorage(V2TIMMessage msg, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        String me = client.requireUser(callback);
        if (me == null) {
            return null;
        }
        client.server.insertLocal(me, msg, userID, false, sender);
        if (callback != null) {
            callback.onSuccess(msg);
        }
        return msg.msgID;
    }

    public String insertGroupMessageToLocalStorage(V2TIMMessage msg, String groupID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        String me = client.requireUser(callback);
        if (me == null) {
            return null;
        }
        client.server.insertLocal(me, msg, groupID, true, sender);
        if (callback != null) {
            callback.onSuccess(msg);
        }
        return msg.msgID;
    }
}
