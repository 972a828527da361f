/*
 * Schedules and cancels a single exact wake-up alarm that broadcasts the restart-service action to
 * this app's own package. All three public methods build the same PendingIntent, with the same
 * action, package and request code. Because of that, cancel removes whichever alarm was set, and a
 * new start replaces the pending one instead of adding a second.
 */
package com.veltefen.xuser.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 设置重启服务的闹钟
 */
public class AlarmHelper {

    private static final int REQUEST_CODE = 2001;
    /**
     * 5 × 60 × 1000 = 300000 ms, that is five minutes.
     */
    private static final long INTERVAL_MS = 5 * 60 * 1000L;

    public static void startRestartAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(am == null) {
            return;
        }

        PendingIntent pi = buildPendingIntent(context);
        // A one-shot alarm that may fire even while the device is idle; it does not repeat, so
        // another alarm needs another call.
        am.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + INTERVAL_MS,
                pi);
    }

    public static void cancelRestartAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(am != null) {
            PendingIntent pi = buildPendingIntent(context);
            am.cancel(pi);
        }
    }

    public static void startRestartAlarmImmediate(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(am == null) {
            return;
        }
        
        PendingIntent pi = buildPendingIntent(context);
        // Same alarm as startRestartAlarm, but it fires after 5000 ms instead of five minutes.
        am.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + 5 * 1000L,
                pi);
    }

    private static PendingIntent buildPendingIntent(Context context) {
        Intent i = new Intent("com.healthwidget.app.ACTION_RESTART_SERVICE");
        // Limiting the intent to this package keeps the broadcast within the app.
        i.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(
                context,
                REQUEST_CODE,
                i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }
}
