/*
 * Foreground service driven by two static helpers. show posts or refreshes a notification built by
 * CustomNotificationHelper and then asks the helper to update its icon asynchronously, while
 * dismiss removes the notification and stops the service. The static sRunning flag records whether
 * the service is already in the foreground, so a repeat show re-notifies instead of calling
 * startForeground again.
 */
package com.veltefen.xuser.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class PushForegroundService extends Service {
    private static final String ACTION_SHOW = "action_show";
    private static final String ACTION_DISMISS = "action_dismiss";
    private static final String EXTRA_CONTENT = "extra_content";
    private static final String EXTRA_BUTTON  = "extra_button";
    private static final String EXTRA_TARGET  = "extra_target";
    private static final String EXTRA_ICON_URL = "extra_icon_url";
    private static final String EXTRA_BG_COLOR = "extra_bg_color";
    private static final String EXTRA_BTN_VIS  = "extra_btn_vis";

    /**
     * Set when the service first enters the foreground, and cleared by a dismiss and in onDestroy.
     */
    private static boolean sRunning = false;

    private static int NOTIF_ID = 1001;

    public static void show(Context context ) {
        Intent i = new Intent(context, PushForegroundService.class);
        i.setAction(ACTION_SHOW);
        // While the service is already running a plain startService call is enough, because it is
        // already in the foreground.
        if (sRunning) {
            context.startService(i);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(i);
    }

    public static void dismiss(Context context) {
        Intent i = new Intent(context, PushForegroundService.class);
        i.setAction(ACTION_DISMISS);
        context.startService(i);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart, stops the service at once.
        if (intent == null) { stopSelf(); return START_NOT_STICKY; }
        String action = intent.getAction();

        if (ACTION_DISMISS.equals(action)) {
            sRunning = false;
            // Passing true removes the notification along with leaving the foreground.
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }

        if (!sRunning) {
            sRunning = true;
            // The first show must enter the foreground with the notification; later shows repost
            // it under the same id through the NotificationManager.
            startForeground(NOTIF_ID, CustomNotificationHelper.buildForegroundNotification(this));
        } else {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) nm.notify(NOTIF_ID, CustomNotificationHelper.buildForegroundNotification(this));
        }
        // Runs after the notification is posted, so the icon update applies to a notification that
        // is already visible.
        CustomNotificationHelper.updateIconAsync(this);
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sRunning = false;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
