// Stand-in for the TRTC SDK (com.tencent.trtc): the room of the current call (listeners and exit). No media flows.
package com.tencent.trtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TRTCCloud {
    private final List<TRTCCloudListener> listeners = new CopyOnWriteArrayList<>();
    private boolean inRoom;

    public void addListener(TRTCCloudListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TRTCCloudListener listener) {
        listeners.remove(listener);
    }

    /** Stand-in entry used by the call engine when a call connects. */
    public void enterRoom() {
        inRoom = true;
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public void exitRoom() {
        if (!inRoom) {
            return;
        }
        inRoom = false;
        for (TRTCCloudListener listener : listeners) {
            listener.onExitRoom(0);
        }
    }

    /** Stand-in entry used by the call engine when the peer leaves. */
    public void remoteUserLeft(String userId, int reason) {
        for (TRTCCloudListener listener : listeners) {
            listener.onRemoteUserLeaveRoom(userId, reason);
        }
    }
}
