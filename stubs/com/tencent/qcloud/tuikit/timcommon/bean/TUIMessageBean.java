// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.bean): the UI's view of one V2TIMMessage.
// Subclasses parse the message in onProcessMessage and give the one-line summary in onGetDisplayString.
package com.tencent.qcloud.tuikit.timcommon.bean;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;

public abstract class TUIMessageBean implements Serializable {
    public static final int MSG_STATUS_NORMAL = 0;
    public static final int MSG_STATUS_SENDING = V2TIMMessage.V2TIM_MSG_STATUS_SENDING;
    public static final int MSG_STATUS_SEND_SUCCESS = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
    public static final int MSG_STATUS_SEND_FAIL = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
    public static final int MSG_STATUS_DELETE = 274;
    public static final int MSG_STATUS_REVOKE = 275;

    private transient V2TIMMessage v2TIMMessage;
    private String extra;
    private String selectText;
    private int status = MSG_STATUS_NORMAL;
    private boolean enableForward = true;
    private boolean useMsgReceiverAvatar;
    private long messageTime;

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    /** Binds the SDK message and lets the subclass parse it. */
    public void setV2TIMMessage(V2TIMMessage v2TIMMessage) {
        this.v2TIMMessage = v2TIMMessage;
        if (v2TIMMessage != null) {
            messageTime = v2TIMMessage.getTimestamp();
        }
        syncStatus();
        onProcessMessage(v2TIMMessage);
    }

    /** Re-reads the status from the SDK message (sending, sent, failed, revoked). */
    public void syncStatus() {
        if (v2TIMMessage == null) {
            return;
        }
        int sdkStatus = v2TIMMessage.getStatus();
        if (sdkStatus == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
            status = MSG_STATUS_REVOKE;
        } else if (sdkStatus == V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED) {
            status = MSG_STATUS_DELETE;
        } else if (sdkStatus == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED) {
            status = MSG_STATUS_NORMAL;
        } else {
            status = sdkStatus;
        }
    }

    public abstract String onGetDisplayString();

    public abstract void onProcessMessage(V2TIMMessage v2TIMMessage);

    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return null;
    }

    public String getId() {
        return v2TIMMessage == null ? null : v2TIMMessage.getMsgID();
    }

    public long getMessageTime() {
        return messageTime;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getSelectText() {
        return selectText;
    }

    public void setSelectText(String selectText) {
        this.selectText = selectText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMsgType() {
        return v2TIMMessage == null ? V2TIMMessage.V2TIM_ELEM_TYPE_NONE : v2TIMMessage.getElemType();
    }

    public boolean isSelf() {
        return v2TIMMessage != null && v2TIMMessage.isSelf();
    }

    public boolean isGroup() {
        return v2TIMMessage != null && !TextUtils.isEmpty(v2TIMMessage.getGroupID());
    }

    public String getGroupId() {
        return v2TIMMessage == null ? null : v2TIMMessage.getGroupID();
    }

    /** The peer of a one-to-one chat (for a group message, the group). */
    public String getUserId() {
        if (v2TIMMessage == null) {
            return null;
        }
        return isGroup() ? v2TIMMessage.getGroupID() : v2TIMMessage.getUserID();
    }

    public String getSender() {
        return v2TIMMessage == null ? null : v2TIMMessage.getSender();
    }

    public String getNickName() {
        return v2TIMMessage == null ? null : v2TIMMessage.getNickName();
    }

    public String getFriendRemark() {
        return v2TIMMessage == null ? null : v2TIMMessage.getFriendRemark();
    }

    public String getNameCard() {
        return v2TIMMessage == null ? null : v2TIMMessage.getNameCard();
    }

    public String getFaceUrl() {
        return v2TIMMessage == null ? null : v2TIMMessage.getFaceUrl();
    }

    /** Remark, then group name card, then nickname, then user id. */
    public String getUserDisplayName() {
        if (!TextUtils.isEmpty(getFriendRemark())) {
            return getFriendRemark();
        }
        if (!TextUtils.isEmpty(getNameCard())) {
            return getNameCard();
        }
        if (!TextUtils.isEmpty(getNickName())) {
            return getNickName();
        }
        return getSender();
    }

    public long getMsgSeq() {
        return v2TIMMessage == null ? 0 : v2TIMMessage.getSeq();
    }

    public boolean hasRiskContent() {
        return v2TIMMessage != null && v2TIMMessage.hasRiskContent();
    }

    public boolean isPeerRead() {
        return v2TIMMessage != null && v2TIMMessage.isPeerRead();
    }

    public boolean isEnableForward() {
        return enableForward;
    }

    public void setEnableForward(boolean enableForward) {
        this.enableForward = enableForward;
    }

    public boolean isUseMsgReceiverAvatar() {
        return useMsgReceiverAvatar;
    }

    public void setUseMsgReceiverAvatar(boolean useMsgReceiverAvatar) {
        this.useMsgReceiverAvatar = useMsgReceiverAvatar;
    }
}
