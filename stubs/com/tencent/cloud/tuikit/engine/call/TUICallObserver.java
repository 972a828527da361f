// Stand-in for TUICallEngine (com.tencent.cloud.tuikit.engine.call): call events.
package com.tencent.cloud.tuikit.engine.call;

public abstract class TUICallObserver {
    public void onCallReceived(String callId, String callerId, java.util.List<String> calleeIdList, TUICallDefine.MediaType mediaType) {
    }

    public void onCallBegin(String callId, TUICallDefine.MediaType mediaType) {
    }

    public void onUserLeave(String userId) {
    }

    public void onCallEnd(String callId, TUICallDefine.MediaType mediaType, TUICallDefine.CallEndReason reason, String userId,
                          long totalTime, TUICallDefine.CallObserverExtraInfo info) {
    }

    public void onCallNotConnected(String callId, TUICallDefine.MediaType mediaType, TUICallDefine.CallEndReason reason,
                                   String userId, TUICallDefine.CallObserverExtraInfo info) {
    }
}
