package com.qclCopy;

/**
 * Called on the main thread once BlurBehind has blurred the activity's screen.
 */
public interface OnBlurCompleteListener {
    void onBlurComplete();
}
