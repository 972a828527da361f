// Stand-in for TUIKit AtomicXCore (io.trtc.tuikit.atomicxcore.api.call): a participant's state in the current call.
package io.trtc.tuikit.atomicxcore.api.call;

public enum CallParticipantStatus {
    None,
    Waiting,
    Accept
}
