// Stand-in for Umeng Push (com.umeng.message), a push service that is not rebuilt: it keeps the app key,
// registers the device by handing back a device token (made once and kept in SharedPreferences), keeps the
// alias and the app's handlers. No server sends messages here (a start run's push step hands one to the handlers).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushThirdTokenCallback;

import java.util.UUID;

public class PushAgent {

    private static final String PREFS = "umeng_push_stand_in";
    /**
     * The served common SDK (UMConfigure) takes a PushAgent that declares this field for a push SDK of 6.2.0 or later;
     * where it is missing, it toasts that the push SDK is too old.
     */
    static boolean isZyb;
    private static PushAgent instance;

    private final SharedPreferences prefs;
    private int displayNotificationNumber = 1;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private UPushThirdTokenCallback thirdTokenCallback;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public static void setup(Context context, String appKey, String messageSecret) {
        getInstance(context).prefs.edit().putString("app_key", appKey).putString("message_secret", messageSecret).apply();
    }

    public String getRegistrationId() {
        return prefs.getString("device_token", null);
    }

    public void register(UPushRegisterCallback callback) {
        String token;
        synchronized (this) {
            token = getRegistrationId();
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.nanoTime());
                prefs.edit().putString("device_token", token).apply();
            }
        }
        callback.onSuccess(token);
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        if (getRegistrationId() == null) {
            callback.onMessage(false, "not registered");
            return;
        }
        prefs.edit().putString("alias_" + type, alias).apply();
        callback.onMessage(true, alias);
    }

    public int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void setThirdTokenCallback(UPushThirdTokenCallback callback) {
        thirdTokenCallback = callback;
    }
}
