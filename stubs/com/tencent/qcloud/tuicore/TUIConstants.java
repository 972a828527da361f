// Stand-in for TUICore (com.tencent.qcloud.tuicore): event keys, service names and page names the UI kit stand-in uses.
package com.tencent.qcloud.tuicore;

public final class TUIConstants {
    public static final String EVENT_IMSDK_INIT_STATE_CHANGED = "eventIMSDKInitStateChanged";
    public static final String EVENT_SUB_KEY_START_INIT = "eventSubKeyStartInit";
    public static final String EVENT_SUB_KEY_INIT_SUCCESS = "eventSubKeyInitSuccess";
    public static final String EVENT_LOGIN_STATE_CHANGED = "eventLoginStateChanged";
    public static final String EVENT_SUB_KEY_USER_LOGIN_SUCCESS = "eventSubKeyUserLoginSuccess";
    public static final String EVENT_SUB_KEY_USER_LOGOUT_SUCCESS = "eventSubKeyUserLogoutSuccess";
    public static final String EVENT_SUB_KEY_USER_KICKED_OFFLINE = "eventSubKeyUserKickedOffline";
    public static final String EVENT_SUB_KEY_USER_SIG_EXPIRED = "eventSubKeyUserSigExpired";

    public static final String EVENT_KEY_MESSAGE_EVENT = "eventKeyMessageEvent";
    public static final String EVENT_SUB_KEY_SEND_MESSAGE_SUCCESS = "eventSubKeySendMessageSuccess";
    public static final String EVENT_SUB_KEY_MESSAGE_INFO_CHANGED = "eventSubKeyMessageInfoChanged";

    private TUIConstants() {
    }
}
