/*
 * Integer device states: -1 for link loss, 0 to 4 for the connection lifecycle up to ready, and 5
 * to 9 for measurement phases ending with measurement completed.
 */
package com.yolanda.health.qnblesdk.constant;

public interface QNDeviceStatus {
    public static final int STATE_LINK_LOSS = -1;
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_DISCONNECTING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_START_MEASURE = 5;
    public static final int STATE_REAL_TIME = 6;
    public static final int STATE_BODYFAT = 7;
    public static final int STATE_HEART_RATE = 8;
    public static final int STATE_MEASURE_COMPLETED = 9; //测量完成
}
