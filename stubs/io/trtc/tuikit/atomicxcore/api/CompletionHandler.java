// Stand-in for TUIKit AtomicXCore (io.trtc.tuikit.atomicxcore.api): result of an asynchronous store action.
package io.trtc.tuikit.atomicxcore.api;

public interface CompletionHandler {
    void onSuccess();

    void onFailure(int code, String desc);
}
