/*
 * Builds custom-layout notifications from the same CacheRegistry values the widget uses. show
 * posts a one-off, auto-cancelling notification, and buildForegroundNotification returns an
 * ongoing one for PushForegroundService. Both paths create the channel first, fill the
 * notification_custom views through buildRemoteViews, and attach a content intent that broadcasts
 * to WidgetActionReceiver. Both use NOTIFICATION_ID, so each post replaces the previous one.
 */
package com.lib.widgets.deprecated;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.core.utils.preferencehelper.CacheRegistry;
import com.lib.widgets.R;
import com.lib.widgets.WidgetActionReceiver;
import com.lib.widgets.util.LogUtil;
import com.lib.widgets.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomNotificationHelper {
    /**
     * Channel shared by both notification builders and created by createChannel.
     */
    private static final String CHANNEL_ID = "push_custom_channel";
    private static final String CHANNEL_NAME = "推送通知";
    private static final String TAG = "CustomNotification";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * PushForegroundService uses this id for startForeground and for later refreshes, so every
     * update replaces a single entry.
     */
    public static final int NOTIFICATION_ID = 1001;

    /**
     * 创建并显示一条自定义布局的通知。
     */
    public static void show(Context context) {
        // The channel must exist on Android O and later before a notification can be posted to it.
        createChannel(context);
        RemoteViews remoteViews = buildRemoteViews(context);

        PendingIntent pIntent = makeContentPendingIntent(context);

        // The same RemoteViews is used for both the collapsed and expanded layouts.
        Notification notify = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.widget_logo64)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setContentIntent(pIntent)                        // ← 必加
                .setAutoCancel(true)                              // ← 点一下就消失
                .setPriority(NotificationCompat.PRIORITY_HIGH)    // 冲出抽屉
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, notify);
        }
    }


    /* ---------- 公共：组装 RemoteViews ---------- */
    private static RemoteViews buildRemoteViews(Context context) {
        // Image loads in this method block the calling thread until they finish or fail. Any
        // failure is logged, and that view keeps its layout image.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_custom);

        // 提醒文字
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        sdf.format(new Date());
        // currentTime holds the cached remind text, not a time.
        String currentTime = CacheRegistry.get().getString("widget_remind_text");
        remoteViews.setTextViewText(R.id.tv_notification_remind, currentTime);

        // 背景图
        String bgImg = CacheRegistry.get().getString("widget_bg_img");
        LogUtil.e("锁屏大背景-",bgImg);
        // With an empty URL no load is attempted. The background is loaded at its source size with
        // 20-pixel rounded corners and no timeout.
        if (!StringUtils.isEmpty(bgImg)) {
            LogUtil.e("锁屏大背景111-",bgImg);
            try {
                Bitmap bgBitmap = Glide.with(context)
                        .asBitmap()
                        .load(bgImg)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                        .submit()
                        .get();
                remoteViews.setImageViewBitmap(R.id.iv_notification_bg, bgBitmap);
            } catch (Exception e) {
                Log.w(TAG, "Failed to load background image: " + e.getMessage());
            }
        }

        // 人物图标
        String iconUrl = CacheRegistry.get().getString("widget_nuo_img");
        if (!StringUtils.isEmpty(iconUrl)) {
            try {
                // The person icon is requested at 80x80, with no timeout on get.
                Bitmap nuoBitmap = Glide.with(context.getApplicationContext())
                        .asBitmap()
                        .load(iconUrl)
                        .submit(80, 80)
                        .get(); // 同步拿（在子线程中安全）

                remoteViews.setImageViewBitmap(R.id.iv_notification_nuo, nuoBitmap);
            } catch (Exception e) {
                Log.w(TAG, "Failed to load remote icon: " + e.getMessage());
            }
        }

// 文字按钮
        String actionText = CacheRegistry.get().getString("widget_jump_text");
        // Same rule as the widget: an empty jump text hides the button with GONE.
        if (!StringUtils.isEmpty(actionText)) {
            remoteViews.setViewVisibility(R.id.tv_lock_record, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_lock_record, actionText);
        } else {
            remoteViews.setViewVisibility(R.id.tv_lock_record, View.GONE);
        }
        return remoteViews;
    }

    /* ---------- 前台通知 ---------- */
    public static Notification buildForegroundNotification(Context context) {
        // Same views and content intent as show. setOngoing stops the user from swiping it away
        // while the service runs.
        createChannel(context);
        RemoteViews remote = buildRemoteViews(context);
        PendingIntent intent = makeContentPendingIntent(context);

        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.widget_logo64)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(remote)
                .setCustomBigContentView(remote)
                .setContentIntent(intent)          // ← 必填
                .setOngoing(true)                  // 常驻（可选）
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .build();
    }

    private static void createChannel(Context context) {
        // Channels exist only on Android O and later; on older versions NotificationCompat ignores
        // the channel id. From O on, the channel's IMPORTANCE_LOW governs over the builder's
        // priority. Repeated calls with the same id only update an existing channel's name and
        // description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "健康助手",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("显示提醒");
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

// 直接通过 Context 获取 NotificationManager
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Broadcasts a fixed action to WidgetActionReceiver with request code 100. FLAG_IMMUTABLE is
     * added only from Android S, where a mutability flag is required.
     */
    private static PendingIntent makeContentPendingIntent(Context ctx) {
        Intent intent = new Intent(ctx, WidgetActionReceiver.class);
        intent.setAction("com.veltefen.xuser.ACTION_INPUT_TEXT");

        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(ctx, 100, intent, flag);
    }
    private static PendingIntent makeActionPendingIntent(Context ctx, String action, int reqCode) {
        Intent intent = new Intent(ctx, WidgetActionReceiver.class);
        intent.setAction(action);

        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }

        return PendingIntent.getBroadcast(ctx, reqCode, intent, flag);
    }

    public static void updateIconAsync(@NonNull Context ctx) {
    }


}
