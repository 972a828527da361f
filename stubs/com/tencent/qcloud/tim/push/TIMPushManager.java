// Stand-in for TIMPush (com.tencent.qcloud.tim.push): offline push is a host that is not rebuilt. Registration hands
// back a device token and a registration id made on this device; nothing is delivered from outside.
package com.tencent.qcloud.tim.push;

import java.util.UUID;

public class TIMPushManager {
    private static final TIMPushManager INSTANCE = new TIMPushManager();
    private final String pushToken = "local-" + UUID.randomUUID();
    private String registrationId;
    private String businessToken;
    private int businessId;
    private boolean registered;

    public static TIMPushManager getInstance() {
        return INSTANCE;
    }

    /** "getPushToken" gives the device token. */
    public void callExperimentalAPI(String api, Object param, TIMPushCallback<Object> callback) {
        if (callback == null) {
            return;
        }
        if ("getPushToken".equals(api)) {
            callback.onSuccess(businessToken != null ? businessToken : pushToken);
        } else {
            callback.onError(-1, "unsupported api " + api, null);
        }
    }

    synchronized String register(int sdkAppId) {
        if (sdkAppId <= 0) {
            return null;
        }
        registered = true;
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        return registrationId;
    }

    synchronized void setPushToken(int businessId, String token) {
        this.businessId = businessId;
        this.businessToken = token;
        registered = true;
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    synchronized void unregister() {
        registered = false;
    }

    synchronized String registrationId() {
        return registered ? registrationId : null;
    }
}
