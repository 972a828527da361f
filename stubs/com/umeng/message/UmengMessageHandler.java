// Stand-in for Umeng Push (com.umeng.message): the app's handler of arriving messages. A notification message is
// shown as the SDK shows it: its body's title and text in the shade, and a tap goes back to the SDK (PushAgent),
// which hands the message to the app's click handler. Custom messages are the app's to handle.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public class UmengMessageHandler {

    private static final String CHANNEL = "upush_default";
    private static final AtomicInteger ids = new AtomicInteger();

    public int getSmallIconId(Context context, UMessage msg) {
        return 0;
    }

    public Bitmap getLargeIcon(Context context, UMessage msg) {
        return null;
    }

    public Uri getSound(Context context, UMessage msg) {
        return null;
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        JSONObject body = msg.getRaw().optJSONObject("body");
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送通知", NotificationManager.IMPORTANCE_DEFAULT));
        PushAgent.getInstance(context).receiveClicks(context);
        int id = ids.incrementAndGet();
        Intent click = new Intent(PushAgent.ACTION_CLICK).setPackage(context.getPackageName())
                .putExtra(UmengNotifyClick.EXTRA_BODY, msg.getRaw().toString());
        int icon = getSmallIconId(context, msg);
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
                .setLargeIcon(getLargeIcon(context, msg))
                .setContentTitle(body == null ? "" : body.optString("title"))
                .setContentText(body == null ? "" : body.optString("text"))
                .setContentIntent(PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
