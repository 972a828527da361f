/*
 * Keeps an ongoing notification alive from a foreground service and fills it with cached content.
 * onCreate creates the channel and at once posts a plain loading notification through
 * startForeground. Each start command then queues a rebuild on a single background thread. The
 * rebuild downloads the background and small images, fills a custom RemoteViews with the cached
 * reminder and button text, and reposts it under the same id so it replaces the loading one.
 * refreshNotification and start both just send a start command, so either triggers a rebuild;
 * onDestroy stops the queue.
 */
package com.lib.widgets;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.common.core.utils.preferencehelper.CacheRegistry;
import com.common.core.widget.WidgetNav;
import com.lib.widgets.util.StringUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HealthForegroundService extends Service {

    private static final String TAG = "CustomNotification";

    public static final String CHANNEL_ID = "health_widget_channel";
    /**
     * Using one id for startForeground and for notify is what makes the rebuilt notification
     * replace the loading one; WidgetActionReceiver cancels this id by its number.
     */
    public static final int NOTIFICATION_ID = 1001;
    public static final String ACTION_REFRESH = "com.healthwidget.app.ACTION_REFRESH_NOTIFICATION";
// 3. 耗时操作（网络图片加载、RemoteViews 构建）放到后台线程
    private ExecutorService executorService;

    // 标记是否已进入前台，避免重复调用
    private boolean isForeground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
        // 初始化单线程池（顺序执行后台任务）
        executorService = Executors.newSingleThreadExecutor();
        // A service started through startForegroundService must call startForeground shortly
        // afterwards or the system treats it as a failure, so the cheap notification goes first
        // and all network work is deferred.
        promoteToForegroundImmediately();
        isForeground = true;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 首次启动或刷新指令：立即进入前台
        if (!isForeground) {
            promoteToForegroundImmediately();
            isForeground = true;
        }
        // 后台异步刷新完整 UI
        updateNotificationAsync();
        // START_STICKY asks the system to recreate the service after it is killed; the recreated
        // call may carry a null intent, which does no harm because the intent is never read, so
        // every start command rebuilds the notification.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executorService != null && !executorService.isShutdown()) {
            // shutdownNow interrupts a running rebuild, whose blocking Glide get() then throws,
            // and drops queued rebuilds without running them.
            executorService.shutdownNow();  // 立即中断所有任务
        }
    }

    // 4. 第一次启动前台（极简通知，快速进入前台）
    private void promoteToForegroundImmediately() {
        // 极简通知：只显示“加载中”，无自定义 RemoteViews，无网络请求
        Notification loadingNotification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.widget_logo64)  // 系统限制小状态栏图标，不能加载中间大图
                .setContentTitle("健康助手")
                .setContentText("加载中...")
                .setPriority(NotificationCompat.PRIORITY_LOW)  // 低优先级
                .setOngoing(true)
                .setSilent(true)
                .build();
        startForeground(NOTIFICATION_ID, loadingNotification);
    }

    // 5. 后台异步构建完整通知（重操作放在这里）
    private void updateNotificationAsync() {
        // Tasks run in arrival order on one thread, so two quick refreshes post their
        // notifications in the order they were requested.
        executorService.execute(() -> {
            try {
                Context context = getApplicationContext();
                // 构建自定义 RemoteViews
                RemoteViews customViews = new RemoteViews(getPackageName(), R.layout.notification_custom);
                //提醒文字
                String remindText = CacheRegistry.get().getString("widget_remind_text");
                customViews.setTextViewText(R.id.tv_notification_remind, remindText);
                // 加载背景图
                String widgetBgImg = CacheRegistry.get().getString("widget_bg_img");
                if (!StringUtils.isEmpty(widgetBgImg)) {
                    // submit() without a size asks Glide for the image at its original size; the
                    // 20px RoundedCorners radius is applied at that size, so after the scaling
                    // below the visible radius changes with the scale factor.
                    try {
                        // 定义目标尺寸
                        int targetWidth = 600;
                        int targetHeight = 400;

                        // 提交下载请求，带超时控制
                        Bitmap originalBitmap = Glide.with(context)
                                .asBitmap()
                                .load(widgetBgImg)
                                .apply(new RequestOptions()
                                        .transform(new RoundedCorners(20))  // 添加20px圆角效果
                                )
                                .submit()
                                .get(10, TimeUnit.SECONDS);

                        // 按目标尺寸等比缩放
                        float scale = Math.min(
                                (float) targetWidth / originalBitmap.getWidth(),
                                (float) targetHeight / originalBitmap.getHeight()
                        );
                        // scale is the smaller ratio, so the result fits inside 600x400 with its
                        // aspect ratio kept: 1200x900 gives min(0.5, 0.444) = 0.444 and 533x400,
                        // while a 300x200 image is enlarged by 2 to 600x400; the int casts
                        // truncate.
                        int newWidth = (int) (originalBitmap.getWidth() * scale);
                        int newHeight = (int) (originalBitmap.getHeight() * scale);
                        originalBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
                        // 复制为 ARGB_8888 的 Bitmap
                        Bitmap bgImageBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
                        customViews.setImageViewBitmap(R.id.iv_notification_bg, bgImageBitmap);
                        Log.d(TAG, "背景图加载成功，尺寸：" + bgImageBitmap.getWidth() + "x" + bgImageBitmap.getHeight());

                    } catch (Exception e) {
                        // An interrupt comes from shutdownNow in onDestroy; the flag is restored
                        // and the task ends without posting. Timeouts and load errors instead fall
                        // through to the default background.
                        if (e instanceof InterruptedException) {
                            Thread.currentThread().interrupt();
                            return;
                        }
                        Log.w(TAG, "背景图加载失败：" + e.getMessage());
                        customViews.setImageViewResource(R.id.iv_notification_bg, R.mipmap.icon_widget_bg);
                    }
                } else {
                    customViews.setImageViewResource(R.id.iv_notification_bg, R.mipmap.icon_widget_bg);
                }

                // 加载小图标（80x80 px）
                String widgetNuoImg = CacheRegistry.get().getString("widget_nuo_img");
                if (!StringUtils.isEmpty(widgetNuoImg)) {
                    try {
                        int iconSizePx = 80;
                        // get() with no timeout waits as long as the load takes; a failure only
                        // logs, and iv_notification_nuo keeps whatever the layout gives it.
                        Bitmap iconBitmap = Glide.with(context)
                                .asBitmap()
                                .load(widgetNuoImg)
                                // 直接指定目标尺寸
                                .submit(iconSizePx, iconSizePx)
                                .get(); // 同步获取（仅在后台线程执行，不阻塞 UI）

                        customViews.setImageViewBitmap(R.id.iv_notification_nuo, iconBitmap);
                    } catch (Exception e) {
                        Log.w(TAG, "小图标加载失败：" + e.getMessage());
                        // 小图标加载失败不显示默认图（显示空白更自然）
                    }
                }

                String widgetJumpText = CacheRegistry.get().getString("widget_jump_text");
                if (!StringUtils.isEmpty(widgetJumpText)){
                    customViews.setViewVisibility(R.id.tv_lock_record, View.VISIBLE);
                    customViews.setTextViewText(R.id.tv_lock_record, widgetJumpText);
                }else{
                  customViews.setViewVisibility(R.id.tv_lock_record, View.GONE);
                }

                // One PendingIntent serves the root view, the button and the notification body, so
                // all three open the same cached link.
                PendingIntent contentIntent =buildOpenMainPendingIntent(context);
                customViews.setOnClickPendingIntent(R.id.notification_root, contentIntent);
                customViews.setOnClickPendingIntent(R.id.tv_lock_record, contentIntent);

                // 构建通知对象
                Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.widget_logo64)
                        .setCustomContentView(customViews)
                        .setCustomBigContentView(customViews)
                        .setContentIntent(contentIntent)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setOngoing(true)
                        .setSilent(true)
                        .build();

                // 注意：startForeground() 只能由 Service 调用，这里更新通知
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {  // 33+
                    // Without POST_NOTIFICATIONS on API 33 and later the rebuild is dropped, and
                    // the loading notification from startForeground stays as the visible content.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        Log.w(TAG, "缺少通知权限，无法更新锁屏/通知内容");
                        return;
                    }
                }
                // Checked just before posting so a rebuild that finished while onDestroy ran does
                // not repost after the service has stopped.
                if (executorService.isShutdown()) {
                    return;
                }
                NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);

            } catch (Exception e) {
                Log.e(TAG, "更新通知失败", e);
            }
        });
    }

    private PendingIntent buildOpenMainPendingIntent(Context context) {
        // The link is read from the cache on every rebuild, so a changed link takes effect at the
        // next refresh.
        String widgetJumpLink = CacheRegistry.get().getString("widget_jump_link");
        return WidgetNav.buildClickPendingIntent(context, widgetJumpLink);
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the channel's IMPORTANCE_LOW, not the builder's PRIORITY_HIGH, decides
            // how the notification is shown; creating a channel whose id already exists does not
            // reset importance the user has changed.
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "健康助手",
                    NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("显示提醒");
            //是否可以在启动器图标上显示出通知的未读消息数量提示。
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    /** 发送刷新通知 Intent */
    public static void refreshNotification(Context context) {
        // ContextCompat.startForegroundService falls back to startService below API 26, the same
        // choice start() makes by hand; either way onStartCommand runs and queues a rebuild.
        Intent refreshIntent = new Intent(context, HealthForegroundService.class);
        refreshIntent.setAction(ACTION_REFRESH);
        // 通过前台服务方式传递刷新指令（服务未运行时也可启动）
        ContextCompat.startForegroundService(context, refreshIntent);
    }

// 便捷方法：启动服务
    public static void start(Context context) {
        Intent intent = new Intent(context, HealthForegroundService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 启动前台服务（Android 8.0+ 必须用 foreground service）
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }


}
