/*
 * Foreground service that keeps an ongoing, silent notification with a custom layout filled from
 * saved preferences: a reminder text, a remote background image, a remote icon and an optional
 * record label. Each start command first enters the foreground with a bare placeholder
 * notification. It then builds the full RemoteViews on a one-off background thread, where the
 * Glide loads block, and posts the result under the same id so it replaces the placeholder. The
 * static start and refreshNotification helpers both start the service, so a refresh just runs
 * onStartCommand again. The notification channel is created in onCreate.
 */
package com.veltefen.xuser.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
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
import java.util.concurrent.TimeUnit;

public class HealthForegroundService extends Service {
    /**
     * Channel shared by the placeholder and the full notification; createNotificationChannel
     * registers it on API 26 and above.
     */
    public static final String CHANNEL_ID = "health_widget_channel";
    /**
     * The placeholder and the full notification use the same id, so the later one replaces the
     * earlier one.
     */
    public static final int NOTIFICATION_ID = 1001;
    /**
     * refreshNotification puts this action on its intent, but onStartCommand never reads the
     * action, so a refresh runs the same path as a plain start.
     */
    public static final String ACTION_REFRESH = "com.healthwidget.app.ACTION_REFRESH_NOTIFICATION";
    private static final String TAG = "CustomNotification";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Enters the foreground before any slow work so a startForegroundService call is answered
        // quickly; the real content follows from the background thread.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo64)
                .setOngoing(true)
                .setSilent(true)
                .build());
        buildAndShowNotification(this);
        // START_STICKY lets the system recreate the service after a kill, possibly with a null
        // intent, which does no harm because the intent is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void buildAndShowNotification(Context context) {
        // Each call creates its own single-thread executor; shutdown below still lets the one
        // queued task run to completion before the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_custom);

            // 1. 设置提醒文字
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
            // The reminder text comes from the widget_remind_text preference.
            remoteViews.setTextViewText(R.id.tv_notification_remind, PreferenceHelper.getString("widget_remind_text"));

            // 2. 提前获取远程图的 Bitmap
            String bgURL = PreferenceHelper.getString("widget_bg_img");
            LogUtil.e("锁屏大背景-", bgURL);
            // A missing or empty URL skips the network and uses the bundled default background.
            if (!StringUtils.isEmpty(bgURL)) {
                LogUtil.e("锁屏背景图地址", bgURL);
                // The Glide request blocks this worker thread for up to 10 seconds; a timeout or
                // load error throws and lands in the catch, which also sets the default
                // background.
                try {
                    // 1. 使用最基础的 asBitmap() 加载
                    // 2. 阻塞式获取原始位图
                    Bitmap bitmap = Glide.with(context.getApplicationContext())
                            .asBitmap()
                            .load(bgURL)
                            // 每个角 20px 的圆角
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                            .submit()
                            .get(10, TimeUnit.SECONDS);

                    // 3. 手动计算缩放比例
                    float targetMaxWidth = 600f;
                    float targetMaxHeight = 400f;

                    float widthRatio = targetMaxWidth / (float) bitmap.getWidth();
                    float heightRatio = targetMaxHeight / (float) bitmap.getHeight();
                    // The smaller ratio fits the image inside 600x400 and keeps its aspect ratio:
                    // for 1200x600 the ratios are 0.5 and 0.667, so scale is 0.5 and the result is
                    // 600x300; a 300x200 image is scaled up by 2.0 to 600x400.
                    float scale = Math.min(widthRatio, heightRatio);

                    // 4. 创建目标尺寸的 Bitmap
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                            bitmap,
                            (int)(bitmap.getWidth() * scale),
                            (int)(bitmap.getHeight() * scale),
                            true
                    );

                    // 5. 转为 ARGB_8888 复制
                    Bitmap finalBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, false);
                    // Puts an immutable ARGB_8888 copy of the scaled bitmap into the layout.
                    remoteViews.setImageViewBitmap(R.id.iv_notification_bg, finalBitmap);

                    // 6. 日志诊断
                    LogUtil.e("锁屏背景图", "加载成功，Bitmap 尺寸：" + bitmap.getWidth() + "x" + bitmap.getHeight());
                    LogUtil.e("WidgetDebug锁屏", "最终 Bitmap 尺寸: " + finalBitmap.getWidth() + "x" + finalBitmap.getHeight());
                    LogUtil.e("WidgetDebug锁屏", "Config: " + finalBitmap.getConfig());

                } catch (Exception e) {
                    // Catches every failure in loading, scaling or copying, including the timeout,
                    // and falls back to the bundled image.
                    e.printStackTrace();
                    LogUtil.e("锁屏背景图", "加载失败：" + e.getMessage());

                    // 兜底：加载默认资源图
                    remoteViews.setImageViewResource(R.id.iv_notification_bg, R.mipmap.icon_widget_bg);
                }
            }else {
                // 兜底：加载默认资源图
                remoteViews.setImageViewResource(R.id.iv_notification_bg, R.mipmap.icon_widget_bg);
            }

            // 3. 加载远程图标（限制尺寸）
            String nuoURL = PreferenceHelper.getString("widget_nuo_img");
            // The icon is requested at 80x80 and its get() has no timeout; if it fails, only a
            // warning is logged and the image view keeps whatever the layout defines.
            if (!StringUtils.isEmpty(nuoURL)){
                try {
                    Bitmap icon = Glide.with(context.getApplicationContext())
                            .asBitmap()
                            .load(nuoURL)
                            .submit(80, 80)
                            .get();
                    remoteViews.setImageViewBitmap(R.id.iv_notification_nuo, icon);
                } catch (Exception e) {
                    Log.w(TAG, "Failed to load remote icon: " + e.getMessage());
                }
            }

            String jumpText = PreferenceHelper.getString("widget_jump_text");
            LogUtil.e("锁屏文字-", jumpText);
            // The record label is shown only when jump text is set; otherwise it is removed from
            // the layout with GONE.
            if (!StringUtils.isEmpty(jumpText)){
                remoteViews.setViewVisibility(R.id.tv_lock_record, View.VISIBLE);
                remoteViews.setTextViewText(R.id.tv_lock_record, jumpText);
            }else {
                remoteViews.setViewVisibility(R.id.tv_lock_record, View.GONE);

            }
            // 动作绑定
            Intent clickIn = new Intent(context, WidgetActionReceiver.class);
            clickIn.setAction("com.veltefen.xuser.ACTION_INPUT_TEXT");
            // A tap sends a broadcast to WidgetActionReceiver with request code 100;
            // FLAG_UPDATE_CURRENT refreshes extras on an existing matching PendingIntent.
            PendingIntent pendingClickIn = PendingIntent.getBroadcast(context, 100, clickIn, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // The same RemoteViews serves as both the collapsed and the expanded content.
            Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.logo64)
                    .setCustomContentView(remoteViews)
                    .setCustomBigContentView(remoteViews)
                    .setContentIntent(pendingClickIn)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setOngoing(true)
                    .setAutoCancel(true)
                    .setSilent(true)
                    .build();

            // Calling startForeground again with the same id swaps the placeholder for the full
            // notification, and notify also posts it through the notification manager.
            startForeground(NOTIFICATION_ID, notification);
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);
        });
        executor.shutdown();
    }

    /**
     * Binds a tap on notification_root to open MainTabActivity in a new task, using request code
     * 1.
     */
    private static void openHuaWeiActivity(Context context, RemoteViews views) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, flags);
        views.setOnClickPendingIntent(R.id.notification_root, pendingIntent);
    }

    private PendingIntent makeActionPendingIntent(Context context, String action, int reqCode) {
        Intent intent = new Intent(context, WidgetActionReceiver.class);
        intent.setAction(action);
        // Android 12 (API 31) and above require an explicit mutability flag on a PendingIntent, so
        // FLAG_IMMUTABLE is added only there.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getBroadcast(context, reqCode, intent, flags);
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance makes the notification show without sound; the channel has no badge
            // and its content is visible on the lock screen.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "健康助手", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("显示提醒");
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager nm = getSystemService(NotificationManager.class);
            if (nm != null) nm.createNotificationChannel(channel);
        }
    }

    /**
     * Every exception from starting the service is swallowed, so a failed refresh leaves the
     * current notification as it was.
     */
    public static void refreshNotification(Context context) {
        try {
            Intent intent = new Intent(context, HealthForegroundService.class);
            intent.setAction(ACTION_REFRESH);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Unlike refreshNotification, start has no try block, so an exception from starting the
     * service reaches the caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HealthForegroundService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
