// Stand-in for TUICore (com.tencent.qcloud.tuicore.interfaces): connection and session events of TUILogin.
package com.tencent.qcloud.tuicore.interfaces;

public abstract class TUILoginListener {
    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }

    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
