// Stand-in for TUIKit AtomicXCore (io.trtc.tuikit.atomicxcore.api.call): audio or video call.
package io.trtc.tuikit.atomicxcore.api.call;

public enum CallMediaType {
    Audio,
    Video
}
