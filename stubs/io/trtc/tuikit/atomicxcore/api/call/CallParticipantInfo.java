// Stand-in for TUIKit AtomicXCore (io.trtc.tuikit.atomicxcore.api.call): a participant (id and state).
package io.trtc.tuikit.atomicxcore.api.call;

public class CallParticipantInfo {
    private final String id;
    private final CallParticipantStatus status;

    public CallParticipantInfo(String id, CallParticipantStatus status) {
        this.id = id == null ? "" : id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public CallParticipantStatus getStatus() {
        return status;
    }
}
