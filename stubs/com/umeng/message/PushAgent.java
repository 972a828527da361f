// Stand-in for Umeng Push (com.umeng.message), a push service that is not rebuilt: it keeps the app key,
// registers the device by handing back a device token (made once and kept in SharedPreferences), keeps the
// alias and the app's handlers. No server sends messages here (a start run's push step hands one to the handlers).
// A tap on a notification that the message handler showed comes back here and goes to the click handler by what
// the message opens (its body's after_open): an activity (openActivity), custom (dealWithCustomAction), else the app.
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushThirdTokenCallback;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PushAgent {

    private static final String PREFS = "umeng_push_stand_in";
    /** The broadcast that a tap on a push notification sends back to the SDK. */
    static final String ACTION_CLICK = "com.umeng.message.stand_in.NOTIFICATION_CLICK";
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
    private Context clicksFrom;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Takes the taps on the notifications that the app's process shows (once for each application). */
    synchronized void receiveClicks(Context context) {
        Context app = context.getApplicationContext();
        if (app == clicksFrom) return;
        clicksFrom = app;
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                UmengNotificationClickHandler handler = notificationClickHandler;
                if (handler == null) return;
                try {
                    UMessage msg = new UMessage(new JSONObject(intent.getStringExtra(UmengNotifyClick.EXTRA_BODY)));
                    JSONObject body = msg.getRaw().optJSONObject("body");
                    String open = body == null ? "" : body.optString("after_open");
                    if (open.equals("go_activity")) handler.openActivity(app, msg);
                    else if (open.equals("go_custom")) handler.dealWithCustomAction(app, msg);
                    else handler.launchApp(app, msg);
                } catch (JSONException e) {
                    Log.w("PushAgent", "bad push body", e);
                }
            }
        }, new IntentFilter(ACTION_CLICK), Context.RECEIVER_NOT_EXPORTED);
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
