// Stand-in for TIMPush (com.tencent.qcloud.tim.push.config): push settings kept by the push stand-in.
package com.tencent.qcloud.tim.push.config;

public class TIMPushConfig {
    private static final TIMPushConfig INSTANCE = new TIMPushConfig();
    private boolean requestPostNotificationPermission = true;

    public static TIMPushConfig getInstance() {
        return INSTANCE;
    }

    public void enableRequestPostNotificationPermission(boolean enable) {
        requestPostNotificationPermission = enable;
    }

    public boolean isRequestPostNotificationPermission() {
        return requestPostNotificationPermission;
    }
}
