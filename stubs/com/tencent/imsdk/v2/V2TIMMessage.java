// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): one message as one user's store holds it.
// Each receiver keeps its own copy (own read flag and local custom data); copies share msgID.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessage {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_HAS_DELETED = 4;
    public static final int V2TIM_MSG_STATUS_LOCAL_IMPORTED = 5;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;

    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_ELEM_TYPE_FILE = 6;
    public static final int V2TIM_ELEM_TYPE_LOCATION = 7;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;
    public static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;
    public static final int V2TIM_ELEM_TYPE_MERGER = 10;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;
    public static final int V2TIM_PRIORITY_HIGH = 1;
    public static final int V2TIM_PRIORITY_NORMAL = 2;
    public static final int V2TIM_PRIORITY_LOW = 3;

    String msgID;
    long timestamp;
    long seq;
    long random;
    String sender;
    String nickName;
    String friendRemark;
    String nameCard;
    String faceUrl;
    String groupID;
    String userID;
    int status = V2TIM_MSG_STATUS_SENDING;
    int elemType = V2TIM_ELEM_TYPE_NONE;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    V2TIMImageElem imageElem;
    V2TIMSoundElem soundElem;
    V2TIMVideoElem videoElem;
    V2TIMFileElem fileElem;
    V2TIMFaceElem faceElem;
    boolean self;
    boolean read;
    boolean peerRead;
    boolean excludedFromUnreadCount;
    boolean excludedFromLastMessage;
    boolean needReadReceipt;
    int priority = V2TIM_PRIORITY_NORMAL;
    List<String> groupAtUserList = new ArrayList<>();
    V2TIMOfflinePushInfo offlinePushInfo;
    String revokerID;
    private String localCustomData;
    private int localCustomInt;
    private String cloudCustomData;

    /** Copy of this message for another user's store (elements are shared, flags are not). */
    V2TIMMessage copyForReceiver() {
        V2TIMMessage copy = new V2TIMMessage();
        copy.msgID = msgID;
        copy.timestamp = timestamp;
        copy.seq = seq;
        copy.random = random;
        copy.sender = sender;
        copy.nickName = nickName;
        copy.faceUrl = faceUrl;
        copy.groupID = groupID;
        copy.status = status;
        copy.elemType = elemType;
        if (textElem != null) {
            copy.textElem = new V2TIMTextElem();
            copy.textElem.setText(textElem.getText());
        }
        if (customElem != null) {
            copy.customElem = new V2TIMCustomElem();
            copyCustom(customElem, copy.customElem);
        }
        copy.imageElem = imageElem;
        copy.soundElem = soundElem;
        copy.videoElem = videoElem;
        copy.fileElem = fileElem;
        copy.faceElem = faceElem;
        copy.excludedFromUnreadCount = excludedFromUnreadCount;
        copy.excludedFromLastMessage = excludedFromLastMessage;
        copy.needReadReceipt = needReadReceipt;
        copy.priority = priority;
        copy.groupAtUserList = new ArrayList<>(groupAtUserList);
        copy.offlinePushInfo = offlinePushInfo;
        copy.cloudCustomData = cloudCustomData;
        return copy;
    }

    public String getMsgID() {
        return msgID;
    }

    /** Seconds since the epoch, as the SDK gives it. */
    public long getTimestamp() {
        return timestamp;
    }

    public long getSeq() {
        return seq;
    }

    public long getRandom() {
        return random;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public String getNameCard() {
        return nameCard;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getUserID() {
        return userID;
    }

    public int getStatus() {
        return status;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public V2TIMSoundElem getSoundElem() {
        return soundElem;
    }

    public V2TIMVideoElem getVideoElem() {
        return videoElem;
    }

    public V2TIMFileElem getFileElem() {
        return fileElem;
    }

    public V2TIMFaceElem getFaceElem() {
        return faceElem;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public boolean isExcludedFromUnreadCount() {
        return excludedFromUnreadCount;
    }

    public void setExcludedFromUnreadCount(boolean excludedFromUnreadCount) {
        this.excludedFromUnreadCount = excludedFromUnreadCount;
    }

    public boolean isExcludedFromLastMessage() {
        return excludedFromLastMessage;
    }

    public void setExcludedFromLastMessage(boolean excludedFromLastMessage) {
        this.excludedFromLastMessage = excludedFromLastMessage;
    }

    public boolean isNeedReadReceipt() {
        return needReadReceipt;
    }

    public void setNeedReadReceipt(boolean needReadReceipt) {
        this.needReadReceipt = needReadReceipt;
    }

    public int getPriority() {
        return priority;
    }

    public List<String> getGroupAtUserList() {
        return groupAtUserList;
    }

    public V2TIMOfflinePushInfo getOfflinePushInfo() {
        return offlinePushInfo;
    }

    /** Content moderation is not part of the stand-in: no message carries risk content. */
    public boolean hasRiskContent() {
        return false;
    }

    /** Kept in this user's store only (the store holds this very object). */
    public String getLocalCustomData() {
        return localCustomData;
    }

    public void setLocalCustomData(String localCustomData) {
        this.localCustomData = localCustomData;
    }

    public int getLocalCustomInt() {
        return localCustomInt;
    }

    public void setLocalCustomInt(int localCustomInt) {
        this.localCustomInt = localCustomInt;
    }

    /** Travels with the message to every receiver. */
    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String cloudCustomData) {
        this.cloudCustomData = cloudCustomData;
    }

    /** Takes the editable content (text, custom payload, cloud data) of a modified copy. */
    void takeModifiableContent(V2TIMMessage modified) {
        if (textElem != null && modified.textElem != null && textElem != modified.textElem) {
            textElem.setText(modified.textElem.getText());
        }
        if (customElem != null && modified.customElem != null && customElem != modified.customElem) {
            copyCustom(modified.customElem, customElem);
        }
        cloudCustomData = modified.cloudCustomData;
    }

    private static void copyCustom(V2TIMCustomElem from, V2TIMCustomElem to) {
        to.setData(from.getData() == null ? null : from.getData().clone());
        to.setDescription(from.getDescription());
        to.setExtension(from.getExtension() == null ? null : from.getExtension().clone());
    }
}
