/*
 * Foreground service that keeps the custom notification from CustomNotificationHelper on screen.
 * show starts it and dismiss stops it. The static sRunning flag decides whether a start command
 * promotes the service to the foreground or only re-posts the notification under the same id.
 */
package com.lib.widgets.deprecated;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class PushForegroundService extends Service {
    public PushForegroundService() {
    }

    /**
     * True from the first foreground start until dismiss or onDestroy resets it. It is read by
     * show to choose the start call.
     */
    private static boolean sRunning;

    private static final String EXTRA_TARGET   = "extra_target";

    private static final String EXTRA_ICON_URL = "extra_icon_url";
    private static final String EXTRA_CONTENT  = "extra_content";
    private static final String EXTRA_BUTTON  = "extra_button";

    private static final String ACTION_SHOW    = "action_show";
    private static final String ACTION_DISMISS = "action_dismiss";

    private static final String EXTRA_BG_COLOR = "extra_bg_color";
    private static final String EXTRA_BTN_VIS  = "extra_btn_vis";

// 静态便捷入口
    public static void show(Context ctx) {
        // A running service only needs startService. Otherwise startForegroundService is used, and
        // only on O and later; below O, nothing is started when the service is not running.
        Intent i = new Intent(ctx, PushForegroundService.class);
        i.setAction(ACTION_SHOW);
        if (sRunning) {
            ctx.startService(i);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ctx.startForegroundService(i);
        }
    }

    public static void dismiss(Context ctx) {
        Intent i = new Intent(ctx, PushForegroundService.class);
        i.setAction(ACTION_DISMISS);
        ctx.startService(i);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as nothing to do, and the service stops itself.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // ---- 关闭指令 ----
        if (ACTION_DISMISS.equals(intent.getAction())) {
            // The flag is cleared before stopping, so the next show goes through
            // startForegroundService again.
            sRunning = false;
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }

        // ---- 其他任何指令：首次升 前台，后续只局部刷新 ----
        if (!sRunning) {
            // startForeground must follow a startForegroundService call, which is why the first
            // command promotes the service right away.
            sRunning = true;
            Notification first = CustomNotificationHelper.buildForegroundNotification(this);
            startForeground(CustomNotificationHelper.NOTIFICATION_ID, first);
        } else {
            // 已经是 前台，只 notify 刷新
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.notify(CustomNotificationHelper.NOTIFICATION_ID,
                        CustomNotificationHelper.buildForegroundNotification(this));
            }
        }
        CustomNotificationHelper.updateIconAsync(this);
        // The system does not recreate the service after killing it, so the null-intent case above
        // is only a guard.
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag however the service ends, so later show calls start it again.
        sRunning = false;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound.
        return null;
    }


}
