// Stand-in for TUIKit AtomicXCore (io.trtc.tuikit.atomicxcore.api.call): options of a new call.
package io.trtc.tuikit.atomicxcore.api.call;

public class CallParams {
    private int timeout = 30;
    private String chatGroupId;
    private String offlinePushTitle;
    private String offlinePushDescription;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public String getOfflinePushTitle() {
        return offlinePushTitle;
    }

    public void setOfflinePushTitle(String offlinePushTitle) {
        this.offlinePushTitle = offlinePushTitle;
    }

    public String getOfflinePushDescription() {
        return offlinePushDescription;
    }

    public void setOfflinePushDescription(String offlinePushDescription) {
        this.offlinePushDescription = offlinePushDescription;
    }
}
