/*
 * Listener with two callbacks: one gets a type and state, one gets a state.
 */
package com.dravanex.wrist.callback;

public interface WristStateCallback {
    void onStateChanged(int type, int mState);

    void onState(int mState);
}
