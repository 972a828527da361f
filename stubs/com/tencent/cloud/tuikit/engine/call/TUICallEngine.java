// Stand-in for TUICallEngine (com.tencent.cloud.tuikit.engine.call): the call engine singleton: observers and the room
// (TRTCCloud) of the current call. The calls themselves run in the call store stand-in.
package com.tencent.cloud.tuikit.engine.call;

import android.content.Context;

import com.tencent.trtc.TRTCCloud;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.trtc.tuikit.atomicxcore.api.call.CallStore;

public class TUICallEngine {
    private static final TUICallEngine INSTANCE = new TUICallEngine();
    private final List<TUICallObserver> observers = new CopyOnWriteArrayList<>();
    private final TRTCCloud trtcCloud = new TRTCCloud();

    public static TUICallEngine createInstance(Context context) {
        CallStore.shared.ensureListening();
        return INSTANCE;
    }

    public static TUICallEngine instance() {
        return INSTANCE;
    }

    public void addObserver(TUICallObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(TUICallObserver observer) {
        observers.remove(observer);
    }

    public TRTCCloud getTrtcCloudInstance() {
        return trtcCloud;
    }

    public void notifyCallReceived(String callId, String callerId, List<String> calleeIds, TUICallDefine.MediaType mediaType) {
        for (TUICallObserver observer : observers) {
            observer.onCallReceived(callId, callerId, calleeIds, mediaType);
        }
    }

    public void notifyCallBegin(String callId, TUICallDefine.MediaType mediaType) {
        for (TUICallObserver observer : observers) {
            observer.onCallBegin(callId, mediaType);
        }
    }

    public void notifyUserLeave(String userId) {
        for (TUICallObserver observer : observers) {
            observer.onUserLeave(userId);
        }
    }

    public void notifyCallEnd(String callId, TUICallDefine.MediaType mediaType, TUICallDefine.CallEndReason reason,
                              String userId, long totalTime, String groupId) {
        TUICallDefine.CallObserverExtraInfo info = new TUICallDefine.CallObserverExtraInfo();
        info.chatGroupId = groupId;
        for (TUICallObserver observer : observers) {
            observer.onCallEnd(callId, mediaType, reason, userId, totalTime, info);
        }
    }

    public void notifyCallNotConnected(String callId, TUICallDefine.MediaType mediaType, TUICallDefine.CallEndReason reason,
                                       String userId, String groupId) {
        TUICallDefine.CallObserverExtraInfo info = new TUICallDefine.CallObserverExtraInfo();
        info.chatGroupId = groupId;
        for (TUICallObserver observer : observers) {
            observer.onCallNotConnected(callId, mediaType, reason, userId, info);
        }
    }
}
