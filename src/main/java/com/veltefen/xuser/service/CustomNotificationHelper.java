/*
 * Builds a custom RemoteViews notification from values stored under widget_* preference keys,
 * either posting it through show or returning an ongoing one from buildForegroundNotification.
 * Both entry points call createChannel, then buildRemoteViews, which waits on Glide downloads, so
 * callers should not be on the main thread. Both route a tap to MainTabActivity through a
 * PendingIntent with request code 0 and FLAG_UPDATE_CURRENT, so the later call updates the same
 * intent.
 */
package com.veltefen.xuser.service;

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
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.receiver.WidgetActionReceiver;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomNotificationHelper {

    private static final String TAG = "CustomNotification";
    private static final String CHANNEL_ID = "push_custom_channel";
    private static final String CHANNEL_NAME = "推送通知";

    /**
     * show posts every notification under this id, so a repeated call replaces the posted
     * notification rather than adding another.
     */
    static final int NOTIFICATION_ID = 1001;

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 展示自定义通知
     */
   public static void show(Context context) {
        // The channel must exist before notify on API 26 and up; re-creating an existing id does
        // not change the importance it was first created with.
        createChannel(context);

        // Rebuilt on every call, so it reflects the latest preferences but blocks while images
        // download.
        RemoteViews remoteViews = buildRemoteViews(context);

        // 点击通知跳转到 MainTabActivity
        Intent intent = new Intent(context, MainTabActivity.class);
        // NEW_TASK lets a non-Activity context start the activity; CLEAR_TOP reuses an existing
        // MainTabActivity and closes activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE is required when targeting API 31 and up; FLAG_UPDATE_CURRENT refreshes
        // the extras of an existing matching PendingIntent.
        PendingIntent contentPendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // On API 26 and up the LOW channel importance, not this priority, decides how intrusive
        // the notification is.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(remoteViews)
                // 设置大视图，决定“展开状态”下显示的内容
                .setCustomBigContentView(remoteViews)
                .setContentIntent(contentPendingIntent)
                .setAutoCancel(true)
                // 优先级设为 High
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no manager the notification is silently not posted.
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * Reads the widget_* preferences on every call, so the layout reflects the last stored values.
     * It can block the calling thread while the background and the picker icon download.
     */
    private static RemoteViews buildRemoteViews(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_custom);

        String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());

        // 1. 设置提醒文字
        remoteViews.setTextViewText(R.id.tv_notification_remind, PreferenceHelper.getString("widget_remind_text"));

        // 2. 加载背景图（圆角）
        String bgImgUrl = PreferenceHelper.getString("widget_bg_img");
        // Logs the URL before the empty check, so an empty value is logged too.
        LogUtil.e("锁屏大背景-",bgImgUrl);
        if (!StringUtils.isEmpty(bgImgUrl)) {
            LogUtil.e("锁屏大背景111-",bgImgUrl);
            try {
                // submit().get() waits for the download; RoundedCorners(20) rounds the corners
                // with a 20-pixel radius.
                Bitmap bgBitmap = Glide.with(context)
                        .asBitmap()
                        .load(bgImgUrl)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                        .submit()
                        .get();
                remoteViews.setImageViewBitmap(R.id.iv_notification_bg, bgBitmap);
            } catch (Exception e) {
                // On failure the layout keeps its default image, and the later steps still run.
                Log.w(TAG, "Failed to load background image: " + e.getMessage());
            }
        }
        // 3. 加载 Picker 图标
        String pickerUrl = PreferenceHelper.getString("widget_nuo_img");

        if (!StringUtils.isEmpty(pickerUrl)) {
            // 使用 submit 阻塞获取 Bitmap
            try {
                // submit(80, 80) requests an 80 by 80 pixel bitmap, keeping the icon small for the
                // RemoteViews.
                Bitmap pickerBitmap = Glide.with(context.getApplicationContext())
                        .asBitmap()
                        .load(pickerUrl)
                        .submit(80, 80)
                        .get();
                remoteViews.setImageViewBitmap(R.id.iv_notification_nuo, pickerBitmap);
            } catch (Exception e) {
                Log.w(TAG, "Failed to load remote icon: " + e.getMessage());
            }
        }

        // 4. 处理金刚位文字
        String kingKongText = PreferenceHelper.getString("widget_jump_text");
        // When StringUtils.isEmpty accepts the text, the view is hidden with GONE so no blank row
        // takes space.
        if (!StringUtils.isEmpty(kingKongText)) {
            remoteViews.setViewVisibility(R.id.tv_lock_record, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_lock_record, kingKongText);
        } else {
            remoteViews.setViewVisibility(R.id.tv_lock_record, View.GONE);
        }

        return remoteViews;
    }

    /**
     * 构建前台服务通知
     */
    public static Notification buildForegroundNotification(Context context) {
        // Same layout and tap target as show, but ongoing, at PRIORITY_MAX, with the logo64 icon
        // and no auto-cancel; it is returned, not posted.
        createChannel(context);
        RemoteViews remoteViews = buildRemoteViews(context);

        Intent intent = new Intent(context, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentPendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo64)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setContentIntent(contentPendingIntent)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .build();
    }

    private static void createChannel(Context context) {
        // Notification channels exist only from API 26; older versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows without sound; VISIBILITY_PUBLIC shows the full content on the
            // lock screen.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "健康助手", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("显示提醒");
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null) manager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds a broadcast PendingIntent to WidgetActionReceiver carrying the given action, with the
     * caller's request code.
     */
    private static PendingIntent makeActionPendingIntent(Context context, String action, int requestCode) {
        Intent intent = new Intent(context, WidgetActionReceiver.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0)
        );
    }

    public static void updateIconAsync(Context context) {
    }
}
