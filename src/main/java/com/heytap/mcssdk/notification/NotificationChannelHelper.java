/*
 * Creates a default notification channel on Android O and later, on a worker thread, and stores in
 * PushSettings whether that worked. createDefaultChannel checks the API level, then queues a task
 * with ThreadHelper. The task skips the work when the stored flag is already set, takes the
 * channel name from a string resource with a fixed fallback, and calls createChannel with APP_NAME
 * as the channel ID.
 */
package com.heytap.mcssdk.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.mcssdk.utils.PushSettings;
import com.heytap.mcssdk.utils.ThreadHelper;
import com.tencent.timpush.oppo_vendor.R;

public class NotificationChannelHelper {

    /**
     * Also used as the default channel's ID, so the user-visible name comes from the resource or
     * DEFAULT_CHANNEL_NAME instead.
     */
    public static final String APP_NAME = "Heytap PUSH";
    private static final String DEFAULT_CHANNEL_NAME = "System Default Channel";
    //NotificationManager.IMPORTANCE_DEFAULT
    private static final int CHANNEL_IMPORTANCE = 3;

    /**
     * 注册通道（同步）
     */
    private boolean createChannel(Context context, String channelID, String channelName,
                                  int channelImportance) {
        // A false result here or on a missing service is stored by the caller as not created, so a
        // later createDefaultChannel call tries again.
        if (context == null) {
            return false;
        }

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return false;
        }
        NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName,
                channelImportance);
        notificationManager.createNotificationChannel(notificationChannel);
        return true;
    }


    /**
     * 创建默认的通知通道
     */
    public void createDefaultChannel(final Context context) {
        // NotificationChannel exists only from API 26; on older versions nothing is queued and the
        // stored flag is left as it was.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                if (PushSettings.getInstance().isDefaultChannelCreated()) {
                    return;
                }
                String name = context.getString(R.string.system_default_channel);
                // An empty resource value falls back to DEFAULT_CHANNEL_NAME, so the channel never
                // gets an empty name.
                if (TextUtils.isEmpty(name)) {
                    name = DEFAULT_CHANNEL_NAME;
                }
                boolean success = createChannel(context, APP_NAME, name, CHANNEL_IMPORTANCE);
                PushSettings.getInstance().setDefaultChannelCreated(success);
            }
        });
    }

}
