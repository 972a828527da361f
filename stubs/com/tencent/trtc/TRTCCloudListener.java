// Stand-in for the TRTC SDK (com.tencent.trtc): room events. The real-time media engine is a host that is not rebuilt;
// the stand-in call engine reports remote users leaving the call's "room".
package com.tencent.trtc;

public abstract class TRTCCloudListener {
    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onExitRoom(int reason) {
    }
}
