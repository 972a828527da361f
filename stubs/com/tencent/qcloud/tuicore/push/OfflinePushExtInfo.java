// Stand-in for TUICore (com.tencent.qcloud.tuicore.push): the JSON "ext" payload of an offline push (business part + config part).
package com.tencent.qcloud.tuicore.push;

public class OfflinePushExtInfo {
    private OfflinePushExtBusinessInfo entity = new OfflinePushExtBusinessInfo();
    private OfflinePushExtConfigInfo timPushFeatures = new OfflinePushExtConfigInfo();

    public OfflinePushExtBusinessInfo getBusinessInfo() {
        return entity;
    }

    public void setBusinessInfo(OfflinePushExtBusinessInfo businessInfo) {
        this.entity = businessInfo;
    }

    public OfflinePushExtConfigInfo getConfigInfo() {
        return timPushFeatures;
    }

    public void setConfigInfo(OfflinePushExtConfigInfo configInfo) {
        this.timPushFeatures = configInfo;
    }

    public static class OfflinePushExtBusinessInfo {
        private int version = 1;
        private int chatType;
        private int action = 1;
        private String sender;
        private String nickname;
        private String faceUrl;
        private String content;
        private int chatAction;

        public int getVersion() {
            return version;
        }

        public int getChatType() {
            return chatType;
        }

        public void setChatType(int chatType) {
            this.chatType = chatType;
        }

        public int getAction() {
            return action;
        }

        public String getSenderId() {
            return sender;
        }

        public void setSenderId(String senderId) {
            this.sender = senderId;
        }

        public String getSenderNickName() {
            return nickname;
        }

        public void setSenderNickName(String senderNickName) {
            this.nickname = senderNickName;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public String getDesc() {
            return content;
        }

        public void setDesc(String desc) {
            this.content = desc;
        }

        public int getChatAction() {
            return chatAction;
        }

        public void setChatAction(int chatAction) {
            this.chatAction = chatAction;
        }
    }

    public static class OfflinePushExtConfigInfo {
        private int fcmPushType;
        private int fcmNotificationType;

        public int getFcmPushType() {
            return fcmPushType;
        }

        public void setFcmPushType(int fcmPushType) {
            this.fcmPushType = fcmPushType;
        }

        public int getFcmNotificationType() {
            return fcmNotificationType;
        }

        public void setFcmNotificationType(int fcmNotificationType) {
            this.fcmNotificationType = fcmNotificationType;
        }
    }
}
