/*
 * Home-screen widget provider that builds its RemoteViews on a background thread from stored
 * preference values and pushes them to AppWidgetManager. The stored values are a background image
 * URL, a second image URL, a remind text and a jump text. Taps on the jump text and on the
 * background image are wired as broadcasts back to this same provider with two custom actions.
 * onReceive maps those actions to starting MainTabActivity and posting a sticky
 * MainJumpWidgetEvent, carrying either the stored jump link or an empty string. refreshAllWidgets
 * lets other code rerun the same update for every placed instance.
 */
package com.veltefen.xuser;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.eventbus.MainJumpWidgetEvent;
import com.veltefen.xuser.utils.DeviceUtil;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AccountWidget extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard widget broadcasts to onUpdate, onDeleted and the
        // other callbacks. requireNonNull then throws NullPointerException for any broadcast that
        // arrives without an action.
        super.onReceive(context, intent);
        LogUtil.e("小组件周期-", "onReceive");
        String action = Objects.requireNonNull(intent.getAction());
        // The case strings must match the actions set in openOppoActivity; any other action falls
        // through the switch and does nothing here.
        switch (action) {
            // Sent by a tap on tv_add_record.
            case "ACTION_PREV_DAY_CLICK":
                LogUtil.e("小组件点击-", "按钮");
                openActivity(context);
                break;
            // Sent by a tap on iv_widget_bg.
            case "ACTION_NEXT_DAY_CLICK":
                LogUtil.e("小组件点击-", "全部区域");
                openMainActivity(context);
                break;

        }

    }



    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogUtil.e("小组件周期-", "onUpdate");
        // Each id gets its own updateAppWidget call, and therefore its own executor and background
        // thread.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }
    /**
     * Glide's blocking get must not run on the main thread, so all the work runs on a new
     * single-thread executor. The shutdown at the end lets that one queued task finish but accepts
     * nothing further, so the thread ends when the update is done.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            LogUtil.e("小组件周期11-", "updateAppWidget");
            String url = PreferenceHelper.getString("widget_bg_img");
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.account_widget);
            if (!StringUtils.isEmpty(url)) {
                LogUtil.e("小组件背景图地址", url);
                try {
                    // Blocks for at most 10 seconds; a timeout, an interruption or a failed load
                    // throws, and the catch below falls back to the bundled background image.
                    Bitmap bitmap = Glide.with(context.getApplicationContext())
                            .asBitmap()
                            .load(url)
                            .submit()
                            .get(10, TimeUnit.SECONDS);
                    // Bitmap.copy creates a new ARGB_8888 bitmap, so the view receives its own
                    // bitmap rather than the instance Glide returned.
                    Bitmap _copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                    views.setImageViewBitmap(R.id.iv_widget_bg, _copy);
                    LogUtil.e("小组件背景图", "加载成功，Bitmap 尺寸：" + bitmap.getWidth() + "x" + bitmap.getHeight());
                    LogUtil.e("WidgetDebug", "最终 Bitmap 尺寸: " + _copy.getWidth() + "x" + _copy.getHeight());
                    LogUtil.e("WidgetDebug", "Config: " + _copy.getConfig());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("小组件背景图", "加载失败：" + e.getMessage());
                    views.setImageViewResource(R.id.iv_widget_bg, R.mipmap.icon_widget_bg);
                }
            } else {
                views.setImageViewResource(R.id.iv_widget_bg, R.mipmap.icon_widget_bg);
            }
            String nuourl = PreferenceHelper.getString("widget_nuo_img");
            // 使用 AppWidgetTarget 加载图片
            if (!StringUtils.isEmpty(nuourl)) {
                // AppWidgetTarget loads asynchronously at 120x150. When the load completes, it
                // pushes the image into iv_widget_nuo of this appWidgetId itself, independently of
                // the updateAppWidget call at the end. On error it shows the bundled image. With
                // an empty URL the view keeps its layout default.
                AppWidgetTarget appWidgetTarget = new AppWidgetTarget(
                        context,
                        120, // 目标宽度
                        150, // 目标高度
                        R.id.iv_widget_nuo, // RemoteViews 中的 ImageView ID
                        views,
                        appWidgetId
                );
                Glide.with(context.getApplicationContext())
                        .asBitmap()
                        .load(nuourl)
                        .error(R.mipmap.icon_widget_nuo) // 加载失败时显示默认图片
                        .into(appWidgetTarget);

            }
            // Set as stored; an empty preference leaves the text view blank.
            String timeText = PreferenceHelper.getString("widget_remind_text");
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            String currentTime = timeFormat.format(new Date());
            views.setTextViewText(R.id.time_text, timeText);


            // An empty jump text hides tv_add_record, so ACTION_PREV_DAY_CLICK can only be
            // triggered when a jump text is stored.
            String jumpText = PreferenceHelper.getString("widget_jump_text");
            if (!StringUtils.isEmpty(jumpText)) {
                views.setViewVisibility(R.id.tv_add_record, View.VISIBLE);
                views.setTextViewText(R.id.tv_add_record, jumpText);
            } else {
                views.setViewVisibility(R.id.tv_add_record, View.GONE);
            }
            // Click intents are attached only when one of these five manufacturer checks is true;
            // on any other device this update sets no click handlers.
            if (DeviceUtil.isHuawei()) {
                openOppoActivity(context, views);
            } else if (DeviceUtil.isHonor()) {
                openOppoActivity(context, views);
            } else if (DeviceUtil.isXiaomi()) {
                openOppoActivity(context, views);
            } else if (DeviceUtil.isVivo()) {
                openOppoActivity(context, views);
            } else if (DeviceUtil.isOppo()) {
                openOppoActivity(context, views);
            }

            // 更新小部件
            appWidgetManager.updateAppWidget(appWidgetId, views);
        });
        // The task submitted above still runs to completion after shutdown.
        executor.shutdown();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required to start an activity from the non-activity context a
     * receiver gets. The event is posted sticky so a subscriber that registers after the activity
     * starts still receives the stored link.
     */
    private static void openActivity(Context context) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        long timestamp = System.currentTimeMillis();
        context.startActivity(intent);
        String jumpLink = PreferenceHelper.getString("widget_jump_link");
        EventBus.getDefault().postSticky(new MainJumpWidgetEvent(jumpLink));
    }

    /**
     * Same launch as openActivity, but the event carries an empty link instead of the stored one.
     */
    private static void openMainActivity(Context context) {
        if (DeviceUtil.isXiaomi()) {
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            EventBus.getDefault().postSticky(new MainJumpWidgetEvent(""));
        } else {
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            EventBus.getDefault().postSticky(new MainJumpWidgetEvent(""));
        }

    }

    /**
     * Explicit broadcasts back to this provider. Distinct actions and request codes 4 and 5 keep
     * the two PendingIntents from replacing each other. FLAG_UPDATE_CURRENT refreshes an existing
     * match. A mutability flag is mandatory when targeting Android 12 or later.
     */
    private static void openOppoActivity(Context context, RemoteViews views) {
        Intent intentLeft = new Intent(context, AccountWidget.class);
        intentLeft.setAction("ACTION_PREV_DAY_CLICK");
        PendingIntent pendingIntentLeft = PendingIntent.getBroadcast(context, 4, intentLeft,  PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.tv_add_record, pendingIntentLeft);

        Intent intentRight = new Intent(context, AccountWidget.class);
        intentRight.setAction("ACTION_NEXT_DAY_CLICK");
        PendingIntent pendingIntentRight = PendingIntent.getBroadcast(context, 5, intentRight, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.iv_widget_bg, pendingIntentRight);

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // 当小部件被删除时调用
    }

    @Override
    public void onDisabled(Context context) {
        // 当最后一个小部件被删除时调用
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        // 当第一个小部件被创建时调用
        super.onEnabled(context);
    }
    /**
     * Looks up every placed instance of this provider and runs the same background update for
     * each; with no widgets placed the id array is empty and nothing happens.
     */
    public static void refreshAllWidgets(Context context) {
        LogUtil.e("小组件刷新 -", "refreshAllWidgets");
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName widget = new ComponentName(context, AccountWidget.class);
        int[] widgetIds = widgetManager.getAppWidgetIds(widget);
        for (int id : widgetIds) {
            updateAppWidget(context, widgetManager, id);
        }
    }
}
